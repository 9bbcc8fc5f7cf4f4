/*
 * Turns a list of beautician service projects into ListView rows, each with a picture, title with
 * duration, intro, score, rating stars, serve count, prices and badges. getView inflates a row
 * only when no recycled view is given and keeps its child views in a ViewHolder stored as the
 * row's tag. Every later call rebinds that holder from the list entry at the position. Tapping a
 * row opens ProjectDetailActivity for that item. The list is the caller's own object, so changes
 * the caller makes to it show up after notifyDataSetChanged.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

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
import com.zaldemex.beautycloud.bean.beautician.BeauticianProjectObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import java.util.ArrayList;
import java.util.List;

/***
 * 美疗师主页-项目adapter
 */
public class BeauticianProjectAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The constructor replaces this empty list with the caller's list. BeauticianProjectFragment
     * passes its own list and clears or appends to it in place, so getCount always tracks the
     * fragment's data.
     */
    private List<BeauticianProjectObject> beauticianProjectObjectList = new ArrayList<BeauticianProjectObject>();

    public BeauticianProjectAdapter(Activity activity, List<BeauticianProjectObject> beauticianProjectObjectList) {
        this.activity = activity;
        this.beauticianProjectObjectList = beauticianProjectObjectList;
    }

    /**
     * One loader per adapter, shared by every row's image load.
     */
    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    private void loadHomeProjectImage(final ImageView imageView, final String imageUrl) {
        imageLoadTool.loadHomeProjectImage(imageView, imageUrl);
    }

    @Override
    public int getCount() {
        // Counts only project rows. A footer that the ListView adds is not part of this count.
        return beauticianProjectObjectList.size();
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
        BeauticianProjectAdapter.ViewHolder viewHolder;
        // Inflate and look up the child views only for a new row. A recycled row brings its
        // ViewHolder back through getTag.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_beautician_home_project_adapter, parent, false);
            viewHolder = new ViewHolder();

            viewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.mLayout);
            viewHolder.mProjectImg = (ImageView) convertView.findViewById(R.id.mProjectImg);
            viewHolder.mIsShow = (ImageView) convertView.findViewById(R.id.mIsShow);
            viewHolder.mActivityImage = (TextView) convertView.findViewById(R.id.mActivityImage);
            viewHolder.mKnockImage = (TextView) convertView.findViewById(R.id.mKnockImage);
            viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.mProjectName);
            viewHolder.mProjectIntro = (TextView) convertView.findViewById(R.id.mProjectIntro);
            viewHolder.mProjectPrice = (TextView) convertView.findViewById(R.id.mProjectPrice);
            viewHolder.mProjectOldPrice = (TextView) convertView.findViewById(R.id.mProjectOldPrice);
            viewHolder.mProjectActivity = (TextView) convertView.findViewById(R.id.mProjectActivity);
            viewHolder.mScore = (TextView) convertView.findViewById(R.id.mScore);
            viewHolder.mUseNum = (TextView) convertView.findViewById(R.id.mUseNum);
            viewHolder.mRatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BeauticianProjectAdapter.ViewHolder) convertView.getTag();
        }

        // Precondition: itemPic holds at least one entry, because only the first picture is shown
        // and an empty list makes get(0) throw.
        loadHomeProjectImage(viewHolder.mProjectImg, beauticianProjectObjectList.get(position).getItemPic().get(0));
        // Appends the duration in minutes to the title; for example, title "Facial" with duration
        // "60" shows "Facial【60分钟】".
        viewHolder.mProjectName.setText(beauticianProjectObjectList.get(position).getItemTitle() + "【" + beauticianProjectObjectList.get(position).getServiceDuration() + "分钟】");
        viewHolder.mProjectIntro.setText(beauticianProjectObjectList.get(position).getItemIntro());
        viewHolder.mScore.setText(beauticianProjectObjectList.get(position).getEvalScore());
        // evalScore must be a numeric string: "4.5" shows as text and as 4.5 stars, while a
        // non-numeric value makes parseFloat throw NumberFormatException.
        viewHolder.mRatingBar.setRating(Float.parseFloat(beauticianProjectObjectList.get(position).getEvalScore()));
        viewHolder.mUseNum.setText(beauticianProjectObjectList.get(position).getServeNum());

        //是否显示下单立减
        if (Float.parseFloat(beauticianProjectObjectList.get(position).getMinus()) > 0) {
            // minus is parsed as a float, so "5" shows the badge "下单立减5", while "0" or a negative
            // value hides it. Both branches set visibility because a recycled row still carries
            // the previous item's state.
            viewHolder.mKnockImage.setVisibility(View.VISIBLE);
            viewHolder.mKnockImage.setText("下单立减" + beauticianProjectObjectList.get(position).getMinus());
        } else {
            viewHolder.mKnockImage.setVisibility(View.GONE);
        }

        //判断特惠
        if (beauticianProjectObjectList.get(position).getIsSpecial().equals("1")) {
            // Only the exact string "1" shows the special marker. Any other value hides it, and a
            // null isSpecial throws.
            viewHolder.mIsShow.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIsShow.setVisibility(View.GONE);
        }

        // The market price is always shown, with strike-through, next to the current price.
        viewHolder.mProjectOldPrice.setVisibility(View.VISIBLE);
        viewHolder.mProjectPrice.setText(beauticianProjectObjectList.get(position).getPrice());
        Global.setTextSize(viewHolder.mProjectPrice, activity, 22.67f, 12);
        viewHolder.mProjectOldPrice.setText("￥" + beauticianProjectObjectList.get(position).getMarketPrice());
        // setFlags replaces the paint's whole flag set with strike-through plus anti-aliasing, and
        // it is reapplied on every bind.
        viewHolder.mProjectOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        //判断是否活动
        if(beauticianProjectObjectList.get(position).getHasCash().equals("1")){
            // hasCash "1" shows the activity label. Other values hide it.
            viewHolder.mProjectActivity.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mProjectActivity.setVisibility(View.GONE);
        }

        if (beauticianProjectObjectList.get(position).getIsNew().equals("1")) {
            // isNew "1" shows the badge with the server-supplied newTag text.
            viewHolder.mActivityImage.setVisibility(View.VISIBLE);
            viewHolder.mActivityImage.setText(beauticianProjectObjectList.get(position).getNewTag());
        } else {
            viewHolder.mActivityImage.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a recycled row opens the item now at this
        // position. itemId, beauticianUid and itemTitle are passed as extras under those keys.
        viewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, ProjectDetailActivity.class);
                mIntent.putExtra("itemId", beauticianProjectObjectList.get(position).getItemId());
                mIntent.putExtra("beauticianUid", beauticianProjectObjectList.get(position).getBeauticianUid());
                mIntent.putExtra("itemTitle", beauticianProjectObjectList.get(position).getItemTitle());
                Global.startNewActivity(activity, mIntent);
            }
        });

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        LinearLayout mLayout;
        ImageView mProjectImg;
        ImageView mIsShow;
        TextView mActivityImage;
        TextView mKnockImage;
        TextView mProjectName;
        TextView mProjectIntro;
        TextView mProjectPrice;
        TextView mProjectOldPrice;
        TextView mProjectActivity;
        TextView mScore;
        TextView mUseNum;
        RatingBar mRatingBar;
    }

}
