/*
 * Shows a beauty project's purchase details as one scrollable page of a view pager. newInstance
 * packs eight strings into the argument Bundle, onCreate copies them into fields, and
 * onViewCreated writes them into five TextViews. The page cannot be refreshed, and it reports page
 * start and end to MobclickAgent. It passes scroll queries and fling distances on to its
 * ScrollView, and its host Activity must implement ConfigurationFragmentCallbacks.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;
import com.zaldemex.beautycloud.ui.beautician.beautician.ConfigurationFragmentCallbacks;
import com.umeng.analytics.MobclickAgent;

public class BeautyProjectShopKnowFragment extends BaseViewPagerFragment {
    public static final String TAG = "tag.BeautyProjectShopKnowFragment";

    private ConfigurationFragmentCallbacks mCallbacks;

    private String effective_start_time = "";
    private String effective_end_time = "";
    private String no_start_time = "";
    private String use_start_time = "";
    private String use_end_time = "";
    private String days = "";
    private String days_sel = "";
    private String bt_know = "";

    private ScrollView mScrollView;
    private TextView mYouXiaoQi, mBuKeYong, mUseTime, mToast, mUseRoles;

    /**
     * Values travel in the argument Bundle so they survive when the system re-creates the
     * fragment; onCreate reads them back under the same keys.
     */
    public static BeautyProjectShopKnowFragment newInstance(String effective_start_time, String effective_end_time, String no_start_time, String use_start_time, String use_end_time, String days, String days_sel, String bt_know) {
        Bundle bundle = new Bundle();
        // Only no_start_time has its backslashes removed, so a value of a\/b is stored as a/b. The
        // other seven strings are stored unchanged.
        String no_start_time2 = no_start_time.replace("\\", "");
        bundle.putString("effective_start_time", effective_start_time);
        bundle.putString("effective_end_time", effective_end_time);
        bundle.putString("no_start_time", no_start_time2);
        bundle.putString("use_start_time", use_start_time);
        bundle.putString("use_end_time", use_end_time);
        bundle.putString("days", days);
        bundle.putString("days_sel", days_sel);
        bundle.putString("bt_know", bt_know);
        BeautyProjectShopKnowFragment frag = new BeautyProjectShopKnowFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built by newInstance, getArguments() is set and every key read
        // below was written there.
        effective_start_time = getArguments().getString("effective_start_time");
        effective_end_time = getArguments().getString("effective_end_time");
        no_start_time = getArguments().getString("no_start_time");
        use_start_time = getArguments().getString("use_start_time");
        use_end_time = getArguments().getString("use_end_time");
        days = getArguments().getString("days");
        days_sel = getArguments().getString("days_sel");
        bt_know = getArguments().getString("bt_know");

    }

    @Override
    public void onResume() {
        super.onResume();
        // This call is paired with onPageEnd in onPause, so the analytics page time covers only
        // the period the fragment is resumed.
        MobclickAgent.onPageStart("BeautyProjectShopKnowFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("BeautyProjectShopKnowFragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ui_find_beauty_project_detail_shop_know, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The refresh layout is set up and then disabled at once, which is why onRefresh is empty.
        initRefreshLayout();
        enableSwipeRefresh(false);

        mScrollView = view.findViewById(R.id.mScrollView);

        mYouXiaoQi = view.findViewById(R.id.mYouXiaoQi);
        mBuKeYong = view.findViewById(R.id.mBuKeYong);
        mUseTime = view.findViewById(R.id.mUseTime);
        mToast = view.findViewById(R.id.mToast);
        mUseRoles = view.findViewById(R.id.mUseRoles);
        // Each range is shown as start~end, so empty start and end strings still show a lone ~.
        mYouXiaoQi.setText(effective_start_time + "~" + effective_end_time);
        mBuKeYong.setText(no_start_time);
        mUseTime.setText(use_start_time + "~" + use_end_time);
        mToast.setText(days + "提醒");
        mUseRoles.setText(bt_know);
    }

    @Override
    public void onRefresh() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check fails fast at attach time when the host lacks ConfigurationFragmentCallbacks,
        // so the cast below cannot throw ClassCastException.
        if (!(activity instanceof ConfigurationFragmentCallbacks)) {
            throw new IllegalStateException(
                    "Holding activity must implement ConfigurationFragmentCallbacks");
        }
        mCallbacks = (ConfigurationFragmentCallbacks) activity;
    }


    @Override
    public CharSequence getTitle(Resources resources) {
        return "购买须知";
    }

    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // This returns false before the view exists, while mScrollView is still null, so callers
        // treat the page as not scrollable.
        return mScrollView != null && mScrollView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        // A fling's distance y becomes a smooth scroll of the ScrollView; duration is not used,
        // and the call is skipped before the view exists.
        if (mScrollView != null) {
            mScrollView.smoothScrollBy(0, y);
        }
    }
}
