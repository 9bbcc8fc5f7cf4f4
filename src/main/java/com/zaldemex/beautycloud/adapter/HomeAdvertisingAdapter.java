/*
 * Binds home-page advertising records to rows that each show one remote image. The image is loaded
 * through the shared Universal Image Loader with options chosen once in the constructor. Row views
 * are recycled through a holder stored as the view's tag, so each bind only repeats the image
 * load.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.HomeAdvertising;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告位
 */
public class HomeAdvertisingAdapter extends BaseAdapter {
	
	private List<HomeAdvertising> homeAdvertisings = new ArrayList<>();
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options ;
	ViewHolderAdvertising viewHolderAdvertising;
	
	public HomeAdvertisingAdapter(Activity activity,List<HomeAdvertising>homeAdvertisings){
		this.activity = activity;
		this.homeAdvertisings = homeAdvertisings;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}
	
	@Override
	public int getCount() { 
		return homeAdvertisings.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the position boxed as an Integer, not the advertising record, so callers
		// that need the record must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated against the parent without attaching, and a recycled row brings
		// its holder back from the tag. In both cases displayImage then runs, pointing the image
		// view at the current position's URL.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.adapter_home_item_advertising, parent,false);
			viewHolderAdvertising = new ViewHolderAdvertising();
			viewHolderAdvertising.advertisingImageView = (ImageView) convertView.findViewById(R.id.advertisingImageView);
			convertView.setTag(viewHolderAdvertising);
		}else{
			viewHolderAdvertising = (ViewHolderAdvertising) convertView.getTag();
		}
		
		//图片地址
		imageLoader.displayImage(homeAdvertisings.get(position).getAdvertisingImageUrl(), viewHolderAdvertising.advertisingImageView,options);
		return  convertView;
	}
	
	/**
	 * Holds the single image view of a row.
	 */
	class ViewHolderAdvertising{
		public ImageView advertisingImageView;
	}
}
