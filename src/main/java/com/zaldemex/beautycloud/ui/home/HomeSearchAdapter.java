/*
 * Renders mixed search results in a ListView, where each item is either a project or a beautician.
 * Each row inflates one layout that holds both a project card and a beautician card. On every
 * bind, getView hides both cards, then shows and fills the one that matches the item's type
 * string. Tapping the visible card opens the project detail screen or the beautician home screen
 * through Global.startNewActivity, with extras read from the same list item. The list passed by
 * the activity is held by reference, and all image loads go through one ImageLoadTool.
 */
package com.zaldemex.beautycloud.ui.home;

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
import com.zaldemex.beautycloud.bean.home.HomeSearchItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchAdapter extends BaseAdapter {

    /**
     * Supplies the layout inflater in getView and serves as the Context for the intents built in
     * the click listeners.
     */
    HomeSearchActivity activity;
    /**
     * The constructor replaces this empty list with the caller's list object, so later changes the
     * caller makes to that list are what getCount and getView read.
     */
    List<HomeSearchItemObject> homeSearchItemObjectList =new ArrayList<>();

    public HomeSearchAdapter(HomeSearchActivity activity, List<HomeSearchItemObject> homeSearchItemObjectList) {
        this.activity = activity;
        this.homeSearchItemObjectList = homeSearchItemObjectList;
    }

    /**
     * One loader instance is shared by every row of the list.
     */
    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    private void loadUserImage(ImageView imageView, String url) {
        imageLoadTool.loadBeauticianImage(imageView, url);
    }
    private void loadHomeProjectImage(ImageView imageView, String url){
        imageLoadTool.loadHomeProjectImage(imageView,url);
    }

    @Override
    public int getCount() {
        // The row count comes straight from the held list, so it is only as current as the last
        // notifyDataSetChanged the caller issued after changing that list.
        return homeSearchItemObjectList.size();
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
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder mHolder;
        // A new row looks up every child view once and keeps them in a ViewHolder stored as the
        // view's tag; a recycled row reads that holder back instead of repeating the lookups.
        if(view==null){
            view=activity.getLayoutInflater().inflate(R.layout.ui_home_search_adapter,viewGroup,false);
            mHolder=new ViewHolder();
            mHolder. mBeauticianLayout=((LinearLayout)view.findViewById(R.id.mBeauticianLayout));
            mHolder.mBeauticianImg=((CircleImageView)view.findViewById(R.id.mBeauticianImg));
            mHolder.mBeauticianName=((TextView)view.findViewById(R.id.mBeauticianName));
            mHolder.mServiceNum=((TextView)view.findViewById(R.id.mServiceNum));
            mHolder.mServiceArea=((TextView)view.findViewById(R.id.mServiceArea));
            mHolder.mSkillScore=((TextView)view.findViewById(R.id.mSkillScore));
            mHolder.mPunctualityScore=((TextView)view.findViewById(R.id.mPunctualityScore));
            mHolder.mCommunicationScore=((TextView)view.findViewById(R.id.mCommunicationScore));
            mHolder.mLayout=((LinearLayout)view.findViewById(R.id.mLayout));
            mHolder.mProjectImg = ((ImageView) view.findViewById(R.id.mProjectImg));
            mHolder.mIsShow=((ImageView)view.findViewById(R.id.mIsShow));
            mHolder.mActivityImage = ((TextView) view.findViewById(R.id.mActivityImage));
            mHolder.mKnockImage = ((TextView) view.findViewById(R.id.mKnockImage));
            mHolder.mProjectName = ((TextView) view.findViewById(R.id.mProjectName));
            mHolder.mProjectIntro = ((TextView) view.findViewById(R.id.mProjectIntro));
            mHolder.mProjectPrice = ((TextView) view.findViewById(R.id.mProjectPrice));
            mHolder.mProjectOldPrice = ((TextView) view.findViewById(R.id.mProjectOldPrice));
            mHolder.mProjectFlag = ((TextView) view.findViewById(R.id.mProjectFlag));
            mHolder.mScore = ((TextView) view.findViewById(R.id.mScore));
            mHolder.mUseNum = ((TextView) view.findViewById(R.id.mUseNum));
            mHolder.mRatingBar = (RatingBar) view.findViewById(R.id.mRatingBar);
            view.setTag(mHolder);
        }else{
            mHolder=(ViewHolder)view.getTag();
        }

        // Both cards are hidden first because a recycled row may still show the card of the other
        // result type from its previous position.
        mHolder.mLayout.setVisibility(View.GONE);
        mHolder. mBeauticianLayout.setVisibility(View.GONE);
        // Only the exact string "1" selects the project card; any other value goes to the
        // beautician card, and a null type throws NullPointerException here.
        if(homeSearchItemObjectList.get(position).getType().equals("1")) {//项目搜索
            mHolder.mLayout.setVisibility(View.VISIBLE);
            // Uses the first picture, so a project item needs a non-empty picture list, or get(0)
            // throws.
            loadHomeProjectImage(mHolder.mProjectImg, homeSearchItemObjectList.get(position).getItemPic().get(0));
            // For example, title "Facial" with duration "60" is shown as "Facial【60分钟】".
            mHolder.mProjectName.setText(homeSearchItemObjectList.get(position).getItemTitle() + "【" + homeSearchItemObjectList.get(position).getServiceDuration() + "分钟】");
            mHolder.mProjectIntro.setText(homeSearchItemObjectList.get(position).getItemIntro());
            mHolder.mProjectFlag.setText(homeSearchItemObjectList.get(position).getCateName());
            mHolder.mScore.setText(homeSearchItemObjectList.get(position).getEvalScore());
            // The score text is parsed to a float for the stars, so a value such as "4.5" sets a
            // rating of 4.5, while a non-numeric or null score throws.
            mHolder.mRatingBar.setRating(Float.parseFloat(homeSearchItemObjectList.get(position).getEvalScore()));
            mHolder.mUseNum.setText(homeSearchItemObjectList.get(position).getServeNum());

            // Each badge has visibility set on both branches so that a recycled row never keeps a
            // badge from another item.
            if (homeSearchItemObjectList.get(position).getIsNew().equals("1"))//新项目标签
            {
                mHolder.mActivityImage.setVisibility(View.VISIBLE);
                mHolder.mActivityImage.setText(homeSearchItemObjectList.get(position).getNewTag());
            } else {
                mHolder.mActivityImage.setVisibility(View.GONE);
            }

            // The discount text must parse as a number; for example, "10" shows "下单立减10", while
            // "0" or any negative value hides the badge.
            if (Float.parseFloat(homeSearchItemObjectList.get(position).getMinus()) > 0)//特惠项目减免标签
            {
                mHolder.mKnockImage.setVisibility(View.VISIBLE);
                mHolder.mKnockImage.setText("下单立减" + homeSearchItemObjectList.get(position).getMinus());
            } else {
                mHolder.mKnockImage.setVisibility(View.GONE);
            }

            if (homeSearchItemObjectList.get(position).getIsSpecial().equals("1"))//是否是特惠项目
            {
                mHolder.mIsShow.setVisibility(View.VISIBLE);
            } else {
                mHolder.mIsShow.setVisibility(View.GONE);
            }

            mHolder.mProjectOldPrice.setVisibility(View.VISIBLE);
            mHolder.mProjectPrice.setText(homeSearchItemObjectList.get(position).getPrice());

            Global.setTextSize(mHolder.mProjectPrice, activity, 22.67f, 12f);

            mHolder.mProjectOldPrice.setText("￥" + homeSearchItemObjectList.get(position).getMarketPrice());
            // setFlags replaces every paint flag with exactly strike-through plus anti-alias, so
            // any other flag previously on that paint is dropped.
            mHolder.mProjectOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线

            // A new listener is set on each bind and replaces the one from the row's previous
            // position, so a tap always uses this row's current item.
            mHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, ProjectDetailActivity.class);
                    mIntent.putExtra("itemId", homeSearchItemObjectList.get(position).getItemId());
                    mIntent.putExtra("beauticianUid","");
                    mIntent.putExtra("itemTitle",homeSearchItemObjectList.get(position).getItemTitle());
                    Global.startNewActivity(activity, mIntent);
                }
            });
        }else{//美容师搜索
            // Beautician branch: it fills only the beautician card, and the project card stays
            // hidden from the reset above.
            mHolder. mBeauticianLayout.setVisibility(View.VISIBLE);
            loadUserImage(mHolder.mBeauticianImg, homeSearchItemObjectList.get(position).getBeauticianFace());
            mHolder.mBeauticianName.setText(homeSearchItemObjectList.get(position).getBeauticianName());
            mHolder.mServiceNum.setText(homeSearchItemObjectList.get(position).getServeNum());
            mHolder.mServiceArea.setText(homeSearchItemObjectList.get(position).getServeZone());
            mHolder.mSkillScore.setText(homeSearchItemObjectList.get(position).getSkillScore());
            mHolder.mPunctualityScore.setText(homeSearchItemObjectList.get(position).getTimeScore());
            mHolder.mCommunicationScore.setText(homeSearchItemObjectList.get(position).getCommunicationScore());
            // This listener also replaces any earlier one, and it passes only the beautician uid
            // to the home screen.
            mHolder. mBeauticianLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(activity, BeauticianHomeActivity.class);
                    mIntent.putExtra("beauticianUid", homeSearchItemObjectList.get(position).getBeauticianUid());
                    Global.startNewActivity(activity, mIntent);
                }
            });
        }

        return view;
    }

    /**
     * Holds the cached child views of one row: the first group belongs to the beautician card and
     * the second to the project card.
     */
    class ViewHolder{
        LinearLayout mBeauticianLayout;
        CircleImageView mBeauticianImg;
        TextView mBeauticianName;
        TextView mServiceNum;
        TextView mServiceArea;
        TextView mSkillScore;
        TextView mPunctualityScore;
        TextView mCommunicationScore;

        LinearLayout mLayout;
        ImageView mProjectImg;
        ImageView mIsShow;
        TextView mActivityImage;
        TextView mKnockImage;
        TextView mProjectName;
        TextView mProjectIntro;
        TextView mProjectPrice;
        TextView mProjectOldPrice;
        TextView mProjectFlag;
        TextView mScore;
        TextView mUseNum;
        RatingBar mRatingBar;
    }
}
