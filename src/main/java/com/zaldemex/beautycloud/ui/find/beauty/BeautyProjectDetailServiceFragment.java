/*
 * Shows a project's service steps in a list, with the service description in a footer after them,
 * as one page of a view pager. newInstance packs the step list and description into the arguments,
 * and onCreate unpacks them. onViewCreated then builds the list with the footer and the step
 * adapter; swipe refresh is switched off and onRefresh does nothing. The holding activity must
 * implement ConfigurationFragmentCallbacks. canScrollVertically and onFlingOver answer scroll
 * queries and pass flings on to the list.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.beauty.ServiceDetailObject;
import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;
import com.zaldemex.beautycloud.ui.beautician.beautician.ConfigurationFragmentCallbacks;
import com.zaldemex.beautycloud.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BeautyProjectDetailServiceFragment extends BaseViewPagerFragment {

    protected List<ServiceDetailObject> serviceDetailObjectArrayList = new ArrayList<ServiceDetailObject>();
    protected String service_desc = "";
    protected BeautyProjectDetailServiceAdapter beautyProjectDetailServiceAdapter;
    private ListView mListView;
    protected View mFooterView;
    protected TextView mDesc;
    private ConfigurationFragmentCallbacks mCallbacks;

    /**
     * The whole step list is stored as the single element of a wrapper list. onCreate reads
     * element 0 back, so both sides depend on this one-element layout.
     */
    public static BeautyProjectDetailServiceFragment newInstance(List<ServiceDetailObject> serviceDetailObjectArrayList, String service_desc) {
        Bundle bundle = new Bundle();
        ArrayList wrapper = new ArrayList();
        wrapper.add(serviceDetailObjectArrayList);
        bundle.putString("service_desc", service_desc);
        bundle.putParcelableArrayList("serviceDetailObjectArrayList", wrapper);
        BeautyProjectDetailServiceFragment mFrag = new BeautyProjectDetailServiceFragment();
        mFrag.setArguments(bundle);
        return mFrag;
    }

    public void onResume() {
        super.onResume();
        // Page start here pairs with page end in onPause under the same name, so analytics count
        // each visible stretch of this page.
        MobclickAgent.onPageStart("BeautyProjectDetailServiceFragment");
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BeautyProjectDetailServiceFragment");
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        service_desc = getArguments().getString("service_desc");
        // Unwraps the list stored by newInstance. The arguments must come from that factory, or
        // these keys are absent.
        serviceDetailObjectArrayList = (List) getArguments().getParcelableArrayList("serviceDetailObjectArrayList").get(0);
        Logger.e("serviceDetailObjectArrayList---->" + serviceDetailObjectArrayList.size());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_find_beauty_project_detail_service, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRefreshLayout();
        // This page has nothing to reload, so swipe refresh is turned off once the refresh layout
        // is set up.
        enableSwipeRefresh(false);
        mListView = (ListView) view.findViewById(R.id.mListView);
        mFooterView = activity.getLayoutInflater().inflate(R.layout.ui_find_beauty_project_detail_service_head, null);
        mDesc = (TextView) mFooterView.findViewById(R.id.mDesc);
        // The footer is added before setAdapter, as older ListView versions require footers to be
        // added before an adapter is set.
        mListView.addFooterView(mFooterView);
        mDesc.setText(service_desc);
        beautyProjectDetailServiceAdapter = new BeautyProjectDetailServiceAdapter(activity, serviceDetailObjectArrayList);
        mListView.setAdapter(beautyProjectDetailServiceAdapter);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time when the activity lacks the callbacks interface, instead of at a
        // later use of mCallbacks.
        if (!(activity instanceof ConfigurationFragmentCallbacks)) {
            throw new IllegalStateException("Holding activity must implement ConfigurationFragmentCallbacks");
        }
        mCallbacks = (ConfigurationFragmentCallbacks) activity;
    }

    @Override
    public CharSequence getTitle(Resources r) {
        return "服务详情";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false until onViewCreated has found the list, so callers treat the page as not
        // scrollable before then.
        return mListView != null && mListView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // Scrolls the list by y pixels. The duration is not used, and a call made before the view
        // exists is ignored.
        if (mListView != null)
            mListView.smoothScrollBy(0, y);
    }

    public static final String TAG = "tag.BeautyProjectDetailServiceFragment";

}
