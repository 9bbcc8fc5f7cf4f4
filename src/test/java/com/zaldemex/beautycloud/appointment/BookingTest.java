package com.zaldemex.beautycloud.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.order.appointment.TimeSelectActivity_;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.Server;

/** Helpers of the booking tests: screens started as their callers start them, pickers answered back, rows, messages. */
abstract class BookingTest extends AppTest {
    /** 小美, with the saved contacts 小美 and 王丽 (the latest). */
    static final String ME = "10001";
    /** 阿雅, with no saved contact. */
    static final String AYA = "10002";
    private final Map<Activity, Object[]> asked = new HashMap<>();

    /** screen started with the extras (name, value…) its caller gives, shown once its first answer came. */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        T shown = start(screen, intent);
        View content = shown.findViewById(R.id.mScrollView);
        if (content != null) idleUntil("the booking form", () -> content.getVisibility() == View.VISIBLE);
        return shown;
    }

    /** Clicks view id of from and starts the picker it asks a result of, which must be picker. */
    <T extends Activity> T pick(Activity from, int id, Class<T> picker) {
        from.findViewById(id).performClick();
        return picked(from, picker);
    }

    /** The picker from asked a result of, started as Android would. */
    <T extends Activity> T picked(Activity from, Class<T> picker) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        idleUntil(picker.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        assertEquals(picker.getName(), next[0].intent.getComponent().getClassName());
        T shown = start(picker, next[0].intent);
        asked.put(shown, new Object[]{from, next[0].intent});
        return shown;
    }

    /** Hands the result the picker closed with to the screen that asked for it. */
    void answer(Activity picker) {
        assertTrue(picker.getClass().getSimpleName() + " closed", picker.isFinishing());
        Object[] from = asked.get(picker);
        shadowOf((Activity) from[0]).receiveResult((Intent) from[1], shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Picks on from, in the list of picker (which shows none of absent), the row showing text by clicking its view id; answers back. */
    void choose(Activity from, int id, Class<? extends Activity> picker, String text, int rowView, String... absent) {
        Activity p = pick(from, id, picker);
        ListView list = p.findViewById(R.id.mListView);
        click(list, text, rowView);
        for (String other : absent) assertFalse(other + " listed", rows(list).contains(other));
        answer(p);
    }

    /** Picks the time in the wheels' first day and hour; the time shown. */
    String chooseTime(Activity from) {
        Activity times = pick(from, R.id.mTimeLayout, TimeSelectActivity_.class);
        times.findViewById(R.id.mCompleted).performClick();
        answer(times);
        return text(from, R.id.mTime);
    }

    /** Clicks view id of the list's row showing text, once the list shows it. */
    static void click(ListView list, String text, int id) {
        idleUntil("a row showing " + text, () -> rows(list).contains(text));
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (shown(row).contains(text)) {
                row.findViewById(id).performClick();
                return;
            }
        }
    }

    /** The texts of the list's rows as its adapter builds them. */
    static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            out.addAll(shown(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Texts of the views under v that are visible themselves, laid out or not. */
    static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).length() > 0) out.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) out.addAll(shown(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** Clicks the booking button and expects the toast text. */
    static void expectToast(Activity booking, String text) {
        booking.findViewById(R.id.mCurrentAppointmentBtn).performClick();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** The latest dialog once it shows text. */
    static Dialog dialog(String text) {
        idleUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** The intent of screen, which from starts next after the pickers it asked results of (not started). */
    static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        idleUntil(screen.getSimpleName(), () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                && next[0].getComponent().getClassName().equals(screen.getName()));
        return next[0];
    }

    /** The extras of intent named, as name=value. */
    static List<String> extras(Intent intent, String... names) {
        List<String> out = new ArrayList<>();
        for (String n : names) out.add(n + "=" + intent.getStringExtra(n));
        return out;
    }

    static void assertShows(Activity a, String... texts) {
        List<String> all = shown(a.getWindow().getDecorView());
        assertTrue(all + " holds " + Arrays.toString(texts), all.containsAll(Arrays.asList(texts)));
    }

    /** Books beauticianUid (for another customer) at each hour of the seven days offered, but the last one when leaveLast. */
    static void bookAll(String beauticianUid, boolean leaveLast) {
        ZoneId zone = ZoneId.of("Asia/Shanghai");
        LocalDateTime first = LocalDate.now(zone).plusDays(1).atTime(10, 0);
        for (int hour = 0; hour < (leaveLast ? 76 : 77); hour++) {
            String mark = String.valueOf(first.plusDays(hour / 11).plusHours(hour % 11).atZone(zone).toEpochSecond());
            Server.store().insert("orders", "orderId", Server.store().nextId("orders", "orderId"), "uid", "10004",
                    "status", "4", "beauticianUid", beauticianUid, "timeMark", mark);
        }
    }
}
