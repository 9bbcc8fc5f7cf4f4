/*
 * Covers the find tab's entries and the nearby-salon list and search screens, fed by the stub
 * server. The list tests drive the drop-down menu through menu, which clicks a header and digs the
 * list or grid out of the popup it opens. uids turns the list into one comparable string.
 * Following and search are checked against rows in the server's store, and the last test removes
 * the location to reach the position-failed path.
 */
package com.zaldemex.beautycloud.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.find.beauty.BeautyHomeActivity;
import com.zaldemex.beautycloud.ui.find.beauty.BeautyListActivity_;
import com.zaldemex.beautycloud.ui.find.beauty.BeautySearchActivity_;
import com.zaldemex.beautycloud.ui.find.scan.ScanActivity;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Server;

/** Tab 4 and the salons near me: area, sort and filter, following from the list, search, no location. */
public class BeautyListTest extends AreaTest {

    /**
     * Despite its name, this joins the shown salon names, each followed by a comma, so one string
     * compare checks both order and count. An empty list gives "".
     */
    private static String uids(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count(list); i++) b.append(text(row(list, i), R.id.mBeautyName)).append(',');
        return b.toString();
    }

    /** Opens tab number tab of the drop-down menu; the list or grid it shows. */
    private AdapterView<?> menu(Activity a, int tab) {
        ViewGroup menu = a.findViewById(R.id.dropDownMenu);
        // Tab n is clicked at child index 2n, so only the even children of the menu are treated as
        // tab headers.
        menu.getChildAt(tab * 2).performClick();
        PopupWindow[] pop = new PopupWindow[1];
        // Lambdas can only capture effectively final locals, so the popup is passed out through a
        // one-element array. The wait ends once a latest popup exists and is showing.
        idleUntil("menu", () -> (pop[0] = shadowOf(app).getLatestPopupWindow()) != null && pop[0].isShowing());
        View page = ((ViewGroup) ((ViewGroup) pop[0].getContentView()).getChildAt(0)).getChildAt(0);
        // The page is the first child of the content's first child. An AdapterView is returned as
        // it is; for any other view its mGridView is returned.
        return page instanceof AdapterView ? (AdapterView<?>) page : page.findViewById(R.id.mGridView);
    }

    private static View footer(ListView list) {
        // The filter list's adapter wraps header and footer views, so the last position is the
        // footer that holds the confirm button.
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        return a.getView(a.getCount() - 1, null, list);
    }

    @Test
    public void findTabOpensSalonsScanAndTheHardwarePage() {
        View find = tab(R.id.mFind, 3).getView();
        Activity main = (Activity) find.getContext();
        // After the three intents checked below, none may remain, so this talk click must start
        // nothing.
        find.findViewById(R.id.mTalkLayout).performClick();
        find.findViewById(R.id.mBeautyLayout).performClick();
        started(main, BeautyListActivity_.class);
        find.findViewById(R.id.mScanLayout).performClick();
        started(main, ScanActivity.class);
        find.findViewById(R.id.mHardWareLayout).performClick();
        Intent web = started(main, WebViewActivity_.class);
        // Only the path suffix is checked, so the base address of the URL does not matter.
        assertTrue(web.getStringExtra("url").endsWith("/v3/Single/hardware"));
        assertEquals(null, started(main));
    }

    @Test
    public void salonsNearMeByAreaSortAndFilter() {
        Activity a = start(BeautyListActivity_.class);
        ListView list = a.findViewById(R.id.mListView);
        idleUntil("salons", () -> count(list) == 3);
        assertEquals("悦美美容会所,水漾美容SPA,丽人坊,", uids(list));
        // The first salon's distance reads 0.00km at the test location.
        assertEquals("0.00km", text(row(list, 0), R.id.mDistance));
        // Position 1 of the sort tab changes the order from the default to nearest first.
        menu(a, 1).performItemClick(null, 1, 0);
        idleUntil("nearest first", () -> uids(list).equals("悦美美容会所,丽人坊,水漾美容SPA,"));
        // Position 3 of the area tab narrows the list to a single salon.
        menu(a, 0).performItemClick(null, 3, 0);
        idleUntil("南山区", () -> uids(list).equals("水漾美容SPA,"));
        ListView filters = (ListView) menu(a, 2);
        // Row 1 of the filter list holds a grid of choices, and cell 2 of it is picked. Its effect
        // only applies once the footer's confirm button is clicked.
        AdapterView<?> beds = row(filters, 1).findViewById(R.id.mGridView);
        row(beds, 2).findViewById(R.id.mLayout).performClick();
        footer(filters).findViewById(R.id.mButtonSure).performClick();
        // The filter combines with the area already chosen, so no salon matches and the no-data
        // text shows.
        idleUntil("no salon with 10 beds in 南山区", () -> count(list) == 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.mNoDataText).getVisibility());
        // Clearing the filters brings back all three salons.
        a.findViewById(R.id.mClearScening).performClick();
        idleUntil("all again", () -> count(list) == 3);
    }

    @Test
    public void followFromTheListAndOpenASalon() {
        loginAs("10002", "0");
        Server.store().delete("follows", "uid", "10002", "followUid", "20001");
        Activity a = start(BeautyListActivity_.class);
        ListView list = a.findViewById(R.id.mListView);
        idleUntil("salons", () -> count(list) == 3);
        View first = row(list, 0);
        assertEquals("加关注", text(first, R.id.mFocusStation));
        first.findViewById(R.id.mFocusLayout).performClick();
        // The row is updated in place, so the same row view is read again for the new label.
        idleUntil("followed", () -> text(first, R.id.mFocusStation).equals("取消关注"));
        assertEquals("1", Server.store().findOne("follows", "uid", "10002", "followUid", "20001").get("userType"));
        first.findViewById(R.id.mLayout).performClick();
        Intent home = started(a, BeautyHomeActivity.class);
        assertEquals("20001", home.getStringExtra("beautyUid"));
        a.findViewById(R.id.mSearch).performClick();
        started(a, BeautySearchActivity_.class);
    }

    @Test
    public void searchByKeywordFollowsAndAnEmptyKeywordClears() {
        Activity a = start(BeautySearchActivity_.class);
        ListView list = a.findViewById(R.id.mListView);
        EditText edit = a.findViewById(R.id.mEdit);
        edit.setText("丽人");
        idleUntil("found", () -> uids(list).equals("丽人坊,"));
        row(list, 0).findViewById(R.id.mFocusLayout).performClick();
        // This test never logs in, so a follow tap leads to the login screen instead of a store
        // write.
        idleUntil("login screen", () -> next(a, 0) instanceof LoginActivity_);
        // As on the beautician search, clearing the keyword empties the list at once and keeps the
        // no-data text hidden.
        edit.setText("");
        assertEquals(0, count(list));
        assertEquals(View.GONE, a.findViewById(R.id.mNoDataSearchText).getVisibility());
        edit.setText("无此店");
        idleUntil("nothing found", () -> a.findViewById(R.id.mNoDataSearchText).getVisibility() == View.VISIBLE);
    }

    @Test
    public void clearingAKeywordWithMorePagesTakesAwayTheLoadMoreFooter() {
        Map<String, Object> salon = Server.store().findOne("beauty", "beautyName", "丽人坊");
        // Ten copies of one salon give eleven matches, more than the first page of ten holds, so
        // the screen shows a load-more footer.
        for (int i = 0; i < 10; i++) Server.store().table("beauty").add(new LinkedHashMap<>(salon));
        Activity a = start(BeautySearchActivity_.class);
        ListView list = a.findViewById(R.id.mListView);
        EditText edit = a.findViewById(R.id.mEdit);
        edit.setText("丽人");
        idleUntil("a first page", () -> count(list) == 10);
        edit.setText("");
        // Clearing the keyword must hide that footer too, not just empty the list.
        assertEquals(View.GONE, a.findViewById(R.id.foot_update_layout).getVisibility());
    }

    @Test
    public void withoutALocationTheListAndSearchSayThePositionFailed() {
        // Clearing the property and both AppContext fields leaves the app with no coordinates at
        // all.
        System.clearProperty("stub.location.latitude");
        AppContext.latitude = "";
        AppContext.longitude = "";
        Activity a = start(BeautyListActivity_.class);
        ListView list = a.findViewById(R.id.mListView);
        idleUntil("salons", () -> count(list) == 3);
        assertEquals("获取位置失败", dialogText());
        // With no position, the distance shows only the unit.
        assertEquals("km", text(row(list, 0), R.id.mDistance));
        Activity search = start(BeautySearchActivity_.class);
        // The reset drops the list screen's dialog, so the next read can only see one raised by
        // the search.
        ShadowDialog.reset();
        ((EditText) search.findViewById(R.id.mEdit)).setText("美");
        assertEquals("获取位置失败", dialogText());
    }

    /** The message of the latest fail dialog. */
    private static String dialogText() {
        // Reads the message view inside the latest dialog's window. It throws if no dialog has
        // been shown since the last reset.
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mLoadingFail);
    }
}
