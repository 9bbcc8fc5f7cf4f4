package com.zaldemex.beautycloud.beautician;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.MainActivity;
import com.zaldemex.beautycloud.ui.WelComeActivity_;

import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Helpers of the beautician/salon tests: the main screen's tabs, list rows and started screens. */
abstract class AreaTest extends AppTest {

    /** The main screen the splash opens, with the tab tabId clicked; its fragment number index. */
    static Fragment tab(int tabId, int index) {
        Activity main = next(start(WelComeActivity_.class));
        main.findViewById(tabId).performClick();
        idleUntil("tab " + index, () -> MainActivity.mViewPager.getCurrentItem() == index);
        return ((FragmentActivity) main).getSupportFragmentManager().getFragments().get(index);
    }

    /** The list's own adapter (headers and footers left out). */
    static Adapter rows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** Row position of the list as the list shows it. */
    static View row(AdapterView<?> list, int position) {
        return rows(list).getView(position, null, list);
    }

    static int count(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : rows(list).getCount();
    }

    /** The intent from has started (null when none). */
    static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The intent from has started, which must open screen. */
    static Intent started(Activity from, Class<?> screen) {
        Intent i = started(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits for the success dialog saying message (the answer has then been handled). */
    static void awaitSuccess(String message) {
        idleUntil(message, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.mLoadingSuccess) != null && message.equals(text(d.getWindow().getDecorView(), R.id.mLoadingSuccess));
        });
    }

    /** Texts of the whole screen, joined, for contains checks. */
    static String shown(Activity a) {
        List<String> t = texts(a.getWindow().getDecorView());
        return String.join("|", t);
    }
}
