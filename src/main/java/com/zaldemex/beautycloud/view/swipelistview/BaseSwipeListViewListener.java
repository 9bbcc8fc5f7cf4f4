/*
 * Empty implementation of SwipeListViewListener, so a subclass overrides only the callbacks it
 * needs.
 */
package com.zaldemex.beautycloud.view.swipelistview;

/**
 * SwipeListViewListener 的空实现，只覆盖需要的回调
 */
public class BaseSwipeListViewListener implements SwipeListViewListener {

	@Override
	public void onDismiss(int[] reverseSortedPositions) {
	}

	@Override
	public void onClickFrontView(int position) {
	}
}
