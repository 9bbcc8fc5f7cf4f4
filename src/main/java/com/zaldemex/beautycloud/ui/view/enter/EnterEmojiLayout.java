/*
 * Adds an emoji panel to EnterLayout and uses the container's bottom margin as the panel's space.
 * The constructor fills enterEmojiPager with EmojiFragment pages and keeps the IndicatorView in
 * step with the pager. The emoji button switches between keyboard and panel by checking whether
 * the margin is 0, and touching the input field closes the panel. The activity's layout must
 * already contain these views when the constructor runs.
 */
package com.zaldemex.beautycloud.ui.view.enter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.ui.view.loop.IndicatorView;

/**
 * 带表情的聊天输入栏：点表情按钮收起软键盘、在输入栏下面打开表情面板（分页的EmojiFragment），
 * 再点或点输入框收起面板。
 */
public class EnterEmojiLayout extends EnterLayout {
    private static final int EMOJI_PANEL_HEIGHT_DP = 200;

    public EnterEmojiLayout(final FragmentActivity activity, View.OnClickListener onClickSendText) {
        super(activity, onClickSendText);
        // Converted once, so every toggle opens the panel at the same 200dp height.
        final int panelHeight = Global.dpToPx(EMOJI_PANEL_HEIGHT_DP);
        final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.enterEmojiPager);
        final IndicatorView indicator = (IndicatorView) activity.findViewById(R.id.enterEmojiIndicator);
        // FragmentPagerAdapter keeps created pages in the FragmentManager, so getItem runs only
        // for pages that do not exist yet.
        pager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return EmojiFragment.PAGE_COUNT;
            }

            @Override
            public Fragment getItem(int position) {
                return EmojiFragment.newInstance(position);
            }
        });
        // Sized from the same PAGE_COUNT as the adapter, so the indicator and the pages match.
        indicator.setCount(EmojiFragment.PAGE_COUNT, 0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indicator.setSelect(position);
            }
        });

        activity.findViewById(R.id.enterEmojiBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnterLayoutAnimSupportContainer container = getEnterLayoutAnimSupportContainer();
                // A margin of 0 means the panel is closed, so this hides the keyboard and opens
                // the panel. Otherwise it closes the panel and brings the keyboard back to the
                // input field.
                if (container.getEnterLayoutBottomMargin() == 0) {
                    imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
                    container.setEnterLayoutBottomMargin(panelHeight);
                } else {
                    container.setEnterLayoutBottomMargin(0);
                    // Focus is requested first because showSoftInput only acts on a view that has
                    // focus.
                    content.requestFocus();
                    imm.showSoftInput(content, 0);
                }
            }
        });
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    getEnterLayoutAnimSupportContainer().setEnterLayoutBottomMargin(0);
                }
                // Returning false lets the EditText still handle the touch, so it places the
                // cursor and raises the keyboard.
                return false;
            }
        });
    }
}
