/*
 * A ListView whose rows each hold a view with id front that can be dragged left to reveal what
 * lies beneath it. ACTION_DOWN records the row under the finger, and a mainly horizontal move past
 * the touch slop takes over the gesture. While the drag lasts the front follows the finger. On
 * release it snaps open, shifted left by the width minus offsetLeft, or back closed.
 * openedPosition is the single open row: opening another row, or touching a different row, closes
 * it. layoutChildren reapplies that state to recycled row views.
 */
package com.zaldemex.beautycloud.view.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;

/**
 * 可左滑的ListView：每行的前层视图（id 为 front）左滑后露出下面的按钮层，
 * 前层停在离左边 offsetLeft 的位置；一次只开一行。
 */
public class SwipeListView extends ListView {
	/**
	 * Only these values are checked: canSwipeLeft allows dragging when the mode is BOTH or LEFT
	 * and the left action is REVEAL; any other values disable it.
	 */
	private static final int SWIPE_MODE_BOTH = 1;
	private static final int SWIPE_MODE_LEFT = 3;
	private static final int SWIPE_ACTION_REVEAL = 0;

	private int swipeMode = SWIPE_MODE_BOTH;
	private int swipeActionLeft = SWIPE_ACTION_REVEAL;
	/**
	 * How much of the list width stays uncovered when a row is open, e.g. width 720 and offsetLeft
	 * 200 move the front to -520.
	 */
	private int offsetLeft;
	private long animationTime;
	private SwipeListViewListener swipeListViewListener;

	private final int touchSlop;
	private float downX, downY;
	private View downFront;
	/**
	 * Adapter position under the finger at ACTION_DOWN, or INVALID_POSITION when it landed on no
	 * row.
	 */
	private int downPosition = INVALID_POSITION;
	private int openedPosition = INVALID_POSITION;
	/**
	 * True from the moment a horizontal drag is recognised until ACTION_UP or ACTION_CANCEL.
	 */
	private boolean swiping;

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSwipeMode(int swipeMode) {
		this.swipeMode = swipeMode;
	}

	public void setSwipeActionLeft(int swipeActionLeft) {
		this.swipeActionLeft = swipeActionLeft;
	}

	public void setOffsetLeft(int offsetLeft) {
		this.offsetLeft = offsetLeft;
	}

	public void setAnimationTime(long animationTime) {
		this.animationTime = animationTime;
	}

	/** 为 true 时长按一行即把它打开 */
	public void setSwipeOpenOnLongPress(boolean swipeOpenOnLongPress) {
		// Passing false removes any long-click listener; returning true consumes the long press so
		// no click follows.
		setOnItemLongClickListener(!swipeOpenOnLongPress ? null : new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				openAnimate(position);
				return true;
			}
		});
	}

	public void setSwipeListViewListener(SwipeListViewListener swipeListViewListener) {
		this.swipeListViewListener = swipeListViewListener;
	}

	/** 关闭打开的行 */
	public void closeAnimate(int position) {
		moveFront(position, 0);
		// Closing some other row leaves the record of the open row as it is.
		if (position == openedPosition) {
			openedPosition = INVALID_POSITION;
		}
	}

	/** 删除一行：关闭它并通知监听者去掉这行数据 */
	public void dismiss(int position) {
		closeAnimate(position);
		if (swipeListViewListener != null) {
			// The array always holds just this one position.
			swipeListViewListener.onDismiss(new int[] { position });
		}
	}

	private void openAnimate(int position) {
		// Keeps at most one row open.
		if (openedPosition != INVALID_POSITION && openedPosition != position) {
			closeAnimate(openedPosition);
		}
		moveFront(position, -openWidth());
		openedPosition = position;
	}

	private int openWidth() {
		return getWidth() - offsetLeft;
	}

	private boolean canSwipeLeft() {
		return (swipeMode == SWIPE_MODE_LEFT || swipeMode == SWIPE_MODE_BOTH) && swipeActionLeft == SWIPE_ACTION_REVEAL;
	}

	private View frontAt(int position) {
		// Positions include header views; a row scrolled off screen gives null, and layoutChildren
		// sets its front when it comes back into view.
		View row = getChildAt(position - getFirstVisiblePosition());
		return row == null ? null : row.findViewById(R.id.front);
	}

	private void moveFront(int position, float translationX) {
		View front = frontAt(position);
		if (front != null) {
			front.animate().translationX(translationX).setDuration(animationTime);
		}
	}

	@Override
	protected void layoutChildren() {
		super.layoutChildren();
		// 行视图会被复用：按当前打开的行重设每行前层的位置
		for (int i = 0; i < getChildCount(); i++) {
			int position = getFirstVisiblePosition() + i;
			View front = getChildAt(i).findViewById(R.id.front);
			// The row being dragged is skipped so a relayout mid-drag does not snap it away from
			// the finger.
			if (front != null && !(swiping && position == downPosition)) {
				front.setTranslationX(position == openedPosition ? -openWidth() : 0);
			}
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		if (swipeListViewListener != null) {
			// The listener gets the position without headers, e.g. one header and clicked position
			// 3 give 2.
			swipeListViewListener.onClickFrontView(position - getHeaderViewsCount());
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			swiping = false;
			downPosition = pointToPosition((int) downX, (int) downY);
			downFront = downPosition == INVALID_POSITION ? null : frontAt(downPosition);
			// A touch on any other row, or outside the rows, closes the open row.
			if (openedPosition != INVALID_POSITION && openedPosition != downPosition) {
				closeAnimate(openedPosition);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			// Takes the gesture from the children when the move passes the slop and is more
			// horizontal than vertical, e.g. dx -30, dy 10, slop 16 intercept.
			if (downFront != null && canSwipeLeft() && Math.abs(dx) > touchSlop
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				swiping = true;
				return true;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The same test for gestures the list receives itself; the cancel copy makes ListView drop
		// its own press and scroll handling before the swipe takes over.
		if (!swiping && ev.getAction() == MotionEvent.ACTION_MOVE && downFront != null && canSwipeLeft()
				&& Math.abs(ev.getX() - downX) > touchSlop
				&& Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
			swiping = true;
			MotionEvent cancel = MotionEvent.obtain(ev);
			cancel.setAction(MotionEvent.ACTION_CANCEL);
			super.onTouchEvent(cancel);
			cancel.recycle();
		}
		if (!swiping) {
			return super.onTouchEvent(ev);
		}
		// The drag starts from where the row rests: fully open or closed.
		float start = downPosition == openedPosition ? -openWidth() : 0;
		// Clamped between fully open and closed, e.g. openWidth 520 on a closed row: finger -300
		// gives -300, -700 gives -520, +50 gives 0.
		float x = Math.max(-openWidth(), Math.min(0, start + ev.getX() - downX));
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			downFront.setTranslationX(x);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			swiping = false;
			// Snaps at half the open width, e.g. -300 < -260 opens, -200 closes.
			if (x < -openWidth() / 2) {
				openAnimate(downPosition);
			} else {
				closeAnimate(downPosition);
			}
			break;
		}
		// Every event of a swipe is consumed so the list does not scroll or click.
		return true;
	}
}
