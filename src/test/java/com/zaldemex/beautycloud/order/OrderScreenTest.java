package com.zaldemex.beautycloud.order;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.MainActivity;
import com.zaldemex.beautycloud.ui.MainActivity_;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Server;

/** Helpers of the order area's tests: the Order tab, rows of an order list, started screens, dialogs, stored orders. */
public abstract class OrderScreenTest extends AppTest {
    protected MainActivity main;

    /** The main screen of uid (a customer) on the Order tab, its first page of orders shown. */
    protected ListView orderTab(String uid) {
        loginAs(uid, "0");
        main = start(MainActivity_.class);
        main.findViewById(R.id.mOrder).performClick();
        View tab = main.getSupportFragmentManager().getFragments().get(2).getView();
        ListView list = tab.findViewById(R.id.mListView);
        idleUntil("the orders", () -> rows(list) > 0);
        idleFor(1500, () -> false); // the tab asks for its first page up to three times (shown, resumed, views made): all answer
        return list;
    }

    /** The Order tab of uid with both pages of orders shown. */
    protected ListView allOrders(String uid) {
        ListView list = orderTab(uid);
        scrollToEnd(list);
        idleUntil("the second page", () -> rows(list) == 17);
        return list;
    }

    /** Scrolls the list to its last row and lets it settle there, as a user's fling does. */
    protected static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1 - list.getFooterViewsCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The order rows the list holds (without its footer). */
    protected static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
    }

    /** The row of the list that shows every one of texts, as its adapter builds it; fails when none. */
    protected static View row(AbsListView list, String... texts) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shownTexts(row).containsAll(Arrays.asList(texts))) return row;
        }
        throw new AssertionError("no row showing " + Arrays.toString(texts));
    }

    /** Texts of the views under v that are visible themselves, laid out or not. */
    protected static List<String> shownTexts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shownTexts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The intent of the screen from starts next, not started. */
    protected static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        if (!idleFor(10_000, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null)) fail("no screen started");
        return next[0];
    }

    /** The latest dialog once it shows text. */
    protected static Dialog dialog(String text) {
        idleUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && shownTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** The stored order. */
    protected static Map<String, Object> order(String orderId) {
        return Server.store().findOne("orders", "orderId", orderId);
    }
}
