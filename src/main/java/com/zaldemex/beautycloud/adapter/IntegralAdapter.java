/*
 * Fills a list with one text row per entry: the row count comes from the model list passed in,
 * while each row's text is read by position from a string array loaded once from resources. Rows
 * are recycled through a tag-held ViewHolder, so each inflated row looks up its TextView only
 * once.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.IntefralInstructModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 如何获得积分adapter: 每行一种获得积分的方式，文字按行号取自 old_adapters_integral_ways
 */
public class IntegralAdapter extends BaseAdapter {

	private List<IntefralInstructModel> intefralInstructModels = new ArrayList<IntefralInstructModel>();
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private String[] integralWays;

	public IntegralAdapter(Activity activity, List<IntefralInstructModel> intefralInstructModels) {
		this.intefralInstructModels = intefralInstructModels;
		mLayoutInflater = activity.getLayoutInflater();
		// Read once here. getView indexes it by position, so it needs an entry for every row that
		// getCount reports.
		integralWays = activity.getResources().getStringArray(R.array.old_adapters_integral_ways);
	}

	@Override
	public int getCount() {
		return intefralInstructModels.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_integral, null);
			viewHolder = new ViewHolder();
			viewHolder.integralWay = (TextView) convertView.findViewById(R.id.integralWay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Only the position reaches the row; the model objects themselves are never read.
		viewHolder.integralWay.setText(integralWays[position]);
		return convertView;
	}

	class ViewHolder {
		TextView integralWay;
	}
}
