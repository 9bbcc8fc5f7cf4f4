/*
 * Feeds an expandable list of rating breakdowns with three fixed groups: environment, service and
 * result, backed by the environment, service and roles lists passed to the constructor. Each group
 * header shows a number and a star rating taken from element 0 of its list. Each of the five
 * children pairs a fixed one-to-five star row with a bar filled from the list element at the same
 * index. Each list therefore needs at least five elements whose count fields parse as numbers; the
 * adapter only reads the lists.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.BeautySalonCommentDetailsModel;
import com.zaldemex.beautycloud.view.MySeekBar;

import java.util.ArrayList;
import java.util.List;

public class BeautySalonCommentDetilsAdapter extends BaseExpandableListAdapter{

	private Activity activity;
	private LayoutInflater mLayoutInflater;
	private ViewHolder viewHolder;
	/**
	 * These empty defaults are replaced by the caller's lists themselves in the constructor, not
	 * by copies.
	 */
	private List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelEnvironments = new ArrayList<BeautySalonCommentDetailsModel>();
	private List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelServices  = new ArrayList<BeautySalonCommentDetailsModel>();
	private List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelRoles 	= new ArrayList<BeautySalonCommentDetailsModel>();
	/**
	 * These fields hold the views of the most recently built group header; getGroupView overwrites
	 * them on every call.
	 */
	private TextView commentNumber;
	private TextView typeName;
	private RatingBar ratingBar;
	
    public BeautySalonCommentDetilsAdapter(Activity activity,List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelEnvironments,
    		List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelServices,
    		List<BeautySalonCommentDetailsModel> beautySalonCommentDetailsModelRoles) {
		this.activity = activity;
		this.beautySalonCommentDetailsModelEnvironments = beautySalonCommentDetailsModelEnvironments;
		this.beautySalonCommentDetailsModelServices = beautySalonCommentDetailsModelServices;
		this.beautySalonCommentDetailsModelRoles = beautySalonCommentDetailsModelRoles;
		mLayoutInflater = activity.getLayoutInflater();
		
	}

	@Override
	public int getGroupCount() {
		// The group count is fixed at three to match the three cases in getGroupView and
		// getChildView; any other position falls to their empty default branches.
		return 3;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has five children, one per star level, so getChildView indexes each list
		// from 0 to 4 and a shorter list makes get throw IndexOutOfBoundsException.
		return 5;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new header is inflated on every call and convertView is ignored.
		LinearLayout ll = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.adapter_beauty_salon_comment_details_header, null);
		commentNumber = (TextView)ll.findViewById(R.id.commentNumber);
		typeName =  (TextView)ll.findViewById(R.id.typeName);
		ratingBar = (RatingBar)ll.findViewById(R.id.ratingBar);
		ratingBar.setNumStars(5);
		switch (groupPosition) {
		case 0:
			commentNumber.setText(beautySalonCommentDetailsModelEnvironments.get(0).getThisTypeKey());
			typeName.setText(activity.getString(R.string.environment));
			// The same thisTypeKey string fills both the number text and the rating, so it must
			// parse as a float: "4.5" sets the rating to 4.5 of five stars, while non-numeric text
			// makes parseFloat throw NumberFormatException.
			ratingBar.setRating(Float.parseFloat(beautySalonCommentDetailsModelEnvironments.get(0).getThisTypeKey()));
			break;
		case 1:
			commentNumber.setText(beautySalonCommentDetailsModelServices.get(0).getThisTypeKey());
			typeName.setText(activity.getString(R.string.service));
			ratingBar.setRating(Float.parseFloat(beautySalonCommentDetailsModelServices.get(0).getThisTypeKey()));
			break;
		case 2:
			commentNumber.setText(beautySalonCommentDetailsModelRoles.get(0).getThisTypeKey());
			typeName.setText(activity.getString(R.string.result));
			ratingBar.setRating(Float.parseFloat(beautySalonCommentDetailsModelRoles.get(0).getThisTypeKey()));
			break;

		default:
			break;
		}
		return ll;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if(convertView == null){
			 	convertView = mLayoutInflater.inflate(R.layout.adapter_beauty_salon_comment_details, null);
			 	viewHolder = new ViewHolder();
			 	viewHolder.ratingBar = (RatingBar)convertView.findViewById(R.id.ratingBar);
			 	viewHolder.seekBar =(MySeekBar)convertView.findViewById(R.id.seekBar);
			 	viewHolder.seekBarNumber = (TextView)convertView.findViewById(R.id.seekBarNumber);
			 	convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.ratingBar.setNumStars(5);
		// The star row is simply childPosition + 1: child 0 shows one star and child 4 shows five,
		// whatever the group.
		switch (childPosition) {
		case 0:
			viewHolder.ratingBar.setRating(1.0f);
			break;
		case 1:
			viewHolder.ratingBar.setRating(2.0f);
			break;
		case 2:
			viewHolder.ratingBar.setRating(3.0f);
			break;
		case 3:
			viewHolder.ratingBar.setRating(4.0f);
			break;
		case 4:
			viewHolder.ratingBar.setRating(5.0f);
			break;

		default:
			break;
		}
		switch (groupPosition) {
		case 0:
			// The bar maximum is the total comment count and its progress is this star level's
			// count, both parsed with Integer.parseInt; a total of "20" and a count of "5" fill a
			// quarter of the bar and show 5 as text.
			viewHolder.seekBar.setMax(Integer.parseInt(beautySalonCommentDetailsModelEnvironments.get(childPosition).getTotalCommentNumber()));
			viewHolder.seekBar.setProgress(Integer.parseInt(beautySalonCommentDetailsModelEnvironments.get(childPosition).getEvaryCommentNumber()));
			viewHolder.seekBarNumber.setText(beautySalonCommentDetailsModelEnvironments.get(childPosition).getEvaryCommentNumber());
			break;
		case 1:
			viewHolder.seekBar.setMax(Integer.parseInt(beautySalonCommentDetailsModelServices.get(childPosition).getTotalCommentNumber()));
			viewHolder.seekBar.setProgress(Integer.parseInt(beautySalonCommentDetailsModelServices.get(childPosition).getEvaryCommentNumber()));
			viewHolder.seekBarNumber.setText(beautySalonCommentDetailsModelServices.get(childPosition).getEvaryCommentNumber());
			break;
		case 2:
			viewHolder.seekBar.setMax(Integer.parseInt(beautySalonCommentDetailsModelRoles.get(childPosition).getTotalCommentNumber()));
			viewHolder.seekBar.setProgress(Integer.parseInt(beautySalonCommentDetailsModelRoles.get(childPosition).getEvaryCommentNumber()));
			viewHolder.seekBarNumber.setText(beautySalonCommentDetailsModelRoles.get(childPosition).getEvaryCommentNumber());
			break;

		default:
			break;
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	
	/**
	 * The holder keeps the three child views found once at inflation and is stored as the row's
	 * tag, so recycled rows skip findViewById.
	 */
	class ViewHolder{
		RatingBar ratingBar;
		MySeekBar seekBar;
		TextView seekBarNumber;
		
	}
	
}
