/*
 * Adapts a list of HomeDynamic items for a list view. getView inflates adapter_home_item_dynamic
 * for new rows and tags a fresh ViewHolder onto each one, reusing the tagged holder when a row is
 * recycled. setImageView picks one of five image layouts from an item's image count and loads the
 * URLs in order into imageView1 through imageView5 using the single shared options object.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.HomeDynamic;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeDynamicAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this with the caller's list; getCount reads its size, so that list
	 * must not be null.
	 */
	private List<HomeDynamic> homeDynamics =  new ArrayList<>();;
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	ViewHolder viewHolder;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set once from Options.getListOptions413 and used for every image load in setImageView.
	 */
	DisplayImageOptions options;
	public HomeDynamicAdapter(Activity activity,List<HomeDynamic> homeDynamics) {
		this.activity = activity;
		this.homeDynamics=homeDynamics;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return homeDynamics.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means nothing can be recycled, so the layout is inflated with
		// attachToRoot false and a new holder is stored as its tag; otherwise the tagged holder is
		// taken back.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_home_item_dynamic,parent, false);
			viewHolder = new ViewHolder();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}
	
	/**
	 * Exactly one of imageLayout1 to imageLayout5 is made visible, matching the image count n, and
	 * the first n URLs load into imageView1 to imageViewN in order. Example: three URLs show
	 * imageLayout3 and fill imageView1 to imageView3, leaving imageView4 and imageView5 untouched.
	 * A count of 0 or more than 5 falls to default, which changes no visibility and loads nothing.
	 */
	private void setImageView(ViewHolder viewHolder,int position,View view){
		int imageSize = homeDynamics.get(position).getImageLists().size();
		switch (imageSize) {
		case 1:
			viewHolder.imageLayout1.setVisibility(View.VISIBLE);
			viewHolder.imageLayout2.setVisibility(View.GONE);
			viewHolder.imageLayout3.setVisibility(View.GONE);
			viewHolder.imageLayout4.setVisibility(View.GONE);
			viewHolder.imageLayout5.setVisibility(View.GONE);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(0), viewHolder.imageView1, options);
			break;
		case 2:
			viewHolder.imageLayout1.setVisibility(View.GONE);
			viewHolder.imageLayout2.setVisibility(View.VISIBLE);
			viewHolder.imageLayout3.setVisibility(View.GONE);
			viewHolder.imageLayout4.setVisibility(View.GONE);
			viewHolder.imageLayout5.setVisibility(View.GONE);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(0), viewHolder.imageView1, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(1), viewHolder.imageView2, options);
			break;
		case 3:
			viewHolder.imageLayout1.setVisibility(View.GONE);
			viewHolder.imageLayout2.setVisibility(View.GONE);
			viewHolder.imageLayout3.setVisibility(View.VISIBLE);
			viewHolder.imageLayout4.setVisibility(View.GONE);
			viewHolder.imageLayout5.setVisibility(View.GONE);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(0), viewHolder.imageView1, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(1), viewHolder.imageView2, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(2), viewHolder.imageView3, options);
			break;	
		case 4:
			viewHolder.imageLayout1.setVisibility(View.GONE);
			viewHolder.imageLayout2.setVisibility(View.GONE);
			viewHolder.imageLayout3.setVisibility(View.GONE);
			viewHolder.imageLayout4.setVisibility(View.VISIBLE);
			viewHolder.imageLayout5.setVisibility(View.GONE);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(0), viewHolder.imageView1, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(1), viewHolder.imageView2, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(2), viewHolder.imageView3, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(3), viewHolder.imageView4, options);
			break;
		case 5:
			viewHolder.imageLayout1.setVisibility(View.GONE);
			viewHolder.imageLayout2.setVisibility(View.GONE);
			viewHolder.imageLayout3.setVisibility(View.GONE);
			viewHolder.imageLayout4.setVisibility(View.GONE);
			viewHolder.imageLayout5.setVisibility(View.VISIBLE);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(0), viewHolder.imageView1, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(1), viewHolder.imageView2, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(2), viewHolder.imageView3, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(3), viewHolder.imageView4, options);
			imageLoader.displayImage(homeDynamics.get(position).getImageLists().get(4), viewHolder.imageView5, options);
			break;
		default:
			break;
		}
	}
	
	/**
	 * There is one layout per image count but only five image fields, so setImageView writes image
	 * k into imageViewK whichever layout is the visible one.
	 */
	class ViewHolder {
		RelativeLayout imageLayout1,imageLayout2,imageLayout3,imageLayout4,imageLayout5;
		ImageView imageView1,imageView2,imageView3,imageView4,imageView5;
	}

}
