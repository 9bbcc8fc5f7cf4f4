// Stand-in for SwipeMenuListView's SwipeMenuLayout (com.baoyz.swipemenulistview), which no registry
// serves: one row of a SwipeMenuListView, the adapter's view with the row's menu at its right
// edge. Open, the menu shows and the content is moved left by the menu's width.
package com.baoyz.swipemenulistview;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Opening and closing snap at once here, with no sliding animation; the library's row scrolls its
 * content and menu smoothly instead.
 */
class SwipeMenuLayout extends FrameLayout {
    final SwipeMenu menu;
    View content;
    /** The row's position in the list's adapter. */
    int position;
    private final LinearLayout menuView;
    private int menuWidth;

    SwipeMenuLayout(View content, SwipeMenu menu, final SwipeMenuListView list) {
        super(list.getContext());
        this.menu = menu;
        setContent(content);
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.getBackground());
            if (item.getIcon() != 0) {
                ImageView icon = new ImageView(getContext());
                icon.setImageResource(item.getIcon());
                button.addView(icon);
            }
            if (item.getTitle() != null) {
                TextView title = new TextView(getContext());
                title.setText(item.getTitle());
                // Titles here are always dark grey at the default size, whereas the library's menu
                // items carry their own title colour and size.
                title.setTextColor(Color.DKGRAY);
                title.setGravity(Gravity.CENTER);
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.onMenuItemClick(SwipeMenuLayout.this, index);
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            menuWidth += item.getWidth();
        }
        menuView.setVisibility(GONE);
        addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    void setContent(View view) {
        if (view == content) {
            return;
        }
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(view, 0);
    }

    /** Shows the menu; false when it has no items. */
    boolean open() {
        if (menuView.getChildCount() == 0) {
            return false;
        }
        menuView.setVisibility(VISIBLE);
        content.setTranslationX(-menuWidth);
        return true;
    }

    void close() {
        menuView.setVisibility(GONE);
        content.setTranslationX(0);
    }
}
