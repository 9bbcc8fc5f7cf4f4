/*
 * Binds a list of comment entries to list rows, reusing each row's child views through a holder
 * stored in the row's tag. For each position, getView fills in the author name, a formatted time,
 * the text and the avatar. It also gives the row's inner grid a fresh NetImageViewAdapter over the
 * comment's images, or clears the grid when there are none. Tapping the avatar or the name opens
 * TaHomeActivity with that comment's uid as the "uid" extra. The list passed to the constructor is
 * kept by reference, not copied.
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
import com.zaldemex.beautycloud.model.CommentModel;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.MyGridView;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends BaseAdapter {
	/**
	 * The empty list is replaced by the constructor argument, so a null argument makes getCount
	 * throw.
	 */
	private List<CommentModel> commentModels = new ArrayList<CommentModel>();
	private LayoutInflater mLayoutInflater;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound during that call.
	 */
	private ViewHolder viewHolder;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Activity activity;
	DisplayImageOptions options;
	/**
	 * Replaced with a new adapter each time a row with images is bound.
	 */
	private NetImageViewAdapter netImageViewAdapter;
	
	public CommentAdapter(Activity activity,List<CommentModel> commentModels) {
		this.activity = activity;
		this.commentModels = commentModels;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return commentModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here and 0 as the id below for every position, so callers read comments
		// from their own list rather than through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means there is no recycled row, so one is inflated from
		// adapter_forwarding and its child views are looked up once and kept in the tag. Note that
		// the time and content views come from the userForwardingTime and forwardingContent ids.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.adapter_forwarding, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.userImageView = (RoundImageView) convertView
					.findViewById(R.id.userImageView);
			viewHolder.userName = (TextView) convertView
					.findViewById(R.id.userName);
			viewHolder.userCommentTime = (TextView) convertView
					.findViewById(R.id.userForwardingTime);
			viewHolder.commentContent = (TextView) convertView
					.findViewById(R.id.forwardingContent);
			viewHolder.mGridView = (MyGridView) convertView
					.findViewById(R.id.mGridView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// The grid is set on both branches because a recycled row may still carry the adapter of
		// the comment it showed before; with no images, setting null stops old pictures from
		// appearing.
		if (commentModels.get(position).getImage().size()>0) {
			netImageViewAdapter = new NetImageViewAdapter(activity, commentModels.get(position).getImage());
			viewHolder.mGridView.setAdapter(netImageViewAdapter);
		} else {
			viewHolder.mGridView.setAdapter(null);
		}
		viewHolder.userName.setText(commentModels.get(position).getUsername());
		// The raw time value is shown in the form produced by StringUtils.timestamp2Date.
		viewHolder.userCommentTime.setText(StringUtils.timestamp2Date(commentModels.get(position).getTime()));
		viewHolder.commentContent.setText(commentModels.get(position).getContent());
		// Without a face URL the default avatar is set directly, which also replaces any avatar
		// left on a recycled row.
		if (!StringUtils.isEmpty(commentModels.get(position).getFace())) {
			imageLoader.displayImage(commentModels.get(position).getFace(),
					viewHolder.userImageView, options);
		} else {
			viewHolder.userImageView
					.setImageResource(R.drawable.icon_app_default_user_image);
		}
		
		// Listeners are replaced on each bind, and the captured final position is the one this row
		// shows now, so a tap opens the right author even after recycling.
		viewHolder.userImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,TaHomeActivity.class);
				intent.putExtra("uid", commentModels.get(position).getUid());
				activity.startActivity(intent);
			}
		});
		viewHolder.userName.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,TaHomeActivity.class);
				intent.putExtra("uid", commentModels.get(position).getUid());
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
		TextView userCommentTime;
		TextView commentContent;
		MyGridView mGridView;
	}
}
