/*
 * Shows one beautician qualification certificate: its intro text, a looping banner of its pictures
 * and a list of linked items. Every onResume calls onRefresh, which shows the refresh indicator
 * and requests the detail for the certId read from the launching intent in onCreate. The response
 * handler fills the certIntro, certPic and item-list fields and records the outcome in errorCode.
 * onFinish then shows a failure dialog or an error message, or binds the fields to the views and
 * reveals the scroll view that init hid. The banner adapter reads certPic live, so the banner is
 * wired once and afterwards only told its data changed.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beautician.BeauticianCertItemObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.RefreshBaseActivity;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.view.AutoListView;
import com.zaldemex.beautycloud.ui.view.loop.AutoScrollLoopViewPager;
import com.zaldemex.beautycloud.ui.view.loop.IndicatorView;
import com.zaldemex.beautycloud.util.Logger;
import com.zaldemex.beautycloud.util.StringUtils;

import org.apache.http.Header;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.ui_beautician_cert_detail)
public class BeauticianCertDetailActivity extends RefreshBaseActivity {

    @ViewById
    ImageView mBackImg;
    @ViewById
    AutoListView mAutoListView;
    @ViewById
    TextView mCertIntro;
    @ViewById
    AutoScrollLoopViewPager mBannerViewPager;
    @ViewById
    IndicatorView mIndicatorView;
    //状态栏
    @ViewById
    View mView;
    @ViewById
    ScrollView mScrollView;

    /**
     * Read from the intent's "certId" extra; if the extra is absent this becomes null and the
     * request URL then carries the text null.
     */
    protected String certId = "";//证书id
    protected String certIntro = "";//证书简介
    /**
     * Replaced as a whole on each successful load; mAdPagerAdapter and the image viewer both read
     * whatever list this field holds at the time.
     */
    protected List<String> certPic = new ArrayList<>();//证书图片
    protected List<BeauticianCertItemObject> beauticianCertItemObjectArrayList = new ArrayList<>();//证书关联项目
    /**
     * Set by the first initBanner call so later refreshes only notify the adapter instead of
     * re-setting it, restarting auto-scroll and adding another page listener.
     */
    protected Boolean bannerIsInit = false;

    protected BeauticianCertDetailAdapter beauticianCertDetailAdapter; //关联项目适配器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.certId = getIntent().getStringExtra("certId");
        setPadding();
    }

    @AfterViews
    protected void init() {
        mBackImg.setOnClickListener(onClickBack);

        initRefreshLayout();

        // Content stays hidden until onFinish sees errorCode 0, so the user never sees empty views
        // before the first load.
        mScrollView.setVisibility(View.GONE);
        setStatusView(mView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on every return to this screen, for example back from the
        // full-size image viewer, so the data is fetched again each time.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        openRefresh(true);
        upLoadData();
    }

    private void upLoadData() {
        // The text from getConstant() is joined into the format pattern itself, so certId fills
        // the single %s at its end.
        String requestUrl = String.format("https://api.salon-cloud.example/v3/Beautician/certDetail" + getConstant() + "certId=%s", certId);
        Logger.e("获取资格证书详情请求地址:" + requestUrl);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.get(requestUrl, null, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Logger.e("获取资格证书详情返回的数据：" + new String(responseBody));
                try {
                    // Outcome codes kept in errorCode: 0 means the data was parsed, a non-zero
                    // server value keeps the server's msg, and -1 marks a body that is not the
                    // expected JSON.
                    jsonObject = new JSONObject(new String(responseBody));
                    errorCode = jsonObject.getInt("error");
                    if (errorCode != 0) {
                        msg = jsonObject.getString("msg");
                    } else {
                        JSONObject djson = jsonObject.getJSONObject("data");
                        certIntro = djson.getString("certIntro");
                        certPic = StringUtils.getUrl(djson.getString("certPic"));
                        beauticianCertItemObjectArrayList = BeauticianCertItemObject.parseBeauticianCertItemObject(djson.getJSONArray("item"));
                    }
                } catch (JSONException e) {
                    Global.errorLog(e);
                    errorCode = -1;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // 1 marks a transport failure; onFinish turns it into the connect-failure dialog.
                errorCode = 1;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                openRefresh(false);
                if (errorCode == 1) {
                    showRequestFailDialog(getString(R.string.connect_service_fail));
                } else if (errorCode == 0) {
                    mCertIntro.setText(certIntro);
                    initBanner();
                    // A new adapter is built on each successful load because the list field was
                    // replaced by the parse.
                    beauticianCertDetailAdapter = new BeauticianCertDetailAdapter(activity, beauticianCertItemObjectArrayList);
                    mAutoListView.setAdapter(beauticianCertDetailAdapter);
                    mScrollView.setVisibility(View.VISIBLE);
                } else {
                    // Covers the parse failure (-1) and any other server code, passing the last
                    // parsed response along.
                    showErrorMsg(errorCode, jsonObject);
                }
            }
        });
    }

    private void initBanner() {
        // On later loads the adapter re-reads certPic, so only a change notice is needed.
        if (bannerIsInit) {
            mAdPagerAdapter.notifyDataSetChanged();
        } else {
            bannerIsInit = true;
            mBannerViewPager.setAdapter(mAdPagerAdapter);
            mBannerViewPager.startAutoScroll();
            // The indicator count is set here, with page 0 selected.
            mIndicatorView.setCount(certPic.size(), 0);
            mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    mIndicatorView.setSelect(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Pages come straight from certPic; for example, three URLs give a count of three and
     * positions 0 to 2.
     */
    private PagerAdapter mAdPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return certPic.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the ImageView itself, so an identity check matches it to its
            // view.
            return view == object;
        }

        /**
         * Create the page for the given position. The adapter is responsible
         * for adding the view to the container given here, although it only
         * must ensure this is done by the time it returns from
         * {@link #finishUpdate(View)}.
         *
         * @param container The containing View in which the page will be shown.
         * @param position  The page position to be instantiated.
         * @return Returns an Object representing the new page. This does not
         * need to be a View, but can be some other container of the
         * page.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(activity);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Tags the view with its page position.
            imageView.setTag(position);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击显示大图
                    Intent intent = new Intent(activity, ImagePagerActivity_.class);
                    // Passes the whole picture list and the tapped position so the viewer opens on
                    // that picture, with deletion turned off.
                    intent.putStringArrayListExtra("imageUrls", (ArrayList<String>) certPic);
                    intent.putExtra("position", position);
                    intent.putExtra("isDelete", false);
                    Global.startNewActivity(activity, intent);
                }
            });

            // Starts loading the picture at this position into the new page before it is added to
            // the pager.
            imageDetailMidfromNetwork(imageView, certPic.get(position));
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are always ImageViews, so this removes the view that instantiateItem added.
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    };
}
