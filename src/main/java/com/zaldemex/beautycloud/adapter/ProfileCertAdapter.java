/*
 * Lists certificates, each row showing a name and an image loaded by URL through the shared
 * ImageLoader. getView inflates adapter_profile_cert once per view and caches its two child views
 * in a ViewHolder tagged on the row. It rebinds both on every call, so a recycled row shows the
 * certificate at its current position.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.ProfileCertModel;
import com.zaldemex.beautycloud.utils.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProfileCertAdapter extends BaseAdapter {

	/**
	 * Refers to the caller's list directly, so changes to that list show once the list view binds
	 * its rows again.
	 */
	private List<ProfileCertModel> profileCertModels;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private Activity activity;
	private DisplayImageOptions options;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public ProfileCertAdapter(Activity context,List<ProfileCertModel> profileCertModels) {
		this.activity = context;
		this.profileCertModels = new ArrayList<ProfileCertModel>();
		this.profileCertModels = profileCertModels;
		options = Options.getListOptions413();
		this.mLayoutInflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return profileCertModels.size();
	}

	@Override
	public Object getItem(int arg0) {
		// getItem returns null and getItemId returns 0 for every position, so item lookups through
		// the list view carry no data. These rows also attach no click handling.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_profile_cert, null);
			viewHolder = new ViewHolder();
			viewHolder.certImage = (ImageView) convertView.findViewById(R.id.certImage);
			viewHolder.certName = (TextView) convertView.findViewById(R.id.certName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.certName.setText(profileCertModels.get(position).getName());
		imageLoader.displayImage(profileCertModels.get(position).getImg(), viewHolder.certImage, options);
		return convertView;
	}

	class ViewHolder {
		ImageView certImage;
		TextView certName;
	}

}
