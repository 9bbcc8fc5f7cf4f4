/*
 * Serves a fixed list of fragment pages to a ViewPager. The pager's instantiateItem and
 * destroyItem calls are collected into one FragmentTransaction, which is created on first need and
 * committed in finishUpdate. Pages leaving the window are detached, not removed, so the same
 * instances are attached again later. setPrimaryItem tracks mCurrentPrimaryItem, switching its
 * menu and user-visible hint on and switching them off on the page it replaces.
 */
package com.zaldemex.beautycloud.ui.beautician.beautician;

import android.content.res.Resources;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zaldemex.beautycloud.ui.base.fragment.BaseViewPagerFragment;

import java.util.List;

/**
 * 主页（美容师、美容院）各页的适配器：页就是给定的这些Fragment，标题取各自的getTitle，
 * 加到FragmentManager时用各自的getSelfTag作tag（宿主重建时按这个tag找回它们）。
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private final Resources mResources;
    /**
     * Holds the caller's list without copying it; its size and order define the pages.
     */
    private final List<BaseViewPagerFragment> mFragments;
    private FragmentTransaction mCurTransaction;
    private Fragment mCurrentPrimaryItem;

    public ViewPagerAdapter(FragmentManager fragmentManager, Resources resources, List<BaseViewPagerFragment> fragments) {
        mFragmentManager = fragmentManager;
        mResources = resources;
        mFragments = fragments;
    }

    public BaseViewPagerFragment getItem(int position) {
        return mFragments.get(position);
    }

    /**
     * Lets an outer scrolling container ask the page at position whether it can still scroll in
     * the given direction.
     */
    public boolean canScrollVertically(int position, int direction) {
        return getItem(position).canScrollVertically(direction);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getItem(position).getTitle(mResources);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        BaseViewPagerFragment fragment = getItem(position);
        // A fragment that is already added or was detached earlier is attached again; one never
        // added is added under its getSelfTag tag.
        if (fragment.isAdded() || fragment.isDetached()) {
            mCurTransaction.attach(fragment);
        } else {
            mCurTransaction.add(container.getId(), fragment, fragment.getSelfTag());
        }
        // Pages other than the current one start hidden, so they neither add menu items nor act as
        // visible.
        if (fragment != mCurrentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (mCurTransaction == null) {
            mCurTransaction = mFragmentManager.beginTransaction();
        }
        // Detaching destroys the page's view but keeps the fragment in the manager so it can be
        // attached again.
        mCurTransaction.detach((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // The commit runs synchronously so page views exist before the pager calls
            // isViewFromObject. Allowing state loss avoids an exception if this runs after the
            // state has been saved.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page matches a view only when that view is the fragment's current root view.
        return ((Fragment) object).getView() == view;
    }
}
