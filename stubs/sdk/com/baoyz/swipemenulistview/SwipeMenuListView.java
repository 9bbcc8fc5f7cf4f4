// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), which no registry serves: a
// ListView whose rows each carry a menu that the SwipeMenuCreator fills. A horizontal swipe to the
// left over a row opens its menu (when its BaseSwipListAdapter allows that row), a swipe to the
// right or a touch on another row closes it. A click on a menu item calls the
// OnMenuItemClickListener with the row's adapter position, the menu and the item's index; the menu
// then closes unless the listener returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * In this stub, menus always sit at the right edge and open with a leftward swipe; the library's
 * list can also be set to swipe the other way.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    public interface OnMenuStateChangeListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnSwipeListener onSwipeListener;
    private OnMenuStateChangeListener onMenuStateChangeListener;
    private ListAdapter rowAdapter;
    private SwipeMenuLayout openRow;
    private final int touchSlop;
    private float downX;
    private float downY;
    private int touchPosition = INVALID_POSITION;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
        this.onMenuStateChangeListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        rowAdapter = adapter;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private boolean canSwipe(SwipeMenuLayout row) {
        return !(rowAdapter instanceof BaseSwipListAdapter)
                || ((BaseSwipListAdapter) rowAdapter).getSwipEnableByPosition(row.position);
    }

    private void open(SwipeMenuLayout row, int listPosition) {
        if (row == openRow) {
            return;
        }
        closeOpenRow();
        if (row.open()) {
            openRow = row;
            if (onMenuStateChangeListener != null) {
                onMenuStateChangeListener.onMenuOpen(listPosition);
            }
        }
    }

    private void closeOpenRow() {
        if (openRow == null) {
            return;
        }
        SwipeMenuLayout row = openRow;
        openRow = null;
        row.close();
        if (onMenuStateChangeListener != null) {
            onMenuStateChangeListener.onMenuClose(getPositionForView(row));
        }
    }

    void onMenuItemClick(SwipeMenuLayout row, int index) {
        boolean keepOpen = onMenuItemClickListener != null
                && onMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        if (!keepOpen && row == openRow) {
            closeOpenRow();
        }
    }

    private View touchedRow() {
        return getChildAt(touchPosition - getFirstVisiblePosition());
    }

    /** True when this move starts a horizontal swipe over a row. */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        View row = touchedRow();
        if (swiping || Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy) || !(row instanceof SwipeMenuLayout)) {
            return false;
        }
        swiping = true;
        if (onSwipeListener != null) {
            onSwipeListener.onSwipeStart(touchPosition);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                touchPosition = pointToPosition((int) downX, (int) downY);
                if (openRow != null && touchedRow() != openRow) {
                    closeOpenRow();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && startSwipe(ev)) {
            // the list's own tap and scroll handling of this gesture ends here
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        if (!swiping) {
            return super.onTouchEvent(ev);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            swiping = false;
            View row = touchedRow();
            if (row instanceof SwipeMenuLayout) {
                // Any leftward release after a swipe has started opens the menu at once. The
                // library's rows instead follow the finger during the move, open only after a
                // fling or a drag past half the menu's width, and otherwise slide back shut.
                if (action == MotionEvent.ACTION_UP && ev.getX() < downX && canSwipe((SwipeMenuLayout) row)) {
                    open((SwipeMenuLayout) row, touchPosition);
                } else if (row == openRow) {
                    closeOpenRow();
                }
            }
            if (onSwipeListener != null) {
                onSwipeListener.onSwipeEnd(touchPosition);
            }
        }
        return true;
    }

    /** Wraps each row view of the code's adapter in a SwipeMenuLayout carrying its menu. */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                if (row == openRow) {
                    openRow = null;
                }
                row.close();
                row.setContent(adapter.getView(position, row.content, parent));
            } else {
                // The menu is made without the row's view type, so a creator here cannot tell rows
                // apart. The library sets the type on each SwipeMenu so that different rows can
                // get different menus.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null) {
                    menuCreator.create(menu);
                }
                row = new SwipeMenuLayout(adapter.getView(position, null, parent), menu, SwipeMenuListView.this);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
