package com.zaldemex.beautycloud.old.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.fragment.FindFragment;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Helpers of the older program's home and salon tests: start with extras, type with focus, read lists and popups. */
public abstract class OldHomeTest extends AppTest {

    /** Starts screen with string extras (name, value, …) the way its callers put them. */
    protected static <T extends Activity> T open(Class<T> screen, String... extras) {
        return launch(screen, extras).get();
    }

    /** The host's first start gives the device its id; then uid is logged in (null: a guest). */
    protected MainActivity host(String uid) {
        MainActivity main = start(MainActivity.class);
        if (uid != null) loginOldAs(uid);
        return main;
    }

    /** Taps v and answers the intent it starts, without running it (for screens of other areas). */
    protected static Intent tapped(Activity screen, View v) {
        tap(v);
        return started(screen);
    }

    protected static Intent tapped(Activity screen, int id) {
        return tapped(screen, screen.findViewById(id));
    }

    /** Opens the find tab of the host and taps one of its entries. */
    protected static <T extends Activity> T fromFind(MainActivity main, int entry, Class<T> screen) {
        tap(main, R.id.radioFind);
        View[] find = new View[1];
        idleUntil("the find tab", () -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof FindFragment && f.isVisible()) find[0] = f.getView();
            }
            return find[0] != null;
        });
        return opens(main, find[0].findViewById(entry), screen);
    }

    /** Types into the field as a finger would: the field takes the focus first. */
    protected static void type(Activity screen, int id, String text) {
        screen.findViewById(id).requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** The intent from started last, without running it (for screens of other areas). */
    protected static Intent started(Activity from) {
        Intent[] i = new Intent[1];
        idleUntil("a screen started", () -> (i[0] = shadowOf(from).getNextStartedActivity()) != null);
        return i[0];
    }

    /** The rows of a list laid out tall enough to hold them all (headers and footers included). */
    protected static List<View> rows(ListView list) {
        if (list.getHeight() != 40000 || list.isLayoutRequested()) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 720, 40000);
        }
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The first row showing text. */
    protected static View row(ListView list, String text) {
        for (View r : rows(list)) if (shown(r).contains(text)) return r;
        throw new AssertionError("no row shows " + text + " in " + shown(rows(list)));
    }

    /** Every text the views show, on screen or scrolled away, in layout order. */
    protected static List<String> shown(List<View> views) {
        List<String> out = new ArrayList<>();
        for (View v : views) collect(v, out);
        return out;
    }

    /** Every text the view shows, on screen or scrolled away, in layout order. */
    protected static List<String> shown(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The content of the popup window shown last. */
    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }
}
