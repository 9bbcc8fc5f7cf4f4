/*
 * Extends DropDownMenuBeauty so that a tab click can be redirected. When a listener is given
 * through the three-argument setDropDownMenu, onTabClick reports the tab index instead of opening
 * the popup. Without one it falls back to the base open/close toggle. setTabTextHead writes
 * directly into a child view by its raw child index.
 */
package com.zaldemex.beautycloud.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * 分类、排序、筛选的下拉菜单。给了OnEditClickListener时（首页列表头里的那一排），点标签不在
 * 这里弹出，而是交给监听者（首页滚到顶部那一排DropDownMenuTop去弹出）；没给时自己弹出。
 */
public class DropDownMenu extends DropDownMenuBeauty {

    public interface OnEditClickListener {
        void isEditState(int position);
    }

    private OnEditClickListener onEditClickListener;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, OnEditClickListener onEditClickListener) {
        this.onEditClickListener = onEditClickListener;
        setDropDownMenu(tabTexts, popupViews);
    }

    @Override
    protected void onTabClick(int position) {
        // A null listener, including after the plain two-argument setup, keeps the base switchMenu
        // behavior.
        if (onEditClickListener != null) {
            onEditClickListener.isEditState(position);
        } else {
            super.onTabClick(position);
        }
    }

    /**
     * 改第index个子视图（标签与分隔线相间：0、2、4是标签）的文字。
     */
    public void setTabTextHead(String text, int index) {
        ((TextView) getChildAt(index)).setText(text);
    }
}
