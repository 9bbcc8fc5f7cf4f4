/*
 * Fills a grid with one cover image per product of a project, loading each image from the network.
 * Tapping an image opens the product detail screen for that product. The list passed to the
 * constructor is held by reference, so the owner can change it and call notifyDataSetChanged to
 * redraw; getCount follows the list's current size.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.project.ProjectDetailProductObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailProductAdapter extends BaseAdapter{
	private ImageLoadTool imageLoadTool = new ImageLoadTool();
	private List<ProjectDetailProductObject> projectDetailProductObjectArrayList = new ArrayList<ProjectDetailProductObject>();
	private Activity activity;
	class ViewHolder{
		ImageView mImg;
	}
	
	public ProjectDetailProductAdapter(Activity activity,
			List<ProjectDetailProductObject> projectDetailProductObjectArrayList) {
		super();
		this.activity = activity;
		this.projectDetailProductObjectArrayList = projectDetailProductObjectArrayList;
	}
	private void imagefromNetwork(ImageView img, String url) {
		imageLoadTool.loadImage(img, url);
	}
	@Override
	public int getCount() {
		return projectDetailProductObjectArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	} 

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * A recycled row keeps its ImageView in the ViewHolder tag, so findViewById runs only when a
	 * row is first inflated. The click listener is replaced on every bind, so it always uses the
	 * position the row now shows. Each product needs at least one picture, because the cover is
	 * read with get(0).
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = activity.getLayoutInflater().inflate(R.layout.ui_home_project_detail_use_product_adapter, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.mImg = (ImageView) convertView.findViewById(R.id.mImg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// the first picture of the product is shown as its cover
		imagefromNetwork(viewHolder.mImg, projectDetailProductObjectArrayList.get(position).getProductPic().get(0));
		viewHolder.mImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(activity, ProjectDetailProductDetailActivity_.class);
				// The product id travels as the "productId" extra, which the detail activity reads
				// in onCreate to build its request.
				mIntent.putExtra("productId", projectDetailProductObjectArrayList.get(position).getProductId());
				Global.startNewActivity(activity, mIntent);
			}
		});
		return convertView;
	}

}
