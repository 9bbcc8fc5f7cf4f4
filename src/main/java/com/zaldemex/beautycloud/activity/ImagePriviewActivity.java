/*
 * Shows a swipeable full-screen preview of the BimpModel items held in the static Bimp.drr list,
 * starting at a page picked from the launching intent. onCreate sets the layout and binds the
 * views. initData then reads the list and start position, and initView attaches the adapter and
 * jumps to that page. The adapter builds a PhotoView per page: type 0 items get a local image from
 * the item's URL, and other items get a stored bitmap. One shared video flag is kept in step with
 * the page on screen, and tapping it opens VideoPlayerActivity with that item's video path.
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

public class ImagePriviewActivity extends BaseActivity {

    @InjectView(R.id.mViewPager)
    ViewPager mViewPager;
    @InjectView(R.id.vedioFlag)
    ImageView vedioFlag;

    /**
     * The same list object as Bimp.drr, not a copy, so removing from it here also changes it for
     * every other holder of that field.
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
        // Injection must follow setContentView, since the bound views are found in that layout,
        // and precede initView, which uses mViewPager.
        ButterKnife.inject(this);
        initData();
        initView();
    }

    private void initData() {
        // Sets the inherited activity field, which the flag's click listeners use as the Context
        // to start the player.
        activity = this;
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            list = Bimp.drr;
            // -100 marks an absent extra, and the else-if turns it into page 0; any passed value
            // is shifted by one, for example 2 opens page 3.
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
        // Called after setAdapter because ViewPager clamps the index to the adapter's page count,
        // here list.size().
        mViewPager.setCurrentItem(position);
    }


    class ImagePreviewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            PhotoView photoView = new PhotoView(container.getContext());
            if (list.get(position).getType() == 0) {
                // vedioFlag is one view shared by all pages, so each instantiated page overwrites
                // its visibility and its click target until setPrimaryItem sets them for the shown page.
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
                    // position is the page this listener was built for, which can differ from the
                    // page on screen, since the pager also builds neighbouring pages.
                    playIntent.putExtra("path", list.get(position).getVedioPath());
                    activity.startActivity(playIntent);
                }
            });
            return photoView;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, final int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Apply the shared flag's visibility and click target for the page being shown.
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
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
