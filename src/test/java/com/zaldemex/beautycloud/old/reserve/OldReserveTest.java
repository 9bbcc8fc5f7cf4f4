package com.zaldemex.beautycloud.old.reserve;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.old.home.OldHomeTest;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.List;
import java.util.Map;

import stubserver.Server;

/** The older program's test helpers (OldHomeTest) and those of its appointment and order screens: results, lists, times, the store. */
public abstract class OldReserveTest extends OldHomeTest {

    /** Hands what child finished with back to caller, which started it for a result. */
    protected static void back(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The list of the pull-to-refresh view id once it shows text. */
    protected static ListView list(View screen, int id, String text) {
        ListView list = ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
        idleUntil("the list shows " + text, () -> list.getAdapter() != null && shown(rows(list)).contains(text));
        return list;
    }

    protected static ListView list(Activity screen, int id, String text) {
        return list(screen.getWindow().getDecorView(), id, text);
    }

    /** How many data rows the list's adapter holds (without headers and footers). */
    protected static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected static List<String> shown(Activity screen) {
        return shown(screen.getWindow().getDecorView());
    }

    /** On the time screen: opens the free days, picks the day, then the hour of that day (both by index). */
    protected static void pickTime(Activity time, int day, int hour) {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        tap(time, R.id.timeSelectLayout);
        idleUntil("the free days", () -> ShadowAlertDialog.getLatestAlertDialog() != before);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(day);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(hour);
    }

    /** The appointment time (epoch seconds, as the server offers them) of tomorrow at hour o'clock in the salons' zone. */
    protected static String tomorrowAt(int hour) {
        ZoneId zone = ZoneId.of("Asia/Shanghai");
        return String.valueOf(LocalDate.now(zone).plusDays(1).atTime(hour, 0).atZone(zone).toEpochSecond());
    }

    protected static Map<String, Object> order(String orderId) {
        return Server.store().findOne("orders", "orderId", orderId);
    }

    protected static String remain(String uid) {
        return String.valueOf(Server.store().findOne("finance", "uid", uid).get("remain"));
    }
}
