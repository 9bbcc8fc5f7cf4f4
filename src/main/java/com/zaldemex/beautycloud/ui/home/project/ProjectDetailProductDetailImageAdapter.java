/*
 * Fills a grid with every picture of one product, one image per URL. Tapping a picture opens a
 * full-screen image pager at that picture. The same URL list is handed to the pager intent, so the
 * pager shows the pictures in the grid's order and starts at the tapped index.
 */
package com.zaldemex.beautycloud.ui.home.project;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailProductDetailImageAdapter extends BaseAdapter{
	private ImageLoadTool imageLoadTool = new ImageLoadTool();
	private List<String> productPic = new ArrayList<String>();
	private Activity activity;
	class ViewHolder{
		ImageView mImg;
	}
	
	public ProjectDetailProductDetailImageAdapter(Activity activity,
			List<String> productPic) {
		super();
		this.activity = activity;
		this.productPic = productPic;
	}
	private void imagefromNetwork(ImageView img, String url) {
		imageLoadTool.loadImage(img, url);
	}
	@Override
	public int getCount() {
		return productPic.size();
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
	 * A recycled row keeps its ImageView in the ViewHolder tag. The click listener is rebound on
	 * each call, so the position it sends always matches the row now displayed.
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
		imagefromNetwork(viewHolder.mImg, productPic.get(position));
		viewHolder.mImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// open the full-screen image pager at the tapped picture, without delete option
				Intent intent = new Intent(activity, ImagePagerActivity_.class);
			    // putStringArrayListExtra takes an ArrayList, so the list given to the constructor
			    // must be one at runtime or this cast throws ClassCastException.
			    intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) productPic);
			    // This tells the pager which picture to open first; for example, tapping the third
			    // cell sends 2.
			    intent.putExtra("position", position);
			    intent.putExtra("isDelete", false);
			    Global.startNewActivity(activity, intent);
			}
		});
		return convertView;
	}

}
