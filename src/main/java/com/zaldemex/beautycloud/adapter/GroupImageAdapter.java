/*
 * Lists image buckets for a photo picker popup, showing each bucket's first image as a thumbnail,
 * its name, and how many images it holds. Rows are recycled through a holder in the view tag.
 * Thumbnails load through ImageDownLoader.showLocationImage, which also receives the
 * activity_take_photo_default drawable id. Unlike the other adapters, getItem returns the bucket
 * and getItemId the position.
 */
package com.zaldemex.beautycloud.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.ImageBucket;
import com.zaldemex.beautycloud.utils.ImageDownLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupImageAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<ImageBucket> mBeanList = new ArrayList<ImageBucket>();
	private HashMap<Integer, View> stateMap;
	private Context mContext;
	private Point mPoint = new Point(0, 0);

	/**
	 * The annotation silences the lint warning that suggests SparseArray in place of a HashMap
	 * keyed by Integer.
	 */
	@SuppressLint("UseSparseArrays")
	public GroupImageAdapter(List<ImageBucket> list, Context context) {
		this.mBeanList = list;
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		stateMap = new HashMap<Integer, View>();
	}

	@Override
	public int getCount() {
		return mBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return mBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(
					R.layout.popwindow_select_photo_item_layout, null);
			holder.mMyImageView = (ImageView) convertView
					.findViewById(R.id.imageView_parent_show);
			holder.mNameText = (TextView) convertView
					.findViewById(R.id.textView_parent_name);
			holder.mNumText = (TextView) convertView
					.findViewById(R.id.textView_nums);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImageBucket bean = mBeanList.get(position);
		// The path of the bucket's first image supplies the thumbnail.
		String path = bean.imageList.get(0).getImagePath();
		if("".equals(path)){
			ImageDownLoader.showLocationImage(mBeanList.get(position).imageList.get(0)
					.getImagePath(), holder.mMyImageView,
					R.drawable.activity_take_photo_default);
		}else{
			ImageDownLoader.showLocationImage(path, holder.mMyImageView,
					R.drawable.activity_take_photo_default);
		}
		
		holder.mNameText.setText(bean.bucketName);
		// The count is shown as plain text, so a bucket of 12 images shows "12", and an empty list
		// shows an empty string.
		if(bean.imageList.size() != 0){
			holder.mNumText.setText(bean.imageList.size()+"");
		}else{
			holder.mNumText.setText("");
		}
		return convertView;
	}

	/**
	 * Static holder, so it keeps no reference to the adapter; it caches the three views of a row.
	 */
	static class ViewHolder {
		private ImageView mMyImageView;
		private TextView mNameText;
		private TextView mNumText;

	}
}
