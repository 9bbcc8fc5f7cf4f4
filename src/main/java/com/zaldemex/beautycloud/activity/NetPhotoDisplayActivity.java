/*
 * Full-screen pager of network images. The launching intent supplies the url list, the start
 * index, a title and content, and each page is an ImageFragment built from them. The adapter reads
 * urls for both its count and each page, so the list must be loaded before the adapter is set.
 * Umeng analytics are told about resume and pause.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.config.Constants;
import com.zaldemex.beautycloud.fragment.ImageFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 网络图片浏览：每页一个 ImageFragment，从 postion 那张开始
 */
public class NetPhotoDisplayActivity extends BaseActivity {

    @InjectView(R.id.backImage)
    ImageView backImage;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;

    private ArrayList<String> urls;
    private int postion;
    private String title;
    private String content;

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
        setContentView(R.layout.activity_net_photo_display);
        ButterKnife.inject(this);
        // Set again after the base class so the shared activity field points at this page.
        activity = this;
        Intent intent = getIntent();
        urls = intent.getStringArrayListExtra("urls");
        postion = intent.getIntExtra("postion", 0);
        title = intent.getStringExtra("title");
        content = intent.getStringExtra("content");

        // The state pager adapter creates fragments on demand and can drop off-screen ones, so
        // every value a page needs goes into its arguments rather than into fields.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ImageFragment fragment = new ImageFragment();
                Bundle bundle = new Bundle();
                bundle.putString(Constants.NETPHOTOURL, urls.get(position));
                // Index and total let each page show its place; for example, the second of five
                // images sends index 1 and total 5.
                bundle.putInt(Constants.INDEX, position);
                bundle.putInt(Constants.TOTAL_IMAGES, urls.size());
                bundle.putString("title", title);
                bundle.putString("content", content);
                fragment.setArguments(bundle);
                return fragment;
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        // Must follow setAdapter; before that the pager has no items to move to.
        viewPager.setCurrentItem(postion);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
