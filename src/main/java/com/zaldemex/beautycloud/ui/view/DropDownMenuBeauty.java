/*
 * Manages a row of tabs and one full-screen PopupWindow. The window's top part holds the open
 * tab's content and the rest is a dim mask. setDropDownMenu builds the tabs. switchMenu moves the
 * selected state and swaps content into mContentLayout, and showPopup sizes the window to the
 * space below the row. currentTab and mShowPending are the shared state: if the row is not laid
 * out yet, switchMenu only sets the flag, and onLayout posts the show later. closeMenu resets
 * both, and it also runs on rebuild and on detach.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldemex.beautycloud.support.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉筛选菜单：一排标签（标签之间有分隔线），点一个标签就在这一排下面弹出它的内容视图，
 * 下面余下的地方是半透明遮罩；再点同一标签或点遮罩收起，点别的标签换成别的内容。
 * 美容院列表、选地址、选美容师用它；DropDownMenu、DropDownMenuTop在它上面加回调。
 */
public class DropDownMenuBeauty extends LinearLayout {
    /**
     * Holds only the TextViews, in order, so tabs.get(i) is tab i even though the child views
     * alternate with dividers.
     */
    protected final List<TextView> tabs = new ArrayList<TextView>();
    /**
     * Indexed like tabs; switchMenu needs an entry for every tab position it opens.
     */
    protected List<View> popupViews = new ArrayList<View>();
    protected int currentTab = -1;// 打开的标签，-1为收起
    /**
     * Holds at most one content view at a time, because switchMenu clears it before adding.
     */
    private final FrameLayout mContentLayout;
    private final PopupWindow mPopupWindow;
    private boolean mShowPending = false;// 这一排还没摆好（如刚从GONE变VISIBLE）时，等摆好再弹出

    /**
     * A single shared Runnable lets closeMenu cancel a show that onLayout has posted but that has
     * not run yet.
     */
    private final Runnable mShowPopup = new Runnable() {
        @Override
        public void run() {
            showPopup();
        }
    };

    public DropDownMenuBeauty(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LinearLayout popupLayout = new LinearLayout(context);
        popupLayout.setOrientation(VERTICAL);
        mContentLayout = new FrameLayout(context);
        mContentLayout.setBackgroundColor(Color.WHITE);
        popupLayout.addView(mContentLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View mask = new View(context);
        mask.setBackgroundColor(Color.parseColor("#88000000"));
        mask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Height 0 with weight 1 makes the mask fill whatever height the content leaves in the
        // window.
        popupLayout.addView(mask, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        // Starts as MATCH_PARENT in both directions; showPopup replaces the height before each
        // show.
        mPopupWindow = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * 设置标签文字和各标签弹出的视图（第i个标签弹出popupViews的第i个），可重复调用。
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews) {
        // Closes first so that any open popup is dismissed and currentTab is cleared before the
        // old tab indexes disappear.
        closeMenu();
        removeAllViews();
        tabs.clear();
        this.popupViews = popupViews;
        ColorStateList textColors = new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#9a65cb"), Color.parseColor("#333333")});
        for (int i = 0; i < tabTexts.size(); i++) {
            // Dividers go only between tabs, so the children alternate tab, divider, tab; with
            // three tabs, the tabs are children 0, 2 and 4.
            if (i > 0) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#dddddd"));
                // Each divider is 1 pixel wide and inset 10dp at the top and bottom.
                LayoutParams dividerParams = new LayoutParams(1, LayoutParams.MATCH_PARENT);
                dividerParams.topMargin = dividerParams.bottomMargin = Global.dpToPx(10);
                addView(divider, dividerParams);
            }
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(textColors);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(0, Global.dpToPx(12), 0, Global.dpToPx(12));
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClick(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
    }

    protected void onTabClick(int position) {
        switchMenu(position);
    }

    /**
     * 打开第position个标签的内容；它已打开时收起。
     */
    public void switchMenu(int position) {
        // Tapping the tab that is already open closes it instead of reopening it.
        if (position == currentTab) {
            closeMenu();
            return;
        }
        if (currentTab != -1) {
            tabs.get(currentTab).setSelected(false);
        }
        currentTab = position;
        tabs.get(position).setSelected(true);
        View content = popupViews.get(position);
        mContentLayout.removeAllViews();
        // A view can have only one parent, and addView throws if the content is still inside
        // another layout, so it is detached first.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        mContentLayout.addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // showPopup reads the row's window position and height, which are only valid once the row
        // is shown and laid out; otherwise the show waits for onLayout.
        if (isShown() && getHeight() > 0) {
            showPopup();
        } else {
            mShowPending = true;
        }
    }

    public void closeMenu() {
        mShowPending = false;
        // Cancels a posted show, so a close that arrives between onLayout and the Runnable takes
        // effect.
        removeCallbacks(mShowPopup);
        // When nothing is open, only the pending flag and callback are cleared; no tab or window
        // needs changing.
        if (currentTab == -1) {
            return;
        }
        tabs.get(currentTab).setSelected(false);
        currentTab = -1;
        mPopupWindow.dismiss();
        mContentLayout.removeAllViews();
    }

    /**
     * 改打开着的标签的文字（选了一项后显示所选项）。
     */
    public void setTabText(String text) {
        if (currentTab != -1) {
            tabs.get(currentTab).setText(text);
        }
    }

    /**
     * 收起菜单，标签文字恢复成tabTexts。
     */
    public void inValutTab(String[] tabTexts) {
        closeMenu();
        for (int i = 0; i < tabs.size() && i < tabTexts.length; i++) {
            tabs.get(i).setText(tabTexts[i]);
        }
    }

    private void showPopup() {
        int[] location = new int[2];
        getLocationInWindow(location);
        // The height runs from the row's bottom edge to the root view's bottom and is never below
        // 0. Example: a root 1920 high with the row at y 300 and 120 high gives a 1500-pixel
        // popup.
        mPopupWindow.setHeight(Math.max(getRootView().getHeight() - location[1] - getHeight(), 0));
        // When the window is already showing, update resizes it in place, so switching tabs swaps
        // the content without a dismiss and a new show.
        if (mPopupWindow.isShowing()) {
            mPopupWindow.update(this, LayoutParams.MATCH_PARENT, mPopupWindow.getHeight());
        } else {
            mPopupWindow.showAsDropDown(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mShowPending && isShown()) {
            mShowPending = false;
            // Posting runs showPopup after this layout pass finishes, when the row's position is
            // final.
            post(mShowPopup);
        }
    }

    /**
     * 这一排随上层（如首页滚动时的悬浮栏）变为可见时，若正变可见于列表摆放当中，上层可能已摆好而这一排没摆：
     * 在摆放之外再要一次摆放，等着的内容才弹得出来。
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mShowPending && visibility == VISIBLE) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dismisses the popup before detaching so the PopupWindow does not outlive the row's
        // window.
        closeMenu();
        super.onDetachedFromWindow();
    }
}
