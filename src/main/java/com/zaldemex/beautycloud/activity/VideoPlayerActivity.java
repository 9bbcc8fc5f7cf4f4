/*
 * Plays the video file named by the intent's path extra in a VideoView with standard media
 * controls, and finishes the page when playback completes. Analytics are told about resume and
 * pause.
 */
package com.zaldemex.beautycloud.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.zaldemex.beautycloud.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 播放本地视频（extra path），播完关闭
 */
public class VideoPlayerActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.activity_video_player);
        activity = this;
        videoView = (VideoView) findViewById(R.id.videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(getIntent().getStringExtra("path"));
        // Closing on completion returns the user to the previous screen without tapping back.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        // Playback is requested at once; VideoView begins once the file is prepared.
        videoView.start();
    }
}
