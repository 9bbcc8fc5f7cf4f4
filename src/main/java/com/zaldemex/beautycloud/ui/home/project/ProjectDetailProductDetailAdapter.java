/*
 * Lists product attributes as name and value rows, reusing recycled row views through a ViewHolder
 * kept in each row's tag.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.project.ProductAttr;

import java.util.ArrayList;
import java.util.List;

/**
 * 产品详情的规格列表：每行一项规格的名称和值。它保存调用者的列表本身，不复制。
 */
public class ProjectDetailProductDetailAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * The empty initial list is replaced by the constructor's argument, so changes the caller
     * makes to that list show up after notifyDataSetChanged.
     */
    private List<ProductAttr> productAttrList = new ArrayList<ProductAttr>();

    public ProjectDetailProductDetailAdapter(Activity activity, List<ProductAttr> productAttrList) {
        this.activity = activity;
        this.productAttrList = productAttrList;
    }

    @Override
    public int getCount() {
        return productAttrList.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads rows from productAttrList by position rather than through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its two TextViews are looked up once; recycled rows take them
        // from the tag instead.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_project_detail_product_detail_adapter, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mName = (TextView) convertView.findViewById(R.id.mName);
            viewHolder.mValue = (TextView) convertView.findViewById(R.id.mValue);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never keeps the previous attribute's
        // values.
        viewHolder.mName.setText(productAttrList.get(position).getName());
        viewHolder.mValue.setText(productAttrList.get(position).getValue());
        return convertView;
    }

    class ViewHolder {
        TextView mName;
        TextView mValue;
    }
}
