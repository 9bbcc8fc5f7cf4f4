/*
 * Adapts a list of HomeTopic entries for a list view, one row per entry built from the
 * adapter_home_item_topic layout. getView inflates a row only when no recycled view is given, and
 * caches its topicName view in a ViewHolderTopic stored as the row's tag. For a recycled row it
 * takes the cached holder back from the tag. getItem and getItemId both return the position.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.HomeTopic;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页--话题
 *
 */
public class HomeTopicAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	
	private List<HomeTopic> homeTopics = new ArrayList<HomeTopic>();
	
	
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;
	
	public HomeTopicAdapter(Activity activity,List<HomeTopic> homeTopics) {
		super();
		this.activity = activity;
		// Keeps the caller's list itself, so getCount follows its size after notifyDataSetChanged.
		this.homeTopics = homeTopics;
		this.mLayoutInflater = activity.getLayoutInflater();
		this.options=Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return homeTopics.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holder of the row most recently handled by getView, reassigned on every call.
	 */
	ViewHolderTopic viewHolderTopic;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.adapter_home_item_topic, parent, false);
			viewHolderTopic = new ViewHolderTopic();
			
			viewHolderTopic.topicName = (TextView) convertView.findViewById(R.id.topicName);
			convertView.setTag(viewHolderTopic);
		}else{
			viewHolderTopic = (ViewHolderTopic) convertView.getTag();
		}
		
		return convertView;
	}

	class ViewHolderTopic {
		public TextView topicName;
	
	}	

}
