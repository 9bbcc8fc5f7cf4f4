package com.zaldemex.beautycloud.old.store;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.zaldemex.beautycloud.old.profile.OldProfileTest;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import java.util.Map;

import stubserver.Server;

/** Helpers of the points store, settings and area tests: pull-to-refresh lists and the stored points. */
public abstract class OldStoreTest extends OldProfileTest {

    /** The list inside the pull-to-refresh view of that id, once its first page has shown n rows. */
    protected static ListView list(View in, int id, int n) {
        ListView list = ((PullToRefreshListView) in.findViewById(id)).getRefreshableView();
        idleUntil(n + " rows", () -> count(list) == n);
        return list;
    }

    /** Scrolls the list to its end and lets go, as a finger does to load the next page. */
    protected static void scrollToEnd(View in, int id) {
        PullToRefreshListView view = in.findViewById(id);
        rows(view.getRefreshableView());
        view.onScrollStateChanged(view.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    /** Taps the list's row at position (headers counted), as its item click listener gets it. */
    protected static void tapRow(ListView list, int position) {
        View row = rows(list).get(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, 0);
    }

    protected static String points(String uid) {
        Map<String, Object> finance = Server.store().findOne("finance", "uid", uid);
        return String.valueOf(finance.get("integral"));
    }
}
