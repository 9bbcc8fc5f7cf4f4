/*
 * Manages one "load more" row added as a list footer or header. The init methods inflate the row,
 * bind its views and hide it. Callers then move it between loading, a clickable fail state and
 * hidden. A tap in the fail state runs startLoadMore, which shows loading and then calls the
 * LoadMore callback. An init method must run before any show or dismiss call, because those use
 * the views it binds.
 */
package com.zaldemex.beautycloud.ui.base;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

/**
 * 列表底部（或顶部）的加载更多：加载中、加载失败（点击重试）、隐藏（没有更多）
 */
public class FootUpdate {

    public interface LoadMore {
        void loadMore();
    }

    private View mLayout, mProgress;
    private TextView mText;
    private LoadMore mLoadMore;

    public void init(ListView listView, LayoutInflater inflater, LoadMore loadMore) {
        // isSelectable false keeps the row from acting as a list item; taps reach it only through
        // the listener on mLayout.
        listView.addFooterView(initView(inflater, loadMore), null, false);
    }

    public void init(GridViewWithHeaderAndFooter gridView, LayoutInflater inflater, LoadMore loadMore) {
        gridView.addFooterView(initView(inflater, loadMore), null, false);
    }

    /**
     * 放在列表顶部（如聊天记录向上加载更早的消息）
     */
    public void initToHead(ListView listView, LayoutInflater inflater, LoadMore loadMore) {
        listView.addHeaderView(initView(inflater, loadMore), null, false);
    }

    /**
     * Each call replaces the stored views and callback, so a second init leaves this object
     * driving only the newest row.
     */
    private View initView(LayoutInflater inflater, LoadMore loadMore) {
        mLoadMore = loadMore;
        View footer = inflater.inflate(R.layout.foot_update, null);
        mLayout = footer.findViewById(R.id.foot_update_layout);
        mProgress = footer.findViewById(R.id.foot_update_progress);
        mText = (TextView) footer.findViewById(R.id.foot_update_text);
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // The row starts hidden until the caller shows loading or failure.
        dismiss();
        return footer;
    }

    public void showLoading() {
        mLayout.setVisibility(View.VISIBLE);
        // Not clickable while loading, so a tap cannot start a second load.
        mLayout.setClickable(false);
        mProgress.setVisibility(View.VISIBLE);
        mText.setText(R.string.loading);
    }

    /**
     * 加载失败，点击重新加载
     */
    public void showFail() {
        mLayout.setVisibility(View.VISIBLE);
        // Clickable only in the fail state, where a tap retries through startLoadMore.
        mLayout.setClickable(true);
        mProgress.setVisibility(View.GONE);
        mText.setText(R.string.click_me_to_load_more);
    }

    public void dismiss() {
        mLayout.setVisibility(View.GONE);
    }

    public void startLoadMore() {
        // Loading is shown before the callback, so a callback that fails or finishes at once can
        // still call showFail or dismiss.
        showLoading();
        mLoadMore.loadMore();
    }
}
