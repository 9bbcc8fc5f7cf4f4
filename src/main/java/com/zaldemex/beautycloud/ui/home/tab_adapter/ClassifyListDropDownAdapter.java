/*
 * Supplies the rows of the category drop-down. The generic CheckItemAdapter receives the list and
 * the single-line row layout. This subclass only chooses the text for each row, which is the
 * category's cateName.
 */
package com.zaldemex.beautycloud.ui.home.tab_adapter;

import android.content.Context;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.HomeCateObject;

import java.util.List;

/**
 * “分类”下拉列表：每行一个项目分类名。
 */
public class ClassifyListDropDownAdapter extends CheckItemAdapter<HomeCateObject> {

    public ClassifyListDropDownAdapter(Context context, List<HomeCateObject> homeCateObjectList) {
        super(context, homeCateObjectList, R.layout.tab_adapter_list_item);
    }

    @Override
    protected String getText(HomeCateObject item) {
        return item.getCateName();
    }
}
