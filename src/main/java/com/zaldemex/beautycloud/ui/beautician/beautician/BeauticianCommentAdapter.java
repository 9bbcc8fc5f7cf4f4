/*
 * Renders a beautician's customer reviews: avatar, name, time, three scores, the text and an
 * optional grid of pictures. Tapping the avatar opens the reviewer's home page by uid. Rows are
 * recycled through a ViewHodler kept in the view tag, and a recycled row keeps its old state. So
 * each getView sets the grid's visibility in both cases and attaches a fresh avatar listener.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianCommentObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailCommentImgAdapter;
import com.zaldemex.beautycloud.ui.profile.TaHomeActivity_;
import com.zaldemex.beautycloud.ui.view.AutoGridView;
import com.zaldemex.beautycloud.util.ImageLoadTool;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BeauticianCommentAdapter extends BaseAdapter {

    protected Activity activity;
    protected List<BeauticianCommentObject> beauticianCommentObjectList = new ArrayList<>();
    /**
     * One loader is created per adapter and shared by every row's avatar.
     */
    private ImageLoadTool imageLoadTool = new ImageLoadTool();

    public BeauticianCommentAdapter(Activity activity, List<BeauticianCommentObject> beauticianCommentObjects) {
        this.activity = activity;
        // Keeps the caller's list reference; getCount and getView read it directly.
        this.beauticianCommentObjectList = beauticianCommentObjects;
    }

    /**
     * Delegates avatar loading to the shared loader.
     */
    private void loadUserImage(ImageView iv, String imageUrl) {
        imageLoadTool.loadBeauticianImage(iv, imageUrl);
    }

    @Override
    public int getCount() {
        return beauticianCommentObjectList.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id lookup is offered; rows read the list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler;
        // A fresh row is inflated and its views looked up once; later binds take the holder from
        // the tag.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = activity.getLayoutInflater().inflate(R.layout.ui_beautician_home_comment_adapter, parent,
                    false);
            viewHodler.mUserImg = (CircleImageView) convertView.findViewById(R.id.mUserImg);
            viewHodler.mAutoGridView = (AutoGridView) convertView.findViewById(R.id.mAutoGridView);
            viewHodler.mLine = convertView.findViewById(R.id.mLine);
            viewHodler.mScoreEffect = (TextView) convertView.findViewById(R.id.mScoreEffect);
            viewHodler.mUserName = (TextView) convertView.findViewById(R.id.mUserName);
            viewHodler.mUserCommentTime = (TextView) convertView.findViewById(R.id.mUserCommentTime);
            viewHodler.mScorePunctuality = (TextView) convertView.findViewById(R.id.mScorePunctuality);
            viewHodler.mScoreCommunication = (TextView) convertView.findViewById(R.id.mScoreCommunication);
            viewHodler.mUserCommentContent = (TextView) convertView.findViewById(R.id.mUserCommentContent);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // The grid appears only when the review has pictures, and gets a new image adapter for
        // them each bind.
        if (beauticianCommentObjectList.get(position).getEvaluateImg().size() > 0) {
            viewHodler.mAutoGridView.setVisibility(View.VISIBLE);
            ProjectDetailCommentImgAdapter projectDetailCommentImgAdapter = new ProjectDetailCommentImgAdapter
                    (activity, beauticianCommentObjectList.get(position).getEvaluateImg());
            viewHodler.mAutoGridView.setAdapter(projectDetailCommentImgAdapter);
        } else {
            // Hiding the grid here stops a recycled row from still showing the previous review's
            // pictures.
            viewHodler.mAutoGridView.setVisibility(View.GONE);
        }
        loadUserImage(viewHodler.mUserImg, beauticianCommentObjectList.get(position).getEvalUserFace());
        viewHodler.mUserName.setText(beauticianCommentObjectList.get(position).getEvalUserName());
        viewHodler.mUserCommentTime.setText(beauticianCommentObjectList.get(position).getEvalTime());
        viewHodler.mScoreEffect.setText(beauticianCommentObjectList.get(position).getSkillScore());
        viewHodler.mScorePunctuality.setText(beauticianCommentObjectList.get(position).getTimeScore());
        viewHodler.mScoreCommunication.setText(beauticianCommentObjectList.get(position).getCommunicationScore());
        viewHodler.mUserCommentContent.setText(beauticianCommentObjectList.get(position).getEvaluateContent());
        // The listener is replaced on every bind and captures this call's position, so a recycled
        // row opens the reviewer of the review it now shows.
        viewHodler.mUserImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(activity, TaHomeActivity_.class);
                // The reviewer's uid goes to the home page screen as "targetUid".
                mIntent.putExtra("targetUid", beauticianCommentObjectList.get(position).getEvalUid());
                Global.startNewActivity(activity, mIntent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's looked-up views so a recycled row skips the findViewById calls.
     */
    class ViewHodler {
        CircleImageView mUserImg;
        TextView mUserName;
        TextView mUserCommentTime;

        TextView mScoreEffect;
        TextView mScorePunctuality;
        TextView mScoreCommunication;

        TextView mUserCommentContent;
        AutoGridView mAutoGridView;
        View mLine;
    }
}
