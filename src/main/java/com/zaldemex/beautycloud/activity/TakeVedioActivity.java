/*
 * Capture screen that only inflates activity_take_video in onCreate and reports resume and pause
 * to the MobclickAgent analytics agent. Its view fields carry @InjectView ids that the generated
 * injector matches one by one. initData, initView and setListener are private helpers.
 */
package com.zaldemex.beautycloud.activity;

import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.ProgressView;
import com.umeng.analytics.MobclickAgent;

public class TakeVedioActivity extends BaseActivity {


    @InjectView(R.id.videoView)
    SurfaceView videoView;
    @InjectView(R.id.close)
    ImageView close;
    @InjectView(R.id.changeCamera)
    ImageView changeCamera;
    @InjectView(R.id.isFlash)
    ImageView isFlash;
    @InjectView(R.id.recentImage)
    ImageView recentImage;
    @InjectView(R.id.doTakePhoto)
    ImageView doTakePhoto;
    @InjectView(R.id.videoicon)
    ImageView mVideoIconView;
    @InjectView(R.id.recorderProgress)
    ProgressView progressView;
    @InjectView(R.id.takePhotoLayout)
    RelativeLayout takePhotoLayout;
    private boolean isRecording = false;
    private String mSaveRoot;

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call in onPause, so each visible period is
        // reported with both a start and an end.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_video);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Stores this activity in the activity field inherited from BaseActivity.
        activity = this;
    }

    /**
     * 初始化View
     */
    private void initView() {
    }

    /**
     * 设置事件监听
     */
    private void setListener() {
    }
}
