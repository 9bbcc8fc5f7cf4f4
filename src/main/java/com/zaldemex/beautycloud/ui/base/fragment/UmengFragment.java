package com.zaldemex.beautycloud.ui.base.fragment;

import android.support.v4.app.Fragment;

/**
 * 友盟统计的页面基类：每个 Fragment 在自己的 onResume/onPause 中调用
 * MobclickAgent.onPageStart/onPageEnd，宿主页面的 onResume/onPause 计算使用时长
 */
public class UmengFragment extends Fragment {
}
