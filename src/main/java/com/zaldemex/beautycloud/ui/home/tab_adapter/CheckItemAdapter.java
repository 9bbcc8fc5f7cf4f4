/*
 * Single-choice list for a dropdown: subclasses supply the text for each item, and setCheckItem
 * moves the highlight and redraws the list.
 */
package com.zaldemex.beautycloud.ui.home.tab_adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 下拉菜单里的单选列表：每项一行文字，setCheckItem选中的一项高亮（默认第0项，即“全部”）。
 * 它保存调用者的列表本身，不复制。
 */
public abstract class CheckItemAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;
    private final int layout;
    /**
     * Position of the highlighted row; any value outside 0 to count-1 leaves no row highlighted.
     */
    private int checkItemPosition = 0;

    protected CheckItemAdapter(Context context, List<T> list, int layout) {
        this.context = context;
        this.list = list;
        this.layout = layout;
    }

    protected abstract String getText(T item);

    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout's root must be a TextView, because both recycled and newly inflated rows are
        // cast to one.
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(layout, parent, false));
        textView.setText(getText(list.get(position)));
        // Setting the selected state on every row clears the highlight from a recycled row that
        // used to be the checked one.
        textView.setSelected(position == checkItemPosition);
        return textView;
    }
}
