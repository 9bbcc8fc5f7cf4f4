/*
 * Rebuilds all of its children from the adapter each time the adapter reports a data change, one
 * row per item in order.
 */
package com.zaldemex.beautycloud.view.LinearLayoutForListView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 用LinearLayout竖排显示适配器的每一行（放在ScrollView里代替ListView），数据变化时重排。
 */
public class CustomLinearLayout extends LinearLayout {
	private BaseAdapter adapter;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindLinearLayout();
		}
	};

	public CustomLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setCustomAdapter(BaseAdapter adapter) {
		if (this.adapter != null) {
			// Detaches from the previous adapter so its changes no longer trigger rebuilds here.
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		// The adapter must be non-null.
		adapter.registerDataSetObserver(observer);
		bindLinearLayout();
	}

	private void bindLinearLayout() {
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView means every rebuild inflates fresh rows with no recycling, so the
			// cost grows with the item count.
			addView(adapter.getView(i, null, this));
		}
	}
}
