/*
 * Shows one album image with its position and caption. onCreateView binds the views, then initData
 * reads the URL, index, total, title and content from the arguments and strips thumbnail
 * parameters from the URL. initView chooses how to render the image: a URL ending in .gif loads in
 * the WebView, and any other URL goes through the shared ImageLoader into the PhotoView. The
 * counter, salon name and content text are then filled from the same arguments.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.LogUtils;
import com.zaldemex.beautycloud.utils.Options;
import com.zaldemex.beautycloud.utils.image_tools.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 相册中查看图片的Fragment
 */
public class ImageFragment extends Fragment {

    @InjectView(R.id.image)
    PhotoView image;
    @InjectView(R.id.number)
    TextView number;
    @InjectView(R.id.gifWebView)
    WebView gifWebView;
    @InjectView(R.id.beautysalonName)
    TextView beautysalonName;
    @InjectView(R.id.contentTv)
    TextView contentTv;
    private Activity activity;
    DisplayImageOptions options;
    private int index;
    private int total;
    private String url;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private String title;
    private String content;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_photo_galleryactivity_item, container, false);
        ButterKnife.inject(this, rootView);
        initData();
        initView();
        setListener();
        return rootView;
    }

    private void initData() {
        activity = getActivity();
        options = Options.getListOptions413();
        Bundle bundle = getArguments();
        // getArguments must be non-null. A missing URL becomes an empty string, which passes
        // through the replace below unchanged.
        url = bundle.getString("NET_PHOTO_URL", "");

        //把缩略图的url地址，转换成大图的url地址
        Pattern pattern = Pattern.compile("@[0-9\\.]*[a-z]_[0-9]*_");
        Matcher matcher = pattern.matcher(url);
        String url1 = matcher.replaceAll("");//去掉「@230q_1w_」这类缩略图参数
        LogUtils.e("TAG:大图的链接地址:" + url1);
        url = url1;

        // INDEX is zero-based and TOTAL_IMAGES defaults to 0. title and content have no default
        // and stay null if absent.
        index = bundle.getInt("INDEX", 0);
        total = bundle.getInt("TOTAL_IMAGES", 0);
        title=bundle.getString("title");
        content=bundle.getString("content");
    }

    private void initView() {
        // The suffix check is case-sensitive and runs on the stripped URL. Only one of the two
        // views is made visible, so they never overlap.
        if (url.endsWith(".gif")) {//如果是GIF
            image.setVisibility(View.GONE);
            gifWebView.setVisibility(View.VISIBLE);
            gifWebView.getSettings().setJavaScriptEnabled(true);
            gifWebView.getSettings().setUseWideViewPort(true);
            gifWebView.getSettings().setLoadWithOverviewMode(true);
            gifWebView.getSettings().setBuiltInZoomControls(false);
            gifWebView.getSettings().setDisplayZoomControls(false);
            gifWebView.getSettings().setSupportZoom(false);
            gifWebView.setVerticalScrollBarEnabled(false);
            gifWebView.setHorizontalScrollBarEnabled(false);
            gifWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
            gifWebView.loadUrl(url);
        } else {
            image.setVisibility(View.VISIBLE);
            gifWebView.setVisibility(View.GONE);
            //加载图片
            imageLoader.displayImage(url, image, options);
        }
        // The index is shifted to one-based for display; for example, INDEX 2 with TOTAL_IMAGES 5
        // shows "3/5".
        number.setText((index + 1) + "/" + total);
        //设置美容院名称
        beautysalonName.setText(title);
        contentTv.setText(content);
    }

    private void setListener() {
    }
}
