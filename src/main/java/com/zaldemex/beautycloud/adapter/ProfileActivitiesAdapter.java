/*
 * Lists the user's activities, each with a picture, a validity date and a report button. getView
 * turns the activity time into a date string with StringUtils.timestamp2Date. The report button's
 * label and clickable flag depend on whether getIsUpdate() equals "1". A tap starts
 * SubmitMyActivityReportActivity with the activity id only for rows whose flag is not "1", because
 * the listener checks the flag again when it is clicked.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.SubmitMyActivityReportActivity;
import com.zaldemex.beautycloud.model.ProfileActivitiesModel;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivitiesAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list, and getCount and each click read it when they run, so a click sees
	 * the latest value of the flag.
	 */
	private List<ProfileActivitiesModel> profileActivitiesModels;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	private Activity activity;
	DisplayImageOptions options ;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	
	public ProfileActivitiesAdapter(Activity context,List<ProfileActivitiesModel> profileActivitiesModels) {
		this.activity = context;
		this.profileActivitiesModels = new ArrayList<ProfileActivitiesModel>();
		this.profileActivitiesModels = profileActivitiesModels;
		this.mLayoutInflater = context.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return profileActivitiesModels.size();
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
			convertView = mLayoutInflater.inflate(R.layout.adapter_profile_activities, null);
			viewHolder = new ViewHolder();
			viewHolder.activityImage = (ImageView) convertView.findViewById(R.id.activityImage);
			viewHolder.trialText = (TextView) convertView.findViewById(R.id.trialText);
			viewHolder.submitMyReport = (Button) convertView.findViewById(R.id.submitMyReport);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		imageLoader.displayImage(profileActivitiesModels.get(position).getActivitiesImageUrl(),viewHolder.activityImage, options);
		// The label is the valid_date string resource followed directly by the converted date,
		// with nothing added between them.
		viewHolder.trialText.setText(activity.getString(R.string.valid_date)+StringUtils.timestamp2Date(profileActivitiesModels.get(position).getActivitiesTime()));
		// The flag is compared with "1" as a string, so any other value, such as "0", takes the
		// else branch.
		if(profileActivitiesModels.get(position).getIsUpdate().equals("1")){
			viewHolder.submitMyReport.setClickable(true);
			viewHolder.submitMyReport.setText(activity.getString(R.string.has_submited));
		}else{
			viewHolder.submitMyReport.setClickable(false);
			viewHolder.submitMyReport.setText(activity.getString(R.string.submit_my_report));
		}
		// In Android, setting a click listener makes the button clickable again. So the flag check
		// inside onClick, not setClickable, is what decides whether the report screen opens.
		viewHolder.submitMyReport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!profileActivitiesModels.get(position).getIsUpdate().equals("1")) {
					Intent mIntent = new Intent(activity,SubmitMyActivityReportActivity.class);
					mIntent.putExtra("activityId", profileActivitiesModels.get(position).getActivityId());
					activity.startActivity(mIntent);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView activityImage;
		TextView trialText;
		Button submitMyReport;
	}

}
