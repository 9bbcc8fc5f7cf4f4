/*
 * Wraps a ListView in the pull-to-refresh base and tells the base when the list sits at its top or
 * bottom edge. When scroll loading is on, a footer is added below the rows. Once a scroll stops or
 * flings at the bottom, startLoading runs. That happens only while mHasMoreData is true, and it
 * switches the footer to its progress state. setHasMoreData and onPullUpRefreshComplete put the
 * footer back to its idle text.
 */
package com.zaldemex.beautycloud.view.refreash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;

/**
 * 下拉刷新的ListView。开启 scrollLoad 时列表底部有一个加载更多的脚，
 * 滑到底部停下时自动加载更多（onPullUpToRefresh），没有更多数据时脚上显示“没有更多”。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {
	private View mFooter;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mScrollLoadEnabled;
	private boolean mHasMoreData = true;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflated against the list for its layout params but not attached; setScrollLoadEnabled
		// adds or removes it later.
		mFooter = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, getRefreshableView(), false);
		mFooterProgress = (ProgressBar) mFooter.findViewById(R.id.pull_to_load_footer_progressbar);
		mFooterHint = (TextView) mFooter.findViewById(R.id.pull_to_load_footer_hint_textview);
		// With mHasMoreData still true this hides the progress bar and shows the normal hint.
		showFooter(false);
		// The list reports its scroll states here, so setting another OnScrollListener on it would
		// stop scroll loading.
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		return new ListView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView listView = getRefreshableView();
		// An empty list counts as at the top; otherwise the first item must be position 0 and must
		// not start above the top padding.
		return listView.getChildCount() == 0
				|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView listView = getRefreshableView();
		int count = listView.getChildCount();
		// ListView counts header and footer views in getCount, so with the footer added the list
		// is ready only once the footer's bottom edge is inside the bottom padding.
		return count == 0 || (listView.getLastVisiblePosition() == listView.getCount() - 1
				&& listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		// Repeated calls with the same value do nothing, so the footer is never added twice.
		if (scrollLoadEnabled == mScrollLoadEnabled) {
			return;
		}
		mScrollLoadEnabled = scrollLoadEnabled;
		if (scrollLoadEnabled) {
			// isSelectable false keeps the footer from being clicked or selected as an item.
			getRefreshableView().addFooterView(mFooter, null, false);
		} else {
			getRefreshableView().removeFooterView(mFooter);
		}
	}

	public void setHasMoreData(boolean hasMoreData) {
		mHasMoreData = hasMoreData;
		// Refreshes the idle hint, e.g. false switches it to the no-more-messages string.
		showFooter(false);
	}

	@Override
	protected void startLoading() {
		// Without more data no load starts and the footer keeps its no-more hint.
		if (mHasMoreData) {
			showFooter(true);
			super.startLoading();
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		showFooter(false);
	}

	private void showFooter(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(loading ? R.string.pull_to_refresh_header_hint_loading
				: mHasMoreData ? R.string.pull_to_refresh_footer_hint_normal : R.string.pushmsg_center_no_more_msg);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires when the state becomes idle or fling, not while the finger drags, and only if the
		// last row is fully in view.
		if (mScrollLoadEnabled && scrollState != SCROLL_STATE_TOUCH_SCROLL && isReadyForPullUp()) {
			startLoading();
		}
	}

	/**
	 * Required by OnScrollListener; loading depends only on state changes.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
