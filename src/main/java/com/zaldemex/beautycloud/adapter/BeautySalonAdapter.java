/*
 * Renders a mixed list of BeautySalonModel rows, each of which is a salon or a project according
 * to getListType. A salon row shows the salon picture, title, description, rating, comment count
 * and distance. Every other row shows the project picture, title, description, price and the count
 * of people who had it done. Pictures load asynchronously through the shared ImageLoader, using
 * options built once in the constructor. Tapping a row opens the salon home screen or the project
 * detail screen and passes the matching id as an Intent extra.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.model.BeautySalonModel;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeautySalonAdapter extends BaseAdapter{
    private Activity activity;
    private List<BeautySalonModel> beautySalonModels = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ViewHolder viewHolder;
    /**
     * Type of the row most recently bound; each getView overwrites it, and the click listener
     * reads the type from the model again instead of from this field.
     */
    private int listType;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once from Options.getListOptions413 and reused for both salon and project pictures.
     */
    DisplayImageOptions options;

    public BeautySalonAdapter(Activity activity, List<BeautySalonModel> beautySalonModels) {
        this.activity = activity;
        this.beautySalonModels = beautySalonModels;
        mLayoutInflater = activity.getLayoutInflater();
        options = Options.getListOptions413();

    }

    @Override
    public int getCount() {
        return beautySalonModels.size();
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

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.adapter_beauty_salon, null);

            viewHolder =new ViewHolder();
            viewHolder.beautySalonItemLayout =(RelativeLayout)convertView.findViewById(R.id.beautySalonItemLayout);
            viewHolder.projectImageView = (ImageView) convertView.findViewById(R.id.projectImageView);
            viewHolder.projectName = (TextView) convertView.findViewById(R.id.projectName);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.distance);

            viewHolder.bottomBeutySalonLayout =(RelativeLayout)convertView.findViewById(R.id.bottomBeutySalonLayout);
            viewHolder.ratingBar =(RatingBar)convertView.findViewById(R.id.ratingBar);
            viewHolder.commentNumber =(TextView)convertView.findViewById(R.id.commentNumber);


            viewHolder.bottomItemLayout =(RelativeLayout)convertView.findViewById(R.id.bottomItemLayout);
            viewHolder.projectPrice =(TextView)convertView.findViewById(R.id.projectPrice);
            viewHolder.projectSoldNumber =(TextView)convertView.findViewById(R.id.projectSoldNumber);

            viewHolder.projectDescribe = (TextView) convertView.findViewById(R.id.projectDescribe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        listType  = beautySalonModels.get(position).getListType();
        // Only a listType of 1 takes the salon branch; 0, 2 or any other value is shown as a
        // project.
        if(listType == 1){
            viewHolder.bottomBeutySalonLayout.setVisibility(View.VISIBLE);
            viewHolder.bottomItemLayout.setVisibility(View.GONE);
            viewHolder.distance.setVisibility(View.VISIBLE);

            LogUtils.e("美容院图片:"+beautySalonModels.get(position).getBeautyPic());

            // getBeautyPic must be non-null; only its first entry is displayed, so a list of three
            // URLs shows the first one.
            if(beautySalonModels.get(position).getBeautyPic().size() > 0){
                imageLoader.displayImage(beautySalonModels.get(position).getBeautyPic().get(0),viewHolder.projectImageView, options);
            }else{
                // With no picture, the pending load for this ImageView is cancelled and its
                // drawable cleared, so a recycled row neither keeps nor later receives the
                // previous row's image.
                imageLoader.cancelDisplayTask(viewHolder.projectImageView);
                viewHolder.projectImageView.setImageDrawable(null);
            }

            viewHolder.projectName.setText(beautySalonModels.get(position).getBeautyTitle());
            viewHolder.projectDescribe.setText(beautySalonModels.get(position).getBeautyDesc());
            // The score is parsed only when it is non-empty, so a blank score resets the rating
            // to zero. A non-numeric score throws NumberFormatException.
            if(!StringUtils.isEmpty(beautySalonModels.get(position).getBeautyScore())){
                viewHolder.ratingBar.setRating(Float.parseFloat(beautySalonModels.get(position).getBeautyScore()));
                // The comment count is shown only in this branch, so it depends on the score being
                // present.
                viewHolder.commentNumber.setText(beautySalonModels.get(position).getBeautyCommentNum()+"人评价");
            }else{
                viewHolder.ratingBar.setRating(0);
                viewHolder.commentNumber.setText("");
            }
            // A distance of exactly "0" leaves the field blank. Any other value is parsed as a
            // double and formatted by StringUtils.friendly_Distance, so a non-numeric value throws
            // NumberFormatException.
            if(beautySalonModels.get(position).getBeautySalonDistance().equals("0")){
                viewHolder.distance.setText("");
            }else{
                viewHolder.distance.setText(StringUtils.friendly_Distance(Double.parseDouble(beautySalonModels.get(position).getBeautySalonDistance())));
            }

        }else {   //项目
            // Visibility is set in both branches because a recycled view may come from a row of
            // the other type.
            viewHolder.bottomBeutySalonLayout.setVisibility(View.GONE);
            viewHolder.bottomItemLayout.setVisibility(View.VISIBLE);
            viewHolder.distance.setVisibility(View.GONE);
            // Same first-picture-or-clear rule as the salon branch, applied to getItemPic.
            if(beautySalonModels.get(position).getItemPic().size() > 0){
                imageLoader.displayImage(beautySalonModels.get(position).getItemPic().get(0),viewHolder.projectImageView, options);
            }else{
                imageLoader.cancelDisplayTask(viewHolder.projectImageView);
                viewHolder.projectImageView.setImageDrawable(null);
            }
            viewHolder.projectName.setText(beautySalonModels.get(position).getItemTitle());
            viewHolder.projectDescribe.setText(beautySalonModels.get(position).getItemDesc());
            viewHolder.projectPrice.setText(beautySalonModels.get(position).getItemPrice());
            // The shop count is concatenated with a fixed suffix, so a null count shows as the
            // text null followed by that suffix.
            viewHolder.projectSoldNumber.setText(beautySalonModels.get(position).getItemShopNum()+"人做过");

        }

        // Each bind replaces the listener from the view's previous row. The listener reads the
        // model at the captured position only when clicked, so it follows the list's contents at
        // click time.
        viewHolder.beautySalonItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same rule as the binding above: type 1 starts BeautySalonHomeActivity
                // with a beautyId extra, and anything else starts
                // BeautySalonProjectDetailsActivity with an itemId extra.
                if(beautySalonModels.get(position).getListType() == 1){
                    Intent intent = new Intent(activity,BeautySalonHomeActivity.class);
                    intent.putExtra("beautyId",beautySalonModels.get(position).getBeautyId());
                    activity.startActivity(intent);
                }else{
                    Intent intent = new Intent(activity,BeautySalonProjectDetailsActivity.class);
                    intent.putExtra("itemId",beautySalonModels.get(position).getItemId());
                    activity.startActivity(intent);
                }

            }
        });

        return convertView;
    }

    class ViewHolder{
        RelativeLayout beautySalonItemLayout;
        ImageView projectImageView;
        TextView projectName;
        TextView distance;

        RelativeLayout bottomBeutySalonLayout;
        RatingBar ratingBar;
        TextView commentNumber;

        RelativeLayout bottomItemLayout;
        TextView projectPrice;
        TextView projectSoldNumber;
        TextView projectDescribe;

    }

}
