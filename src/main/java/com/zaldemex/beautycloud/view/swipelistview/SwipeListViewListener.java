package com.zaldemex.beautycloud.view.swipelistview;

/**
 * SwipeListView 的回调
 */
public interface SwipeListViewListener {

	/** 行被删除（SwipeListView.dismiss），位置从大到小排列 */
	void onDismiss(int[] reverseSortedPositions);

	/** 点击了行的前层视图 */
	void onClickFrontView(int position);
}
