/*
 * Adds no behavior to LinearLayoutManager and exposes only the Context constructor, which gives a
 * vertical, non-reversed layout.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在ScrollView里的RecyclerView用的LinearLayoutManager：RecyclerView为wrap_content时
 * 按全部条目测量（support 28的LinearLayoutManager自动测量已做到，这里不再另算）。
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
