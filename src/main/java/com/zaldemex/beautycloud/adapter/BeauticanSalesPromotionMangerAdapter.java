/*
 * Lists promotions, showing each promotion's item title and a line with its total discount amount.
 * Rows are recycled through a ViewHolder kept in the view tag. Tapping a row opens the promotion
 * details screen for that item's id.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeauticanSalesPromotionDetailsActivity;
import com.zaldemex.beautycloud.model.BeauticanPromoteModel;

import java.util.ArrayList;
import java.util.List;

public class BeauticanSalesPromotionMangerAdapter extends BaseAdapter {
	private List<BeauticanPromoteModel> beauticanPromoteModels = new ArrayList<BeauticanPromoteModel>();;
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	/**
	 * Holder of the row currently being bound, replaced on every getView call.
	 */
	private ViewHolder viewHolder;

	public BeauticanSalesPromotionMangerAdapter(Activity activity,
			List<BeauticanPromoteModel> beauticanPromoteModels) {
		this.activity = activity;
		this.beauticanPromoteModels = beauticanPromoteModels;
		mLayoutInflater = activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return beauticanPromoteModels.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// New rows inflate the layout and store their lookups in the tag, and recycled rows reuse
		// them.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_beautican_sales_promotion_manger, null);
			viewHolder = new ViewHolder();
			viewHolder.salesPromotionLayout=(RelativeLayout)convertView.findViewById(R.id.salesPromotionLayout);
			viewHolder.projectName = (TextView)convertView.findViewById(R.id.projectName);
			viewHolder.projectIntro = (TextView)convertView.findViewById(R.id.projectIntro);
			viewHolder.saleToastTv=(TextView)convertView.findViewById(R.id.saleToastTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.projectName.setText(beauticanPromoteModels.get(position).getItem_title());
		// The discount value is concatenated into a fixed sentence reading "total X yuan
		// discount".
		viewHolder.saleToastTv.setText(
				"共"+beauticanPromoteModels.get(position).getFavorable()+"元优惠");
		// The listener is replaced on each bind so that the captured position matches the
		// promotion now in this row.
		viewHolder.salesPromotionLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BeauticanSalesPromotionDetailsActivity.class);
				// Only the item id is passed to the details screen.
				intent.putExtra("item_id", beauticanPromoteModels.get(position).getItem_id());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		RelativeLayout salesPromotionLayout;
		TextView projectName;
		TextView projectIntro;
		TextView saleToastTv;
	}
}
