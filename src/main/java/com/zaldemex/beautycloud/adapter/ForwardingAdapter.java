/*
 * Shows forwarding records in a list, one row per record, using the adapter_forwarding layout with
 * a holder kept in the row tag. Each bind sets the user name, the forward time formatted from its
 * timestamp, the forwarded text and the avatar. When no avatar URL is present, it falls back to a
 * bundled default image. Tapping the avatar or the name opens TaHomeActivity with the record's
 * user id under "uid".
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.model.ForwardingModel;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ForwardingAdapter extends BaseAdapter {
	private List<ForwardingModel> forwardingModels = new ArrayList<ForwardingModel>();
	private LayoutInflater mLayoutInflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private ViewHolder viewHolder;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Activity activity;
	DisplayImageOptions options;
	
	public ForwardingAdapter(Activity activity,List<ForwardingModel> forwardingModels) {
		this.activity = activity;
		this.forwardingModels = forwardingModels;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
		// Logs the record count when the adapter is built; a null list throws here.
		LogUtils.e("TAG:this.forwardingModels"+this.forwardingModels.size());
	}

	@Override
	public int getCount() {
		return forwardingModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 as the id below for every position; records are read only from
		// the list passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row is inflated against the parent with attachToRoot false, so the layout's params
		// are resolved while the list view still does the attaching itself.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_forwarding, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.userImageView = (RoundImageView) convertView
					.findViewById(R.id.userImageView);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			viewHolder.userForwardingTime = (TextView) convertView
					.findViewById(R.id.userForwardingTime);
			viewHolder.forwardingContent = (TextView) convertView
					.findViewById(R.id.forwardingContent);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.userName.setText(forwardingModels.get(position).getUserName());
		viewHolder.userForwardingTime.setText(StringUtils.timestamp2Date(forwardingModels.get(position).getUserForwardeTime()));
		viewHolder.forwardingContent.setText(forwardingModels.get(position).getUserForwardeContent());
		
		// Setting the default image in the else branch also replaces an avatar left on a recycled
		// row.
		if (!StringUtils.isEmpty(forwardingModels.get(position).getUserImageUrl())) {
			imageLoader.displayImage(forwardingModels.get(position).getUserImageUrl(),
					viewHolder.userImageView, options);
		} else {
			viewHolder.userImageView
					.setImageResource(R.drawable.icon_app_default_user_image);
		}
		// Both listeners are replaced on each bind, and the captured final position makes a tap
		// open the profile of the record this row shows now.
		viewHolder.userImageView.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,TaHomeActivity.class);
				intent.putExtra("uid", forwardingModels.get(position).getUserId());
				activity.startActivity(intent);
			}
		});
		viewHolder.userName.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,TaHomeActivity.class);
				intent.putExtra("uid", forwardingModels.get(position).getUserId());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		RoundImageView userImageView;
		TextView userName;
		TextView userForwardingTime;
		TextView forwardingContent;
	}
}
