/*
 * Binds limited-time activity records to rows that show a remote banner image, two counts and the
 * time left until the activity ends, and routes taps on the image by jump type. Images load
 * through the shared Universal Image Loader instance, using display options fixed at construction.
 * Rows are recycled through a holder stored as the view's tag. Each bind recomputes the countdown
 * and replaces the click listener so that it refers to the current position.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.WebViewActivity;
import com.zaldemex.beautycloud.model.HomeActivities;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 限时活动Adapter
 */
public class HomeActivitiesAdapter extends BaseAdapter {

	private List<HomeActivities> homeActivities = new ArrayList<>();
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options ;
	ViewHolderActivities viewHolderActivities ;
	
	public HomeActivitiesAdapter(Activity activity,List<HomeActivities> homeActivities){
		this.activity = activity;
		this.homeActivities = homeActivities;
		this.mLayoutInflater = activity.getLayoutInflater();
		// Display options are fetched once here and reused for every image load.
		options = Options.getListOptions640_293();
	}
	
	@Override
	public int getCount() {
		return homeActivities.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns the record itself, and the item id is simply the position.
		return homeActivities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated against the parent without attaching, so the list view supplies
		// its layout parameters; the holder is then cached as the tag for reuse.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.adapter_home_item_activities, parent,false);
			viewHolderActivities = new ViewHolderActivities();
			viewHolderActivities.activityImage = (ImageView) convertView.findViewById(R.id.activityImage);
			viewHolderActivities.trialNumber = (TextView) convertView.findViewById(R.id.trialNumber);
			viewHolderActivities.involvementedNumber = (TextView) convertView.findViewById(R.id.involvementedNumber);
			viewHolderActivities.endDistance = (TextView) convertView.findViewById(R.id.endDistance);
			viewHolderActivities.endDistanceToast = (TextView) convertView.findViewById(R.id.endDistanceToast);
			convertView.setTag(viewHolderActivities);
		}else{
			viewHolderActivities = (ViewHolderActivities) convertView.getTag();
		}
		
		// 活动图片地址
		imageLoader.displayImage(homeActivities.get(position).getActivitiesImageView(), viewHolderActivities.activityImage,options);
		
		// 体验人数
		viewHolderActivities.trialNumber.setText(homeActivities.get(position).getActivitiesTrailsNumber());
		
		// 参与人数
		viewHolderActivities.involvementedNumber.setText(homeActivities.get(position).getActivitiesInvolvementedNumber());
		//截止时间
		String distence = StringUtils.endTimeDistence(StringUtils.timestamp2Date(homeActivities.get(position).getActivitiesEndDistence()));
		// The end timestamp is formatted by timestamp2Date and then turned into a remaining-time
		// string by endTimeDistence. A result starting with a minus sign counts as already ended:
		// the out-of-date label is shown and the time text is cleared, so a recycled row keeps no
		// stale countdown.
		if(distence.startsWith("-")){
			viewHolderActivities.endDistanceToast.setText(activity.getString(R.string.is_out_date));
			viewHolderActivities.endDistance.setText("");
		}else{
			viewHolderActivities.endDistanceToast.setText(activity.getString(R.string.valid_date));// 设置标题
			viewHolderActivities.endDistance.setText(distence); // 设置日期
		}
		
		// The listener is replaced on each bind and captures the final position argument.
		viewHolderActivities.activityImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Jump type "2" opens the target address inside the app's web view with a fixed
				// title. Type "3" hands the address to whatever app handles ACTION_VIEW for it,
				// and any other type makes the tap do nothing. The jump type must be non-null
				// because equals is called on it.
				if(homeActivities.get(position).getActivititiesJumpType().equals("2")){ // 应用内部网页
					Intent intent = new Intent(activity,WebViewActivity.class);
					intent.putExtra("url", homeActivities.get(position).getActivititiesJumpLocation()); // 跳转地址
					intent.putExtra("title", "活动详情");// 标题
					activity.startActivity(intent);
				}else if(homeActivities.get(position).getActivititiesJumpType().equals("3")){ // 外部网页
					Uri uri = Uri.parse(homeActivities.get(position).getActivititiesJumpLocation()); 
					Intent intent = new Intent(Intent.ACTION_VIEW,uri); 
					// If no installed app can handle the URI, the exception is caught and only its
					// stack trace is printed, so the tap has no visible effect.
					try {
						activity.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Cached views of one row, kept in the view's tag.
	 */
	class ViewHolderActivities{
		public ImageView activityImage;
		TextView trialNumber;
		TextView involvementedNumber;
		TextView endDistance;
		TextView endDistanceToast;
	}
}
