/*
 * Previews the BimpModel items of the static Bimp.drr0 list in a swipeable pager, opening at a
 * position taken from the launching intent. onCreate loads the layout and binds the views. It then
 * reads the list and position in initData and attaches the adapter in initView. Each page is a
 * PhotoView showing either a local image from the item's URL (type 0) or the item's stored video
 * bitmap. The single shared flag above the pager is kept matching the shown page, so that a tap
 * plays that item's video.
 */
package com.zaldemex.beautycloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.utils.ImageDownLoader;
import com.zaldemex.beautycloud.utils.image_tools.PhotoView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ImagePriviewActivity0 extends BaseActivity {

    @InjectView(R.id.mViewPager)
    ViewPager mViewPager;
    @InjectView(R.id.vedioFlag)
    ImageView vedioFlag;

    /**
     * Holds the same list object as Bimp.drr0, so the remove in initData changes it for any other
     * code reading that field.
     */
    private List<BimpModel> list;
    private Intent intent;
    private int position;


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
        setContentView(R.layout.activity_image_priview);
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initData() {
        // The inherited activity field set here is what the adapter's listeners pass to the Intent
        // and to startActivity.
        activity = this;
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            list = Bimp.drr0;
            // -100 is the fallback when the extra is missing, and the branch below turns it into
            // page 0; a passed index n becomes n + 1, for example 0 opens page 1.
            position = bundle.getInt("preview_postion", -100);
            if(list != null && list.size() > 0 && "".equals(list.get(0))){
                list.remove(0);
            }else if (position == -100) {
                position = 0;
            }else{
                position++;
            }
        }
    }

    private void initView() {
        mViewPager.setAdapter(new ImagePreviewAdapter());
        mViewPager.setCurrentItem(position);
    }


    class ImagePreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The page count comes straight from the shared list, so the list must be set before
            // the adapter is attached.
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            if (list.get(position).getType() == 0) {
                // The single shared vedioFlag is set here and then reset for the current page in
                // setPrimaryItem.
                vedioFlag.setVisibility(View.GONE);
                ImageDownLoader.showLocationImage(list.get(position).getUrl(), photoView, R.drawable.activity_take_photo_default);
            } else {
                vedioFlag.setVisibility(View.VISIBLE);
                photoView.setImageBitmap(list.get(position).getVedioBitmap());
            }
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.MATCH_PARENT);
            vedioFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent playIntent = new Intent(activity, VideoPlayerActivity.class);
                    playIntent.putExtra("path", list.get(position).getVedioPath());
                    activity.startActivity(playIntent);
                }
            });
            return photoView;
        }


        @Override
        public void setPrimaryItem(ViewGroup container, final int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Type 0 items hide the flag and every other type shows it, matching the branch in
            // instantiateItem.
            vedioFlag.setVisibility(list.get(position).getType() == 0 ? View.GONE : View.VISIBLE);
            vedioFlag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent playIntent = new Intent(activity, VideoPlayerActivity.class);
                    playIntent.putExtra("path", list.get(position).getVedioPath());
                    activity.startActivity(playIntent);
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object returned by instantiateItem is the PhotoView itself, which is why it can
            // be removed directly and why isViewFromObject compares by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
