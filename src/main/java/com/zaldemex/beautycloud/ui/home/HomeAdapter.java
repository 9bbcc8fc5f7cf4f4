/*
 * Supplies home-screen project cards to a list or grid. getCount pads the slot count, and getView
 * binds each real item into a recycled card view whose child views a ViewHolder caches. Padding
 * slots are hidden with INVISIBLE so they keep their space. Each real card shows a picture, a
 * title with service duration, an intro, a category, a score and rating, a serve count, an
 * optional new tag and either a special or a regular price. Tapping a card opens
 * ProjectDetailActivity for that item. The adapter keeps the list reference it is given, so later
 * changes to that list appear after notifyDataSetChanged.
 */
package com.zaldemex.beautycloud.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.home.HomeItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

public class HomeAdapter extends BaseAdapter{
	/**
	 * The constructor replaces this initial list with the caller's list.
	 */
	protected List<HomeItemObject> homeItemObjectList = new ArrayList<HomeItemObject>();
	private Activity activity;
	private ImageLoadTool imageLoadTool = new ImageLoadTool();
	
	public HomeAdapter(Activity activity , List<HomeItemObject> homeItemObjectList) {
		this.activity = activity;
		this.homeItemObjectList = homeItemObjectList;
	}
	/**
	 * 加载项目图片
	 * 
	 * @param imageView
	 *            加载到的地点
	 * @param url
	 *            地址
	 */
	private void loadHomeProjectImage(ImageView imageView, String url) {
		imageLoadTool.loadHomeProjectImage(imageView, url);
	}
	
	/**
	 * Pads the slot count: size 0 gives 2, size 3 gives 4, and size 5 gives 5. Slots past the list
	 * size are rendered blank by getView.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if(homeItemObjectList.size() == 0)
			count = 2;
		else if(homeItemObjectList.size() >= 4)
			count = homeItemObjectList.size();
		else
			count = 4;
		return count;
	}

	/**
	 * getItem and getItemId return placeholders; getView reads items straight from the list by
	 * position.
	 */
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
		ViewHolder viewHolder ;
		if(convertView == null){
			// Inflating with attachToRoot false takes layout params from the parent without adding
			// the view; the AdapterView adds it itself.
			convertView = activity.getLayoutInflater().inflate(R.layout.ui_main_home_adapter, parent,false);
			viewHolder = new ViewHolder();
			viewHolder.mLayout = (LinearLayout)convertView.findViewById(R.id.mLayout);
			viewHolder.mProjectImg = (ImageView)convertView.findViewById(R.id.mProjectImg);
			viewHolder.mActivityImage = (TextView)convertView.findViewById(R.id.mActivityImage);
			viewHolder.mProjectName = (TextView)convertView.findViewById(R.id.mProjectName);
			viewHolder.mProjectIntro = (TextView)convertView.findViewById(R.id.mProjectIntro);
			viewHolder.mProjectPrice = (TextView)convertView.findViewById(R.id.mProjectPrice);
			viewHolder.mProjectOldPrice = (TextView)convertView.findViewById(R.id.mProjectOldPrice);
			viewHolder.mProjectFlag = (TextView)convertView.findViewById(R.id.mProjectFlag);
			viewHolder.mScore = (TextView)convertView.findViewById(R.id.mScore);
			viewHolder.mUseNum = (TextView)convertView.findViewById(R.id.mUseNum);
			viewHolder.mRatingBar = (RatingBar)convertView.findViewById(R.id.mRatingBar);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// True for padding slots, where position >= size; for example, with 3 items and a count of
		// 4, position 3 is hidden. With an empty list, both slots are hidden.
		if((position + 1) > homeItemObjectList.size()){
			viewHolder.mLayout.setVisibility(View.INVISIBLE);
		}else{
			// Explicitly made visible again because a recycled view may last have been a hidden
			// padding slot.
			viewHolder.mLayout.setVisibility(View.VISIBLE);
			// Assumes every item has at least one picture, since index 0 is read without a check.
			loadHomeProjectImage(viewHolder.mProjectImg, homeItemObjectList.get(position).getItemPic().get(0));
			// Example: title "Facial" with duration "60" shows as "Facial【60分钟】".
			viewHolder.mProjectName.setText(homeItemObjectList.get(position).getItemTitle() + "【" + homeItemObjectList.get(position).getServiceDuration() + "分钟】");
			viewHolder.mProjectIntro.setText(homeItemObjectList.get(position).getItemIntro());
			viewHolder.mProjectFlag.setText(homeItemObjectList.get(position).getCateName());
			
			viewHolder.mScore.setText(homeItemObjectList.get(position).getEvalScore());
			// evalScore feeds both the text and the rating bar, so it must parse as a float.
			viewHolder.mRatingBar.setRating(Float.parseFloat(homeItemObjectList.get(position).getEvalScore()));
			viewHolder.mUseNum.setText(homeItemObjectList.get(position).getServeNum());
			// Only the flag value "1" shows the new tag; any other value removes it with GONE.
			if(homeItemObjectList.get(position).getIsNew().equals("1")){
				viewHolder.mActivityImage.setVisibility(View.VISIBLE);
				viewHolder.mActivityImage.setText(homeItemObjectList.get(position).getNewTag());
			}else{
				viewHolder.mActivityImage.setVisibility(View.GONE);
			}
			// For special items, the special price is the main price and the regular price is
			// shown struck through beside it.
			if(homeItemObjectList.get(position).getIsSpecial().equals("1")){
				viewHolder.mProjectOldPrice.setVisibility(View.VISIBLE);
				viewHolder.mProjectPrice.setText(homeItemObjectList.get(position).getSpecialPrice());
				Global.setTextSize(viewHolder.mProjectPrice, activity, 22.67f, 12f);
				viewHolder.mProjectOldPrice.setText("￥" + homeItemObjectList.get(position).getPrice());
				// setFlags replaces all paint flags, so anti-aliasing is set again together with
				// the strike-through.
				viewHolder.mProjectOldPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
			}else{
				// INVISIBLE rather than GONE keeps the card height the same as a special item's
				// card.
				viewHolder.mProjectOldPrice.setVisibility(View.INVISIBLE);
				viewHolder.mProjectPrice.setText(homeItemObjectList.get(position).getPrice());
				Global.setTextSize(viewHolder.mProjectPrice, activity, 22.67f, 12f);
			}
			// The listener is set on every bind. The captured final position makes a recycled view
			// open the item it now shows.
			viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent mIntent = new Intent(activity,ProjectDetailActivity.class);
					mIntent.putExtra("itemId",homeItemObjectList.get(position).getItemId());
					mIntent.putExtra("beauticianUid","");
					mIntent.putExtra("itemTitle",homeItemObjectList.get(position).getItemTitle());
					Global.startNewActivity(activity, mIntent);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Caches the child views on the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder{
		LinearLayout mLayout;
		ImageView mProjectImg;
		TextView mActivityImage,mProjectName,mProjectIntro,mProjectPrice,mProjectOldPrice;
		TextView mProjectFlag,mScore,mUseNum;
		RatingBar mRatingBar;
	}

}
