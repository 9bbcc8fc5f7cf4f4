/*
 * Binds a list of conversations with beauticians. Each row shows the beautician's avatar and name,
 * an unread-count badge, a relative time and the last content as styled text. Tapping a row opens
 * BeauticanChartActivity for that conversation. getView reuses row views through a ViewHolder kept
 * in the view's tag and reads every field from the model at the given position.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeauticanChartActivity;
import com.zaldemex.beautycloud.model.MyBeauticanModel;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SmileUtils;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyBeauticanAdapter extends BaseAdapter {
	protected ImageLoader imageLoader = ImageLoader.getInstance(); 
	private List<MyBeauticanModel> myBeauticanModels = new ArrayList<MyBeauticanModel>();
	private LayoutInflater mLayoutInflater;
	private Activity activity;
	/**
	 * Holds the row most recently bound and is reassigned on each getView call.
	 */
	private ViewHolder viewHolder;
	private DisplayImageOptions options;
	public MyBeauticanAdapter(Activity activity,List<MyBeauticanModel> myBeauticanModels){
		this.activity = activity;
		this.myBeauticanModels = myBeauticanModels;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}
	@Override
	public int getCount() {
		return myBeauticanModels.size();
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
	public View getView(final int position, View convertView, ViewGroup arg1) {
		// A new row is inflated and its child views are cached in a ViewHolder stored as the tag.
		// A recycled row gets its holder back from the tag instead.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.adapter_my_beautican, null);
			viewHolder = new ViewHolder();
			viewHolder.tackLayout = (LinearLayout) convertView.findViewById(R.id.tackLayout);
			viewHolder.beauticanImage = (RoundImageView) convertView.findViewById(R.id.beauticanImage);
			viewHolder.beauticanName = (TextView) convertView.findViewById(R.id.beauticanName);
			viewHolder.noReadNumber = (TextView) convertView.findViewById(R.id.noReadNumber);
			viewHolder.beauticanTackTime = (TextView) convertView.findViewById(R.id.beauticanTackTime);
			viewHolder.beauticanTackContent = (TextView) convertView.findViewById(R.id.beauticanTackContent);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// An unread count of "0" hides the badge. Any other value is shown as is, and the badge is
		// made visible again because a recycled row may have hidden it.
		if(myBeauticanModels.get(position).getUnReader().equals("0")){
			viewHolder.noReadNumber.setVisibility(View.GONE);
		}else{
			viewHolder.noReadNumber.setVisibility(View.VISIBLE);
			viewHolder.noReadNumber.setText(myBeauticanModels.get(position).getUnReader());
		}
		imageLoader.displayImage(myBeauticanModels.get(position).getBeauticianFace(), viewHolder.beauticanImage, options);
		viewHolder.beauticanName.setText(myBeauticanModels.get(position).getBeauticianName());
		
		// The time is converted in two steps, first from timestamp to date and then from date to
		// friendly text, both in StringUtils.
		viewHolder.beauticanTackTime.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(myBeauticanModels.get(position).getTime())));
		// getSmiledText returns a Spannable, so setText shows the content with its spans instead
		// of as a plain string.
		Spannable span = SmileUtils.getSmiledText(activity, myBeauticanModels.get(position).getContent());  
        // 设置内容
		viewHolder.beauticanTackContent.setText(span);
		// The extras say whether the entry is a beautician and carry the conversation's list id,
		// the display name and the beautician uid as receiveUid. All of them are read from the
		// model at the moment the row is tapped.
		viewHolder.tackLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,BeauticanChartActivity.class);
				intent.putExtra("isBeautican", myBeauticanModels.get(position).isBeautican());
				intent.putExtra("listId", myBeauticanModels.get(position).getListid());
				intent.putExtra("beauticanName", myBeauticanModels.get(position).getBeauticianName());
				intent.putExtra("receiveUid", myBeauticanModels.get(position).getBeauticianUid());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Per-row view cache stored as the row's tag, so findViewById runs only once per inflated row.
	 */
	class ViewHolder{
		LinearLayout tackLayout;
		RoundImageView beauticanImage;
		TextView beauticanName,noReadNumber,beauticanTackTime,beauticanTackContent;
	}
}
