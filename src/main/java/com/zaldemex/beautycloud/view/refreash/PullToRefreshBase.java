/*
 * Stacks a header, whose height starts at 0, above the content view that the subclass supplies
 * with weight 1. Interception starts a pull once a drag passes the touch slop in an allowed
 * direction and the subclass reports the content at that edge. onTouchEvent then sizes the header
 * to half the drag and, on release, refreshes or loads when the pull reached the header height.
 * mRefreshing and mLoading block repeat callbacks until the matching complete method is called.
 */
package com.zaldemex.beautycloud.view.refreash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;

/**
 * 下拉刷新控件：内容视图在顶部时往下拉，头部露出，拉过头部高度后松手即刷新
 * （回调 onPullDownToRefresh），页面加载完调用 onPullDownRefreshComplete 收起头部。
 * 开启 pullLoad 时，在底部往上拉过同样距离松手即加载更多（onPullUpToRefresh）。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** 手指移动距离与头部拉开距离之比 */
	private static final float FRICTION = 2f;

	private T mRefreshableView;
	private View mHeader;
	private ProgressBar mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	private final int mHeaderHeight;
	private final int mTouchSlop;
	private OnRefreshListener<T> mRefreshListener;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled;
	private boolean mRefreshing;
	private boolean mLoading;
	private boolean mPulling;
	private float mDownY;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The slop keeps taps and small jitters from counting as a pull.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_header_height);
		mHeader = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
		mHeaderProgress = (ProgressBar) mHeader.findViewById(R.id.pull_to_refresh_header_progressbar);
		mHeaderHint = (TextView) mHeader.findViewById(R.id.pull_to_refresh_header_hint_textview);
		mHeaderTime = (TextView) mHeader.findViewById(R.id.pull_to_refresh_header_time);
		// Zero height hides the header until a pull or a refresh opens it.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		// Called from this constructor, so the subclass implementation runs before that subclass's
		// own field initializers.
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
	}

	protected abstract T createRefreshableView(Context context);

	/** 内容是否在顶部，可以下拉刷新 */
	protected abstract boolean isReadyForPullDown();

	/** 内容是否在底部，可以上拉加载 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setLastUpdatedLabel(CharSequence label) {
		mHeaderTime.setText(getResources().getString(R.string.pull_to_refresh_header_last_time) + label);
	}

	/** 延迟 delayMillis 后自动进入刷新状态并回调 onPullDownToRefresh */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// Does nothing if a refresh is already running.
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		// Cleared before the header is resized, so the progress bar hides and the hint goes back
		// to normal.
		mRefreshing = false;
		setHeaderHeight(0);
	}

	public void onPullUpRefreshComplete() {
		// Only clears the flag; pulling up shows nothing to take down.
		mLoading = false;
	}

	protected void startLoading() {
		if (mLoading) {
			return;
		}
		mLoading = true;
		if (mRefreshListener != null) {
			mRefreshListener.onPullUpToRefresh(this);
		}
	}

	private void startRefreshing() {
		if (mRefreshing) {
			return;
		}
		mRefreshing = true;
		setHeaderHeight(mHeaderHeight);
		if (mRefreshListener != null) {
			mRefreshListener.onPullDownToRefresh(this);
		}
	}

	private void setHeaderHeight(int height) {
		mHeader.getLayoutParams().height = height;
		mHeader.requestLayout();
		// The hint reads loading while refreshing, release-to-refresh once the height reaches
		// mHeaderHeight, and normal below that.
		mHeaderProgress.setVisibility(mRefreshing ? VISIBLE : GONE);
		mHeaderHint.setText(mRefreshing ? R.string.pull_to_refresh_header_hint_loading
				: height >= mHeaderHeight ? R.string.pull_to_refresh_header_hint_ready
				: R.string.pull_to_refresh_header_hint_normal);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			// Nothing is intercepted during a refresh. The choice is made again on every move past
			// the slop, so reversing direction before interception can cancel it.
			if (!mRefreshing && Math.abs(dy) > mTouchSlop) {
				mPulling = (dy > 0 && mPullRefreshEnabled && isReadyForPullDown())
						|| (dy < 0 && mPullLoadEnabled && isReadyForPullUp());
			}
			break;
		}
		// Once this returns true, the child gets a cancel and the rest of the gesture goes to
		// onTouchEvent.
		return mPulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mPulling) {
			return false;
		}
		// Example: a 300 px drag gives a 150 px header, and with a 100 px header height, releasing
		// then refreshes.
		float distance = (ev.getY() - mDownY) / FRICTION;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Upward drags leave the header at zero; no footer is shown.
			if (distance > 0) {
				setHeaderHeight((int) distance);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mPulling = false;
			if (distance >= mHeaderHeight) {
				startRefreshing();
			} else {
				setHeaderHeight(0);
				// E.g. with a 100 px header height, a 250 px upward drag gives -125 and starts a
				// load.
				if (-distance >= mHeaderHeight) {
					startLoading();
				}
			}
			break;
		}
		return true;
	}
}
