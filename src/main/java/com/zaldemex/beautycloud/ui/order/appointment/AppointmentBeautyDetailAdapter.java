/*
 * Lists appointment comments. Each row shows the commenter's avatar, name, time, score as text and
 * as a rating bar, the comment text, and an image grid only when the comment has images. A marker
 * appears when the commenter's uid equals the uid given to the constructor. Tapping the avatar
 * opens the user's own profile for that uid, or otherwise another user's home page with
 * "targetUid" set. Row views are cached in a ViewHodler kept in each row's tag.
 */
package com.zaldemex.beautycloud.ui.order.appointment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.BeautyCommentObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailCommentImgAdapter;
import com.zaldemex.beautycloud.ui.profile.TaHomeActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileHomeActivity_;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AppointmentBeautyDetailAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * The empty default is replaced by the constructor's list; positions index straight into it.
     */
    private List<BeautyCommentObject> beautyCommentObjectList = new ArrayList<>();
    /**
     * Compared with each comment's eval uid, both for the "my comment" marker and to choose the
     * avatar click target.
     */
    private String uid = "";
    /**
     * A single loader instance serves every row this adapter binds.
     */
    private ImageLoadTool imageLoadTool = new ImageLoadTool();


    public AppointmentBeautyDetailAdapter(Activity activity, List<BeautyCommentObject> beautyCommentObjectList, String uid) {
        this.activity = activity;
        this.beautyCommentObjectList = beautyCommentObjectList;
        this.uid = uid;
    }

    private void loadUserImage(ImageView image, String url) {
        imageLoadTool.loadBeauticianImage(image, url);
    }

    @Override
    public int getCount() {
        return beautyCommentObjectList.size();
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

        ViewHodler viewHodler;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_order_appointment_beauty_detail_adapter, parent, false);
            viewHodler.mUserImg = (CircleImageView) convertView.findViewById(R.id.mUserImg);
            viewHodler.mUserName = (TextView) convertView.findViewById(R.id.mUserName);
            viewHodler.mUserCommentTime = (TextView) convertView.findViewById(R.id.mUserCommentTime);
            viewHodler.mScore = (TextView) convertView.findViewById(R.id.mScore);
            viewHodler.mUserCommentContent = (TextView) convertView.findViewById(R.id.mUserCommentContent);
            viewHodler.mRatingBar = (RatingBar) convertView.findViewById(R.id.mRatingBar);
            viewHodler.mAutoGridView = (AutoGridView) convertView.findViewById(R.id.mAutoGridView);
            viewHodler.mLine = convertView.findViewById(R.id.mLine);
            viewHodler.mIsMyComment = (TextView) convertView.findViewById(R.id.mIsMyComment);

            convertView.setTag(viewHodler);
        } else {

            viewHodler = (ViewHodler) convertView.getTag();
        }

        // The avatar is reloaded on every bind, so a recycled row gets the current comment's image
        // URL.
        loadUserImage(viewHodler.mUserImg, beautyCommentObjectList.get(position).getEvalUserFace());
        viewHodler.mUserName.setText(beautyCommentObjectList.get(position).getEvalUserName());
        viewHodler.mUserCommentTime.setText(beautyCommentObjectList.get(position).getEvalTime());
        viewHodler.mScore.setText(beautyCommentObjectList.get(position).getEnvScore());
        // The score string is parsed with Float.parseFloat, so "4.5" sets a rating of 4.5, and a
        // non-numeric score throws NumberFormatException during binding.
        viewHodler.mRatingBar.setRating(Float.parseFloat(beautyCommentObjectList.get(position).getEnvScore()));
        viewHodler.mUserCommentContent.setText(beautyCommentObjectList.get(position).getEvaluateContent());

        // A new image adapter is built per bind, and the grid is hidden when there are no images
        // so a recycled row never keeps images from an earlier comment.
        if (beautyCommentObjectList.get(position).getEvaluateImg().size() > 0) {
            viewHodler.mAutoGridView.setVisibility(View.VISIBLE);
            ProjectDetailCommentImgAdapter projectDetailCommentImgAdapter
                    = new ProjectDetailCommentImgAdapter(activity, beautyCommentObjectList.get(position).getEvaluateImg());
            viewHodler.mAutoGridView.setAdapter(projectDetailCommentImgAdapter);
        } else {
            viewHodler.mAutoGridView.setVisibility(View.GONE);
        }

        // Both branches set visibility, so a reused row never keeps the marker from its previous
        // comment.
        if (beautyCommentObjectList.get(position).getEvalUid().equals(uid)) {
            viewHodler.mIsMyComment.setVisibility(View.VISIBLE);
        } else {
            viewHodler.mIsMyComment.setVisibility(View.GONE);
        }

        // The listener is replaced on each bind, and it captures the final position, so a recycled
        // row opens the profile for its current comment.
        viewHodler.mUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (uid.equals(beautyCommentObjectList.get(position).getEvalUid())) {
                    // The user's own profile needs no target extra, unlike the TaHomeActivity_
                    // branch.
                    Global.startNewActivity(activity, new Intent(activity, ProfileHomeActivity_.class));
                } else {
                    Intent mIntent = new Intent(activity, TaHomeActivity_.class);
                    mIntent.putExtra("targetUid", beautyCommentObjectList.get(position).getEvalUid());
                    Global.startNewActivity(activity, mIntent);
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation and reused whenever the row is
     * recycled.
     */
    class ViewHodler {
        CircleImageView mUserImg;
        TextView mUserName, mUserCommentTime, mScore, mUserCommentContent, mIsMyComment;
        AutoGridView mAutoGridView;
        RatingBar mRatingBar;
        View mLine;
    }
}
