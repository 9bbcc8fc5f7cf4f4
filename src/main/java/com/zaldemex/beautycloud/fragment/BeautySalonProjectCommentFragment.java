/*
 * Shows a project's comments as a list inside a support-library fragment. onCreateView inflates
 * the layout, binds the list view, stores the host activity, then attaches an adapter backed by
 * the fragment's own comment list. Page-tracking start and end calls are paired in onResume and
 * onPause.
 */
package com.zaldemex.beautycloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.adapter.BeautySalonCommentAdapter;
import com.zaldemex.beautycloud.model.BeautySalonComment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 影楼项目详情->评论fragment
 */
public class BeautySalonProjectCommentFragment extends Fragment {
    @InjectView(R.id.id_stickynavlayout_innerscrollview)
    ListView commentListView;
    private Activity activity;
    private BeautySalonCommentAdapter beautySalonCommentAdapter;
    /**
     * Created at construction so the adapter always receives a non-null list, even when it is
     * empty.
     */
    private List<BeautySalonComment> beautySalonComments = new ArrayList<BeautySalonComment>();

    public BeautySalonProjectCommentFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_comment, container, false);
        // Binding must come first: initView calls setAdapter on commentListView, which is null
        // until inject runs.
        ButterKnife.inject(this, rootView);
        // Runs before initView because the adapter is built with the activity stored here.
        initData();
        initView();
        setListener();
        return rootView;
    }

    private void initData() {
        activity = getActivity();
    }

    private void initView() {
        beautySalonCommentAdapter = new BeautySalonCommentAdapter(activity, beautySalonComments, true);
        commentListView.setAdapter(beautySalonCommentAdapter);
    }

    private void setListener() {

    }
}
