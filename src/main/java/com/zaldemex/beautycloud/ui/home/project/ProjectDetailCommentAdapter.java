/*
 * Binds each comment record from a list shared with its owner into one row: avatar, name, time,
 * score text and star rating, content, an optional image grid, and a marker for the viewer's own
 * comments. The list is held by reference, so the owner changes it and then calls
 * notifyDataSetChanged to redraw. Row views are recycled through a holder kept in each view's tag,
 * so every bind resets both states of each visible-or-gone view. Tapping the avatar opens
 * TaHomeActivity_ with the comment author's uid under "targetUid".
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.project.ProjectDetailCommentObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.profile.TaHomeActivity_;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailCommentAdapter extends BaseAdapter{
	private Activity activity;
	private String uid;
	/**
	 * The empty list is replaced by the caller's list in the constructor; this adapter never adds
	 * to or clears it itself.
	 */
	private List<ProjectDetailCommentObject> projectDetailCommentObjectList=new ArrayList<ProjectDetailCommentObject>();
	private ImageLoadTool imageLoadTool=new ImageLoadTool();
	/**
	 * uid is the viewer's id and is compared with each comment's evalUid to decide whether the
	 * "own comment" marker shows.
	 */
	public ProjectDetailCommentAdapter(Activity activity,String uid,List<ProjectDetailCommentObject> projectDetailCommentObjectList){
		this.activity=activity;
		this.projectDetailCommentObjectList=projectDetailCommentObjectList;
		this.uid=uid;
	}
    private void loadUserImage(ImageView imageView, String url){
        imageLoadTool.loadBeauticianImage(imageView, url);
    }

	@Override
	public int getCount() {
		// Reads the shared list's size on every call, so rows added or cleared by the owner appear
		// after the next notifyDataSetChanged.
		return projectDetailCommentObjectList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler viewHodler=null;
		// A new row is inflated and its child views looked up once; a recycled row takes the
		// cached holder from its tag instead.
		if(convertView==null){
			viewHodler=new ViewHodler();
			convertView=activity.getLayoutInflater().inflate(R.layout.ui_home_project_detail_comment_adapter, parent,false);
			viewHodler.mUserImg=(CircleImageView)convertView.findViewById(R.id.mUserImg);
			viewHodler.mAutoGridView=(AutoGridView)convertView.findViewById(R.id.mAutoGridView);
			viewHodler.mLine=(View) convertView.findViewById(R.id.mLine);

			viewHodler.mIsMyComment=(TextView)convertView.findViewById(R.id.mIsMyComment);
			viewHodler.mUserName=(TextView)convertView.findViewById(R.id.mUserName);
			viewHodler.mUserCommentTime=(TextView)convertView.findViewById(R.id.mUserCommentTime);
			viewHodler.mScore=(TextView)convertView.findViewById(R.id.mScore);
			viewHodler.mRatingBar=(RatingBar)convertView.findViewById(R.id.mRatingBar);
			viewHodler.mUserCommentContent=(TextView)convertView.findViewById(R.id.mUserCommentContent);
			convertView.setTag(viewHodler);
		}else{
			viewHodler=(ViewHodler)convertView.getTag();
		}
		
		// The grid is shown only when the comment has at least one image, and gets a fresh image
		// adapter for this comment on each bind.
		if(projectDetailCommentObjectList.get(position).getEvaluateImg().size()>0){
			viewHodler.mAutoGridView.setVisibility(View.VISIBLE);
			ProjectDetailCommentImgAdapter projectDetailCommentImgAdapter=new ProjectDetailCommentImgAdapter(activity, projectDetailCommentObjectList.get(position).getEvaluateImg());
			viewHodler.mAutoGridView.setAdapter(projectDetailCommentImgAdapter);
		}else{
			viewHodler.mAutoGridView.setVisibility(View.GONE);
		}
		
		loadUserImage(viewHodler.mUserImg, projectDetailCommentObjectList.get(position).getEvalUserFace());
		viewHodler.mUserName.setText(projectDetailCommentObjectList.get(position).getEvalUserName());
		viewHodler.mUserCommentTime.setText(projectDetailCommentObjectList.get(position).getEvalTime());
		viewHodler.mScore.setText(projectDetailCommentObjectList.get(position).getEffectScore());
		// The same score string shown as text is parsed as a float for the stars, e.g. "4.5" gives
		// four and a half stars.
		viewHodler.mRatingBar.setRating(Float.parseFloat(projectDetailCommentObjectList.get(position).getEffectScore()));
		viewHodler.mUserCommentContent.setText(projectDetailCommentObjectList.get(position).getEvaluateContent());
		// The branch sets the marker both ways so a recycled row does not keep the previous
		// comment's marker.
		if(projectDetailCommentObjectList.get(position).getEvalUid().equals(uid)){
			viewHodler.mIsMyComment.setVisibility(View.VISIBLE);
		}else{
			viewHodler.mIsMyComment.setVisibility(View.GONE);
		}
		
		// The listener is replaced on each bind and captures this position, so the tap opens the
		// profile of the comment now shown in the row.
		viewHodler.mUserImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(activity,TaHomeActivity_.class);
				mIntent.putExtra("targetUid", projectDetailCommentObjectList.get(position).getEvalUid());
				Global.startNewActivity(activity, mIntent);
			}
		});
		return convertView;
	}
    class ViewHodler{
    	CircleImageView mUserImg;
    	TextView mIsMyComment;//是否是自己的评价
    	AutoGridView mAutoGridView;
    	TextView mUserName;
    	TextView mUserCommentTime;
    	TextView mScore;
    	RatingBar mRatingBar;
    	TextView mUserCommentContent;
    	View mLine;
    }
}
