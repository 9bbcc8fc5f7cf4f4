/*
 * Supplies the sort drop-down rows. CheckItemAdapter gets the list and the single-line row layout.
 * Each row's text is the sort option's name, as returned by getText.
 */
package com.zaldemex.beautycloud.ui.home.tab_adapter;

import android.content.Context;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.HomeSortObject;

import java.util.List;

/**
 * “排序”下拉列表：每行一种排序方式。
 */
public class SortListDropDownAdapter extends CheckItemAdapter<HomeSortObject> {

    public SortListDropDownAdapter(Context context, List<HomeSortObject> homeSortObjectList) {
        super(context, homeSortObjectList, R.layout.tab_adapter_list_item);
    }

    @Override
    protected String getText(HomeSortObject item) {
        return item.getName();
    }
}
