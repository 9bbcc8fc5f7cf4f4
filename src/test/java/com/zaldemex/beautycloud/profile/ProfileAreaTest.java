package com.zaldemex.beautycloud.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.Server;

/** Helpers of the profile area's tests: typing, clicking, list rows, started screens, dialogs, the store. */
abstract class ProfileAreaTest extends AppTest {
    /** 小美: wallet, coupons, cash-back, an address, follows and favourites in the seed. */
    static final String ME = "10001";

    /** Clicks the view, which must be enabled (a user can only click an enabled button). */
    static void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertTrue("enabled: " + screen.getResources().getResourceEntryName(id), v.isEnabled());
        v.performClick();
    }

    static boolean enabled(Activity screen, int id) {
        return screen.findViewById(id).isEnabled();
    }

    /** Waits until the view shows text. */
    static void idleUntilText(Activity screen, int id, String text) {
        idleUntil(text, () -> text.equals(text(screen, id)));
    }

    /** The next screen started from anywhere (null when none). */
    static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The next screen started, which must be screen. */
    static Intent started(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        idleFor(5_000, () -> (next[0] = started()) != null);
        assertNotNull("no screen started, expected " + screen.getSimpleName(), next[0]);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Starts the screen intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent) {
        try {
            return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The list's own adapter (headers and footers left out). */
    static Adapter rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The screen's list (mListView) once it holds rows rows. */
    static ListView loaded(Activity screen, int rows) {
        ListView list = screen.findViewById(R.id.mListView);
        idleUntil(rows + " rows", () -> list.getAdapter() != null && rows(list).getCount() == rows);
        return list;
    }

    /** Row position of the list as the list shows it (a swipe list's row with its menu). */
    static View row(AdapterView<?> list, int position) {
        Adapter a = list.getAdapter();
        int headers = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0;
        return a.getView(position + headers, null, list);
    }

    /** Clicks the first item of a swipe list row's menu (its delete). */
    static void swipeMenuClick(AdapterView<?> list, int position) {
        ViewGroup menu = (ViewGroup) ((ViewGroup) row(list, position)).getChildAt(1);
        menu.getChildAt(0).performClick();
    }

    static Map<String, Object> stored(String table, Object... fieldValues) {
        return Server.store().findOne(table, fieldValues);
    }

    static int count(String table, Object... fieldValues) {
        return Server.store().find(table, fieldValues).size();
    }
}
