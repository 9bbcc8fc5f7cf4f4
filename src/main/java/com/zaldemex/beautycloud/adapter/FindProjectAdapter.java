/*
 * Binds a list of home projects to rows that each contain a nested list of project items under a
 * header showing the subject picture and title. A new row inflates its layout, then inflates a
 * separate header layout and adds it to the nested HomeListView once; all of these views are kept
 * in a holder set as the row tag. Every bind gives the nested list a new HomeProjectItemAdapter
 * over the project's items, sets the time and the header text, and loads the first subject
 * picture. A tap on the header opens ProjectDetailsActivity with the project's "subjectId" extra.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ProjectDetailsActivity;
import com.zaldemex.beautycloud.model.HomeProject;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.HomeListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FindProjectAdapter extends BaseAdapter {
	private List<HomeProject> homeProjects = new ArrayList<HomeProject>();
	private LayoutInflater mLayoutInflater;
	/**
	 * Reassigned on every getView call; it only refers to the row being bound during that call.
	 */
	ViewHolderProject viewHolderProject;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Activity activity;
	DisplayImageOptions options;
	/**
	 * Replaced with a new adapter on every bind.
	 */
	private HomeProjectItemAdapter homeProjectItemAdapter;
	
	public FindProjectAdapter(Activity activity,List<HomeProject> homeProjects) {
		this.activity = activity;
		this.homeProjects = homeProjects;
		mLayoutInflater = activity.getLayoutInflater();
		options = Options.getListOptions413();
	}

	@Override
	public int getCount() {
		return homeProjects.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// getItem returns null and getItemId returns 0 for every position, so project data is only
		// reachable through the list passed in.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolderProject = new ViewHolderProject();
			convertView = mLayoutInflater.inflate(R.layout.adapter_home_item_project, null);
			viewHolderProject.projectListView = (HomeListView) convertView.findViewById(R.id.topicList);
			viewHolderProject.projectTime = (TextView) convertView.findViewById(R.id.projectTime);
			viewHolderProject.headerView = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.adapter_home_item_project_header, null);
			viewHolderProject.projectImage = (ImageView) viewHolderProject.headerView.findViewById(R.id.projectImage);
			viewHolderProject.projectHeaderText = (TextView) viewHolderProject.headerView.findViewById(R.id.projectHeaderText);
			// The header is added only when the row is created, since a recycled row already has
			// it and each addHeaderView call adds another header. It is also added before
			// setAdapter below, the order older ListView versions require.
			viewHolderProject.projectListView.addHeaderView(viewHolderProject.headerView);
			convertView.setTag(viewHolderProject);
		} else{
			viewHolderProject = (ViewHolderProject) convertView.getTag();
		}
			// A new nested adapter is set on every bind so a recycled row shows this project's
			// items, not those of the project it held before.
			homeProjectItemAdapter = new HomeProjectItemAdapter(activity, homeProjects.get(position).getHomeProjectItems());
			viewHolderProject.projectListView.setAdapter(homeProjectItemAdapter);
			viewHolderProject.projectTime.setText(StringUtils.timestamp2Date(homeProjects.get(position).getSubjectTime()));
			// The header reads title then tag in brackets; a title "Spring" with tag "Hair"
			// becomes "Spring[Hair]".
			viewHolderProject.projectHeaderText.setText(homeProjects.get(position).getSubjectTitle()+"["+
					homeProjects.get(position).getTagTitle()+"]");
			// The first element of the subject picture list, converted with toString, is the URL
			// loaded into the header image; the list must hold at least one entry.
			imageLoader.displayImage(homeProjects.get(position).getSubjectPic().get(0).toString(),
					viewHolderProject.projectImage, options);
			// The header listener is replaced on each bind, and the captured final position picks
			// the project this row currently shows.
			viewHolderProject.headerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Logs the position and subject id before the details screen is started.
						LogUtils.e("TAG:点击的subjectId--------------->position>"+position);
						LogUtils.e("TAG:点击的subjectId--------------->"+homeProjects.get(position).getSubjectId());
						Intent intent = new Intent(activity,ProjectDetailsActivity.class);
						intent.putExtra("subjectId", homeProjects.get(position).getSubjectId());
						activity.startActivity(intent);
					}
				});
		return convertView;
	}

	class ViewHolderProject {
		public HomeListView projectListView;
		
		public LinearLayout headerView;
		
		public ImageView projectImage;
		
		public TextView projectHeaderText;
		
		public TextView projectTime;
	}
}
