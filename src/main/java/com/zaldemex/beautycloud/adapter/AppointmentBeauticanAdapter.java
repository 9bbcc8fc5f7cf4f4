/*
 * List adapter for beauticians to book. Each row shows the avatar, name, a star image for the
 * score, service count and service zone, and tapping it opens that beautician's home page. Rows
 * are recycled through a ViewHolder kept as the view tag. The select box is hidden here but bound
 * to each model's select flag, so the select subclass can show it and swap the click handler while
 * reusing this binding.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeauticanHomeActivity;
import com.zaldemex.beautycloud.model.BeauticanModel;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约美容师列表adapter: 头像、姓名、评分、服务次数、服务区域；点击进入美容师主页
 */
public class AppointmentBeauticanAdapter extends BaseAdapter {

	/**
	 * Indexed by the whole part of the score, 0 to 5; a score outside that range has no entry.
	 */
	private static final int[] RATING_IMAGES = {R.drawable.activity_beauty_salon_rating_0,
			R.drawable.activity_beauty_salon_rating_1, R.drawable.activity_beauty_salon_rating_2,
			R.drawable.activity_beauty_salon_rating_3, R.drawable.activity_beauty_salon_rating_4,
			R.drawable.activity_beauty_salon_rating_5};

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Protected, like activity, so the select subclass can change flags and return results.
	 */
	protected List<BeauticanModel> beauticanModels = new ArrayList<BeauticanModel>();
	protected Activity activity;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private DisplayImageOptions options;

	public AppointmentBeauticanAdapter(Activity activity, List<BeauticanModel> beauticanModels) {
		this.activity = activity;
		this.beauticanModels = beauticanModels;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return beauticanModels.size();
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
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_appointment_beautican, null);
			viewHolder = new ViewHolder();
			viewHolder.beauticanLayout = (LinearLayout) convertView.findViewById(R.id.beauticanLayout);
			viewHolder.beauticanImage = (RoundImageView) convertView.findViewById(R.id.beauticanImage);
			viewHolder.beauticanName = (TextView) convertView.findViewById(R.id.beauticanName);
			viewHolder.ratingImage = (ImageView) convertView.findViewById(R.id.ratingImage);
			viewHolder.serviceNum = (TextView) convertView.findViewById(R.id.serviceNum);
			viewHolder.serviceZone = (TextView) convertView.findViewById(R.id.serviceZone);
			viewHolder.selectBox = (CheckBox) convertView.findViewById(R.id.selectBox);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BeauticanModel model = beauticanModels.get(position);
		// Each row starts a load for its own face url, which also replaces any image left from a
		// recycled row.
		imageLoader.displayImage(model.getFace(), viewHolder.beauticanImage, options);
		viewHolder.beauticanName.setText(model.getUsername());
		// The score string is parsed and truncated: "3.7" becomes 3 and shows rating_3, while "5"
		// shows rating_5.
		viewHolder.ratingImage.setImageResource(RATING_IMAGES[(int) Float.parseFloat(model.getScore())]);
		// Built by concatenation: the head text, then the count, then the footer text.
		viewHolder.serviceNum.setText(activity.getString(R.string.service_num_head) + model.getServiceNum()
				+ activity.getString(R.string.service_num_footer));
		viewHolder.serviceZone.setText(activity.getString(R.string.ui_main_service_area) + model.getServiceZone());
		// Hidden in this list, but the checked state is still set so recycled rows match their
		// model when a subclass shows the box.
		viewHolder.selectBox.setVisibility(View.GONE);
		viewHolder.selectBox.setChecked(model.isSelect());
		// 美容师主页
		viewHolder.beauticanLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The name and face are passed along with the id.
				Intent intent = new Intent(activity, BeauticanHomeActivity.class);
				intent.putExtra("beauticanId", beauticanModels.get(position).getUid());
				intent.putExtra("beauticanName", beauticanModels.get(position).getUsername());
				intent.putExtra("beauticanFace", beauticanModels.get(position).getFace());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		LinearLayout beauticanLayout;
		RoundImageView beauticanImage;
		TextView beauticanName;
		ImageView ratingImage;
		TextView serviceNum;
		TextView serviceZone;
		CheckBox selectBox;
	}
}
