package com.zaldemex.beautycloud.home;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.MainActivity_;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the home area's tests: the Home tab, list rows built from their adapters, texts of dialogs. */
public abstract class HomeBaseTest extends AppTest {

    /** The main screen with the Home tab's first page of projects, the running activity's pop-up closed. */
    protected Activity home() {
        Activity main = homeWithPopUp();
        popup().getContentView().findViewById(R.id.mClose).performClick();
        return main;
    }

    /** The main screen with the Home tab's first page of projects and the running activity's pop-up shown. */
    protected Activity homeWithPopUp() {
        Activity main = start(MainActivity_.class);
        AdapterView<?> list = main.findViewById(R.id.mListView);
        idleUntil("the home projects", () -> row(list, "深层补水面部护理【60分钟】") != null);
        idleUntil("the activity pop-up", () -> popup() != null && popup().isShowing() && popup().getContentView().findViewById(R.id.mWebView) != null);
        return main;
    }

    protected PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    /** The row of the list (header, item or footer) that shows text, built by the list's adapter; null when none. */
    protected static View row(AdapterView<?> list, String text) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (shown(row).contains(text)) return row;
        }
        return null;
    }

    /** Every text of the list's rows, in order. */
    protected static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) out.addAll(shown(list.getAdapter().getView(i, null, list)));
        return out;
    }

    /** Scrolls the list to its end and lets it settle there, as a finger does (which loads the next page). */
    protected static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 2);// the last selectable row, above the load-more footer
        idleUntil("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** The texts of the views under v that are not hidden themselves (laid out or not). */
    protected static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        if (v == null || v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** Waits for a dialog showing text to have been shown (the app's short notes close themselves). */
    protected static void dialogShows(String text) {
        idleUntil("a dialog showing " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (shown(d.getWindow().getDecorView()).contains(text)) return true;
            }
            return false;
        });
    }

    /** The intent of the screen from starts next (without starting it). */
    protected static Intent started(Activity from) {
        Intent[] next = new Intent[1];
        if (!idleFor(20_000, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null)) fail("no screen started");
        return next[0];
    }
}
