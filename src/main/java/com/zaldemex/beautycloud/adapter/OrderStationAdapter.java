/*
 * Lists the tracking entries of one order. A model flagged by isOrderNumber is drawn as a header
 * that shows the order number, and every other model is drawn as a timestamped entry. Both kinds
 * share one layout, so getView switches the background, the visibility of two text views and the
 * content of the title view instead of using separate view types.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.OrderStationModel;

import java.util.ArrayList;
import java.util.List;

public class OrderStationAdapter extends BaseAdapter {


	private List<OrderStationModel>  orderStationModels = new ArrayList<OrderStationModel >();
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private Activity activity;
	
	public OrderStationAdapter(Activity context,List<OrderStationModel> orderStationModels) {
		this.activity = context;
		this.orderStationModels = orderStationModels;
		this.mLayoutInflater = context.getLayoutInflater();
	}
	
	@Override
	public int getCount() {
		return orderStationModels.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0 for every position, so item lookups through
		// the list view yield nothing.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_order_station, null);
			viewHolder = new ViewHolder();
			viewHolder.orderStationLayout = (LinearLayout) convertView.findViewById(R.id.orderStationLayout);
			viewHolder.orderStationOrName = (TextView) convertView.findViewById(R.id.orderStationOrName);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.orderInfo = (TextView) convertView.findViewById(R.id.orderInfo);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Header row shows the order number; other rows show a time and a logistics entry
		if (orderStationModels.get(position).isOrderNumber()) {
			// Each branch sets the background and both visibilities explicitly, because a recycled
			// view may come from a row of the other kind. Dropping any of these settings would
			// carry the header look into entry rows, or the reverse.
			viewHolder.orderStationLayout.setBackgroundColor(Color.parseColor("#D9E1E4"));
			viewHolder.orderInfo.setVisibility(View.GONE);
			viewHolder.orderStationOrName.setVisibility(View.VISIBLE);
			viewHolder.title.setText("订单编号:");
			viewHolder.orderStationOrName.setText(orderStationModels.get(position).getContent());
		}else{
			viewHolder.orderStationLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			viewHolder.orderInfo.setVisibility(View.VISIBLE);
			viewHolder.orderStationOrName.setVisibility(View.GONE);
			// For entries, the title view holds the time and orderInfo holds the text, while
			// orderStationOrName is hidden.
			viewHolder.title.setText(orderStationModels.get(position).getTime());
			viewHolder.orderInfo.setText(orderStationModels.get(position).getContent());
		}
		return convertView;
	}

	class ViewHolder {
		LinearLayout orderStationLayout;
		TextView orderStationOrName;
		TextView title;
		TextView orderInfo;
	}

}
