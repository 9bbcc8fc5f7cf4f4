/*
 * Shows a single static layout as a main-screen tab and reports its page views to Umeng analytics.
 */
package com.zaldemex.beautycloud.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldemex.beautycloud.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 首页第四个标签"魔镜"
 */
public class MirrorFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MainScreen"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the onPageStart in onResume under the same name, so each visit is recorded as
        // one start and one end.
        MobclickAgent.onPageEnd("MainScreen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_mirror, container, false);
    }
}
