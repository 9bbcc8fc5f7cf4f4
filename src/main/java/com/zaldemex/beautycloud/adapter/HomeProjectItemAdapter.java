/*
 * Binds HomeProjectItem entries to rows that show a cover image, a title, a shortened intro, a
 * praise count and a comment count. getView reuses row views through a ViewHolderProject stored in
 * the view's tag and then sets up two taps. Tapping the row opens ProjectItemDetailsActivity with
 * the item key as articleId. Tapping the comment button opens CommentActivity with the item's
 * name, text, first image, image list and key when a user is logged in; otherwise it shows a toast
 * and opens LoginActivity.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.CommentActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.ProjectItemDetailsActivity;
import com.zaldemex.beautycloud.model.HomeProjectItem;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.view.IconButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeProjectItemAdapter extends BaseAdapter{

	DisplayImageOptions options;
	/**
	 * The constructor replaces this with the caller's list reference, so the adapter shows
	 * whatever that list holds when the view is next redrawn.
	 */
	private List<HomeProjectItem> homeProjectItems = new ArrayList<HomeProjectItem>();
	private Activity activity;
	private LayoutInflater mLayoutInflater;
	/**
	 * Overwritten on every getView call, so it describes only the row bound last.
	 */
	ViewHolderProject viewHolderProject;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public HomeProjectItemAdapter(Activity activity,List<HomeProjectItem> homeProjectItems){
		this.activity = activity;
		this.homeProjectItems = homeProjectItems;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}
	@Override
	public int getCount() {
		return homeProjectItems.size();
	}
	@Override
	public Object getItem(int position) {
		
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated and its child views are found once; a recycled row gets its holder
		// back from the tag.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.adapter_home_item_project_item, parent,false);
			viewHolderProject = new ViewHolderProject();
			viewHolderProject.projectItemImage = (ImageView) convertView.findViewById(R.id.projectListImageView);
			viewHolderProject.projectListTitle = (TextView) convertView.findViewById(R.id.projectListTitle);
			viewHolderProject.projectIntro = (TextView) convertView.findViewById(R.id.projectIntro);
			viewHolderProject.projectItemLayout = (LinearLayout) convertView.findViewById(R.id.projectItemLayout);
			viewHolderProject.projectPraise = (IconButton) convertView.findViewById(R.id.projectPraise);
			viewHolderProject.projectComment = (IconButton) convertView.findViewById(R.id.projectComment);
			convertView.setTag(viewHolderProject);
		}else{
			viewHolderProject = (ViewHolderProject) convertView.getTag();
		}
		// Only the first image is used as the cover; an empty list passes null, so the recycled
		// ImageView is still given a new load instead of keeping the last row's cover.
		if(homeProjectItems.get(position).getProjectItemImage().size()>0){
			imageLoader.displayImage(homeProjectItems.get(position).getProjectItemImage().get(0), viewHolderProject.projectItemImage, options);
		}else{
			imageLoader.displayImage(null, viewHolderProject.projectItemImage, options);
		}
		String fullContent = homeProjectItems.get(position).getProjectItemContent();
		// Shorten the intro to 17 characters when it is longer
		String projectItemContent = fullContent.length() > 17 ? fullContent.substring(0,17)+"..." : fullContent;
		viewHolderProject.projectIntro.setText(projectItemContent);
		viewHolderProject.projectListTitle.setText(homeProjectItems.get(position).getProjectItemName());
		viewHolderProject.projectPraise.setText(homeProjectItems.get(position).getProjectItemPraiseNumber());
		viewHolderProject.projectComment.setText(homeProjectItems.get(position).getProjectItemCommentNumber());
		// Logs the item key at error level every time a row is bound.
		LogUtils.e("TAG:homeProjectItems.get(position).getProjectItemKey():"+homeProjectItems.get(position).getProjectItemKey());
		viewHolderProject.projectItemLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity,ProjectItemDetailsActivity.class);
				// The details screen receives the project key under the extra name articleId.
				intent.putExtra("articleId", homeProjectItems.get(position).getProjectItemKey());
				activity.startActivity(intent);
			}
		});
		viewHolderProject.projectComment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Commenting requires a login; without one the user sees a toast and is sent to
				// LoginActivity.
				if(SharedPreferencesUtil.isLogin(activity)){
					Intent intent = new Intent(activity, CommentActivity.class);
					// sourceType "4" goes to CommentActivity along with the item key as sourceId.
					intent.putExtra("sourceType", "4");
					intent.putExtra("userName", homeProjectItems.get(position).getProjectItemName());
					intent.putExtra("commentContentText", homeProjectItems.get(position).getProjectItemContent());
					// The first image, or "" when the item has none, is passed as the header
					// picture.
					intent.putExtra("userImageViewUrl", homeProjectItems.get(position).getProjectItemImage().size()>0 ? homeProjectItems.get(position).getProjectItemImage().get(0) : "");
					// The cast needs getImageList to return an ArrayList at runtime, because
					// putStringArrayListExtra accepts only that type.
					intent.putStringArrayListExtra("imageList", (ArrayList<String>) homeProjectItems.get(position).getImageList());
					intent.putExtra("sourceId", homeProjectItems.get(position).getProjectItemKey());
					activity.startActivity(intent);
				}else{
					Toast.makeText(activity, 
							"登陆之后方可评论", 
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(activity, LoginActivity.class);
					activity.startActivity(intent);
				}
				
			}
		});
		return convertView;
	}
	class ViewHolderProject{
		LinearLayout projectItemLayout;
		ImageView projectItemImage;
		TextView projectListTitle;
		TextView projectIntro;
		IconButton projectPraise;
		IconButton projectComment;
	}
}
