/*
 * Shows the users who liked something as rows of a round avatar and a name. The avatar loads from
 * its URL through the shared ImageLoader, or a bundled default picture is shown when the URL is
 * empty.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.PraiseModel;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PraiseAdapter extends BaseAdapter {

	/**
	 * Refers to the caller's list, so getCount reports its size at the moment the list view asks.
	 */
	private List<PraiseModel> praiseModels;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private Activity activity;
	DisplayImageOptions options ;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public PraiseAdapter(Activity context,List<PraiseModel> praiseModels) {
		this.praiseModels = new ArrayList<PraiseModel>();
		this.activity = context;
		this.praiseModels = praiseModels;
		this.mLayoutInflater = context.getLayoutInflater();
		options = Options.getListOptions413();
		// Logs the number of entries once, when the adapter is built.
		LogUtils.e("TAG:praiseModels.size():"+praiseModels.size());
	}

	@Override
	public int getCount() {
		return praiseModels.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.adapter_praise, null);
			viewHolder = new ViewHolder();
			viewHolder.userImage = (RoundImageView) convertView.findViewById(R.id.userImageView);
			viewHolder.userName =(TextView) convertView.findViewById(R.id.userName);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// An URL that StringUtils.isEmpty reports as empty selects the else branch. There the
		// default picture is set explicitly, so a recycled row does not keep the previous user's
		// avatar.
		if (!StringUtils.isEmpty(praiseModels.get(position).getUserImageUrl())) {
			imageLoader.displayImage(praiseModels.get(position).getUserImageUrl(),viewHolder.userImage, options);
		}else {
			viewHolder.userImage.setImageResource(R.drawable.icon_app_default_user_image);
		}
		// The name is set on every bind for the same recycling reason.
		viewHolder.userName.setText(praiseModels.get(position).getUserName());
		return convertView;
	}

	class ViewHolder {
		RoundImageView userImage;
		TextView userName;
	}

}
