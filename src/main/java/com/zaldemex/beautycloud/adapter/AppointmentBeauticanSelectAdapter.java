/*
 * Picker version of the beautician list. It shows the select box and, on a tap, marks only that
 * beautician. It then returns the beautician's name and id to the caller with the SELECT_BEAUTICAN
 * result code and finishes the activity.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.model.BeauticanModel;

import java.util.List;

/**
 * 选择服务美容师adapter: 行与 AppointmentBeauticanAdapter 相同，另显示选中框；
 * 点击选中并带回美容师的姓名和id（resultCode 6）
 */
public class AppointmentBeauticanSelectAdapter extends AppointmentBeauticanAdapter {

	public AppointmentBeauticanSelectAdapter(Activity activity, List<BeauticanModel> beauticanModels) {
		super(activity, beauticanModels);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.selectBox.setVisibility(View.VISIBLE);
		holder.beauticanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears every other selection so at most one model is flagged.
				for (int i = 0; i < beauticanModels.size(); i++) {
					beauticanModels.get(i).setIsSelect(i == position);
				}
				notifyDataSetChanged();
				Intent mIntent = new Intent();
				mIntent.putExtra("BEAUTICAN_NAME", beauticanModels.get(position).getUsername());
				mIntent.putExtra("BEAUTICAN_ID", beauticanModels.get(position).getUid());
				// The constant is sent as the result code, so the caller must test resultCode, not
				// requestCode, for it.
				activity.setResult(Constants.SELECT_BEAUTICAN, mIntent);
				activity.finish();
			}
		});
		return convertView;
	}
}
