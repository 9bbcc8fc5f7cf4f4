/*
 * Full-screen image pager with optional deletion. onCreate reads the url list, the start page and
 * the delete flag from the Intent. The @AfterViews init then wires the pager, the delete button
 * and the page counter. A deletion moves the current url from imageUrls into mDelUrls and makes
 * the pager rebuild its pages. finish() returns the removed urls only when delete mode was on.
 */
package com.zaldemex.beautycloud.ui.photopick;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 全屏看图：imageUrls 从 position 张开始；isDelete 时可删除，关闭时把删掉的地址以 mDelUrls 返回（RESULT_OK）
 */
@EActivity(R.layout.ui_photopick_image_pager)
public class ImagePagerActivity extends BaseActivity {
    @ViewById
    ViewPager mViewPager;
    @ViewById
    TextView mIndicator, mDelete;
    /**
     * Replaced by the Intent's list in onCreate. The adapter reads this field live, so a removal
     * shows after notifyDataSetChanged.
     */
    protected ArrayList<String> imageUrls = new ArrayList<String>();
    /**
     * Urls removed during this session, in deletion order; finish() hands them back.
     */
    protected ArrayList<String> mDelUrls = new ArrayList<String>();
    protected int position = 0;
    protected boolean isDelete = false;
    protected ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the @AfterViews init, so the list and position are ready when the adapter is
        // attached.
        imageUrls = getIntent().getStringArrayListExtra("imageUrls");
        position = getIntent().getIntExtra("position", 0);
        isDelete = getIntent().getBooleanExtra("isDelete", false);
    }

    @AfterViews
    protected void init() {
        mDelete.setVisibility(isDelete ? View.VISIBLE : View.GONE);
        mDelete.setOnClickListener(onClickDelete);
        mViewPager.setAdapter(imagePagerAdapter);
        // Set after the adapter so the page exists. For example, position 2 with five urls opens
        // the third image and the counter reads 3/5.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                updateIndicator();
            }
        });
        // The listener is added after setCurrentItem, so the first counter text has to be set by
        // this direct call.
        updateIndicator();
    }

    private void updateIndicator() {
        // Shows a 1-based index over the current size. Item 0 of 4 shows 1/4; after a deletion the
        // total shrinks with the list.
        mIndicator.setText((mViewPager.getCurrentItem() + 1) + "/" + imageUrls.size());
    }

    /**
     * 删除当前这张，删完最后一张即关闭
     */
    protected View.OnClickListener onClickDelete = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Removes the url at the current page index and records it. For example, deleting page
            // 1 of [a,b,c] leaves [a,c], and mDelUrls gains b.
            mDelUrls.add(imageUrls.remove(mViewPager.getCurrentItem()));
            // Finishing here still goes through the overridden finish(), so the caller also gets
            // the last deletion.
            if (imageUrls.isEmpty()) {
                finish();
            } else {
                // Triggers getItemPosition, whose POSITION_NONE makes every page be recreated from
                // the shortened list.
                imagePagerAdapter.notifyDataSetChanged();
                updateIndicator();
            }
        }
    };

    @Override
    public void finish() {
        // Outside delete mode no result is set, so the caller gets the default RESULT_CANCELED.
        if (isDelete) {
            Intent mIntent = new Intent();
            // Sent even when nothing was deleted, so a caller in delete mode always finds the
            // extra.
            mIntent.putStringArrayListExtra("mDelUrls", mDelUrls);
            setResult(RESULT_OK, mIntent);
        }
        super.finish();
    }

    class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int index) {
            // Each page is a new ImageView. Tapping it runs the base class's onClickBack listener.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(onClickBack);
            imageDetailMidfromNetwork(imageView, imageUrls.get(index));
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int index, Object object) {
            // Pages are keyed by the ImageView itself, which is why isViewFromObject compares the
            // view with the object directly.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * 删除后让 ViewPager 重建各页
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
