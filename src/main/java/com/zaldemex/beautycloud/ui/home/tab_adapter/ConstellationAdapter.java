/*
 * Fills the area drop-down grid with grid-cell items. Each element is already its display text, so
 * getText returns it unchanged and CheckItemAdapter does the rest.
 */
package com.zaldemex.beautycloud.ui.home.tab_adapter;

import android.content.Context;

import com.zaldemex.beautycloud.R;

import java.util.List;

/**
 * 区域下拉里的格子：每格一个区名（第0格是全市）。
 */
public class ConstellationAdapter extends CheckItemAdapter<String> {

    public ConstellationAdapter(Context context, List<String> areas) {
        super(context, areas, R.layout.tab_adapter_grid_item);
    }

    @Override
    protected String getText(String item) {
        return item;
    }
}
