/*
 * Renders BeautySalonComment entries as rows with the reviewer's avatar, name, time and text, the
 * reviewed project's picture and details, a preview of the comment photos, and three star ratings.
 * getView fills every part from the model at the given position. Images load through the shared
 * ImageLoader with two option sets prepared in the constructor. Scores arrive as strings and are
 * parsed to floats for the rating bars.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.BeautySalonComment;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zaldemex.beautycloud.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BeautySalonCommentAdapter extends BaseAdapter {
    private Activity activity;
    private List<BeautySalonComment> beautySalonComments = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private ViewHolder viewHolder;

    /**
     * Used for comment photos, while options413 is used for the avatar and the project picture.
     */
    DisplayImageOptions options640_293;
    DisplayImageOptions options413;

    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private Boolean isProject; //判断是美容院评论还是项目评论

    public BeautySalonCommentAdapter(Activity activity, List<BeautySalonComment> beautySalonComments,Boolean isProject) {
        this.activity = activity;
        this.beautySalonComments = beautySalonComments;
        this.isProject = isProject;
        mLayoutInflater = activity.getLayoutInflater();
        options640_293 = Options.getListOptions640_293();
        options413 = Options.getListOptions413();
    }

    @Override
    public int getCount() {
        return beautySalonComments.size();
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
            convertView = mLayoutInflater.inflate(R.layout.adapter_beauty_salon_comment, null);

            viewHolder =new ViewHolder();
            viewHolder.userImageView = (RoundImageView)convertView.findViewById(R.id.userImageView);
            viewHolder.userName = (TextView) convertView.findViewById(R.id.userName);
            viewHolder.userCommentTime = (TextView) convertView.findViewById(R.id.userCommentTime);
            viewHolder.commentContent = (TextView) convertView.findViewById(R.id.commentContent);

            viewHolder.projectImage = (ImageView) convertView.findViewById(R.id.projectImage);
            viewHolder.projectName = (TextView) convertView.findViewById(R.id.projectName);
            viewHolder.projectDiscrabe = (TextView) convertView.findViewById(R.id.projectDiscrabe);

            viewHolder.imageLayout = (LinearLayout)convertView.findViewById(R.id.imageLayout);
            viewHolder.OneImg = (ImageView)convertView.findViewById(R.id.OneImg);
            viewHolder.moreLayout = (LinearLayout)convertView.findViewById(R.id.moreLayout);
            viewHolder.MoreImg = (ImageView)convertView.findViewById(R.id.MoreImg);

            viewHolder.environmentScore = (RatingBar) convertView.findViewById(R.id.environmentScore);
            viewHolder.serviceScore = (RatingBar) convertView.findViewById(R.id.serviceScore);
            viewHolder.resultScore = (RatingBar) convertView.findViewById(R.id.resultScore);

            viewHolder.projectLayout =(RelativeLayout)convertView.findViewById(R.id.projectLayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The avatar URL goes to the loader as is, with no empty check.
        imageLoader.displayImage(beautySalonComments.get(position).getCommentFace(), viewHolder.userImageView, options413);
        viewHolder.userName.setText(beautySalonComments.get(position).getCommentNickname());
        // The comment time is passed through StringUtils.timestamp2Date and then
        // StringUtils.friendly_time before display.
        viewHolder.userCommentTime.setText(StringUtils.friendly_time(StringUtils.timestamp2Date(beautySalonComments.get(position).getCommentTime())));
        viewHolder.commentContent.setText(beautySalonComments.get(position).getCommentContent());

        // getItemPic must be non-null; with no picture the pending load is cancelled and the
        // ImageView cleared, so a recycled row doesn't keep the previous project image.
        if(beautySalonComments.get(position).getItemPic().size() > 0){
            imageLoader.displayImage(beautySalonComments.get(position).getItemPic().get(0), viewHolder.projectImage, options413);
        }else{
            imageLoader.cancelDisplayTask(viewHolder.projectImage);
            viewHolder.projectImage.setImageDrawable(null);
        }
        viewHolder.projectName.setText(beautySalonComments.get(position).getItemTitle());
        viewHolder.projectDiscrabe.setText(beautySalonComments.get(position).getItemDesc());


        // With no photos imageLayout is hidden, one photo is shown in OneImg, and two or more show
        // only the first in MoreImg inside moreLayout, so four photos display the first one with
        // the more layout.
        if(beautySalonComments.get(position).getCommentPic().size() > 0){
            viewHolder.imageLayout.setVisibility(View.VISIBLE);

            // Both OneImg and moreLayout get their visibility set in each branch because the
            // recycled view may come from a row with a different photo count.
            if(beautySalonComments.get(position).getCommentPic().size() > 1){
                viewHolder.moreLayout.setVisibility(View.VISIBLE);
                viewHolder.OneImg.setVisibility(View.GONE);
                imageLoader.displayImage(beautySalonComments.get(position).getCommentPic().get(0), viewHolder.MoreImg, options640_293);
            }else{
                viewHolder.OneImg.setVisibility(View.VISIBLE);
                viewHolder.moreLayout.setVisibility(View.GONE);
                imageLoader.displayImage(beautySalonComments.get(position).getCommentPic().get(0), viewHolder.OneImg, options640_293);
            }

        }else{
            viewHolder.imageLayout.setVisibility(View.GONE);
        }


        // Each score is parsed with Float.parseFloat, so a null score throws NullPointerException
        // and a blank or non-numeric one throws NumberFormatException; "4.5" sets a rating of 4.5.
        viewHolder.environmentScore.setRating(Float.parseFloat(beautySalonComments.get(position).getConditionScore()));
        viewHolder.serviceScore.setRating(Float.parseFloat(beautySalonComments.get(position).getServiceScore()));
        viewHolder.resultScore.setRating(Float.parseFloat(beautySalonComments.get(position).getEffetScore()));


        return convertView;
    }
    /**
     * Holds the row's views, found once at inflate time; it is stored as the row view's tag and
     * read back when the view is recycled.
     */
    class ViewHolder{
        //用户信息
        RoundImageView userImageView;
        TextView userName;
        TextView userCommentTime;
        TextView commentContent;
        //项目信息
        RelativeLayout projectLayout;
        ImageView projectImage;
        TextView projectName;
        TextView projectDiscrabe;

        LinearLayout imageLayout;
        ImageView OneImg;
        LinearLayout moreLayout;
        ImageView MoreImg;

        RatingBar environmentScore;
        RatingBar serviceScore;
        RatingBar resultScore;
    }

}
