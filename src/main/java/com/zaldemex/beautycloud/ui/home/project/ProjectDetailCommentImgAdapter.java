/*
 * Fills a grid with one image per URL for a single comment, loading each through the shared image
 * tool and recycling cells through a holder in the view's tag. Tapping any cell opens
 * ImagePagerActivity_ with the whole URL list, the tapped index and deletion turned off.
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

public class ProjectDetailCommentImgAdapter extends BaseAdapter{

	private Activity activity;
	private List<String> imgs=new ArrayList<String>();
	private ImageLoadTool imageLoadTool=new ImageLoadTool();
	
	public ProjectDetailCommentImgAdapter(Activity activity,List<String> imgs){
		this.activity=activity;
		this.imgs=imgs;
	}
	
    /**
     * Loads the URL into the view with ImageLoadTool's general loader.
     */
    private void imagefromNetwork(ImageView imageView, String url){
        imageLoadTool.loadImage(imageView, url);
    }
	@Override
	public int getCount() {
		// One cell per URL in the list given at construction.
		return imgs.size();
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
		ViewHolder viewHolder=null;
		if(convertView==null){
			convertView=activity.getLayoutInflater().inflate(R.layout.ui_home_project_detail_comment_img_adapter,parent,false);
			viewHolder=new ViewHolder();
			viewHolder.mImg=(ImageView)convertView.findViewById(R.id.mImg);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		imagefromNetwork(viewHolder.mImg, imgs.get(position));
		// The listener captures this cell's position so the pager opens at the tapped image.
		viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ImagePagerActivity_.class);
				// The cast needs the list passed to the constructor to be an ArrayList at runtime,
				// or it throws when tapped.
				intent.putStringArrayListExtra("imageUrls", (ArrayList<String>)imgs);
				intent.putExtra("position",position);
				intent.putExtra("isDelete",false);
				Global.startNewActivity(activity, intent);
			}
		});
		return convertView;
	}
   class ViewHolder{
	   ImageView mImg;
   }
}
