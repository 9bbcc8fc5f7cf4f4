/*
 * Shows a list of image URLs, one image per row, loading each through the shared ImageLoader with
 * the options from Options.getListOptions413(). getView reuses recycled rows through a ViewHolder
 * tagged on the row. A tap on any image opens NetPhotoDisplayActivity with the whole URL list and
 * the tapped position, so that screen receives every URL together with the one that was tapped.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NetImageViewAdapter extends BaseAdapter {

	private List<String> imageUrls = new ArrayList<String>();
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private Activity activity;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public NetImageViewAdapter(Activity context, List<String> imageUrls) {
		this.activity = context;
		// Keeps the caller's list itself, not a copy, so getCount follows its current size. It
		// must be an ArrayList, because the click handler casts it to one.
		this.imageUrls = imageUrls;
		this.mLayoutInflater = context.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return imageUrls.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_net_image_view, null);
			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(imageUrls.get(position), viewHolder.image,options);
		// The listener is set on every bind, not only at inflation. Otherwise a recycled view
		// would keep a handler bound to the position of the row it showed before.
		viewHolder.image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent mIntent = new Intent(activity,NetPhotoDisplayActivity.class);
				mIntent.putStringArrayListExtra("urls", (ArrayList<String>) imageUrls);
				// The position goes under the key "postion", so whatever reads this intent has to
				// use that exact key.
				mIntent.putExtra("postion", position);
				mIntent.putExtra("title", "详情");
				mIntent.putExtra("content", "详情");
				activity.startActivity(mIntent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView image;
	}

}
