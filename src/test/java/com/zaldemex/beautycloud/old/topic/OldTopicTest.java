package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.PopupWindow;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Server;

/** Helpers of the topic, square and dynamic tests: the host's Find tab, rows, pop-ups and pictures. */
public abstract class OldTopicTest extends AppTest {

    /** As a device set to no animations: the pop-ups' slide-ins (some of them days long) end at once. */
    @Before
    public void noAnimations() throws Exception {
        animatorScale(0f);
    }

    @After
    public void forgetPickedPicturesAndAnimateAgain() throws Exception {
        Bimp.drr.clear();
        animatorScale(1f);
    }

    private static void animatorScale(float scale) throws Exception {
        ValueAnimator.class.getMethod("setDurationScale", float.class).invoke(null, scale);
    }

    /** The host's first start gives the device its id; then uid (or nobody, with null) is signed in. */
    protected MainActivity host(String uid) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        if (uid != null) loginOldAs(uid);
        return main;
    }

    /** The Find tab of the host, then its entry id (squareLayout, topicLayout). */
    protected Activity fromFind(String uid, int entry) {
        MainActivity main = host(uid);
        tap(main, R.id.radioFind);
        idleUntil("Find tab", () -> main.findViewById(entry) != null && main.findViewById(entry).isShown());
        tap(main, entry);
        return next(main);
    }

    /** The screen from started last, as an intent (not started), asserting its class. */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(String.valueOf(intent), intent != null && intent.getComponent().getClassName().equals(screen.getName()));
        return intent;
    }

    /** launch, then waits until the screen's view shownId shows (its server answer has arrived). */
    protected static <T extends Activity> ActivityController<T> loaded(Class<T> screen, int shownId, String... extras) {
        ActivityController<T> c = launch(screen, extras);
        idleUntil(screen.getSimpleName() + " loaded", () -> c.get().findViewById(shownId).isShown());
        return c;
    }

    /** Taps v on from and starts the screen it opens (of the class given), kept for going away and back. */
    protected static <T extends Activity> ActivityController<T> opened(Activity from, View v, Class<T> screen) {
        tap(v);
        return Robolectric.buildActivity(screen, started(from, screen)).setup();
    }

    /** The adapter a list shows, without its header and footer rows. */
    protected static Adapter adapter(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The adapter of the list id in the screen's fragment of the class given, once it holds rows. */
    protected static Adapter listed(FragmentActivity screen, Class<? extends Fragment> fragment, int id, int atLeast) {
        Fragment[] f = new Fragment[1];
        idleUntil(fragment.getSimpleName(), () -> {
            for (Fragment x : screen.getSupportFragmentManager().getFragments()) if (fragment.isInstance(x) && x.isVisible()) f[0] = x;
            return f[0] != null;
        });
        Adapter a = adapter((AdapterView<?>) f[0].getView().findViewById(id));
        rows(a, atLeast, fragment.getSimpleName() + " rows");
        return a;
    }

    /** Row position of the adapter, as the list shows it (its click listeners set). */
    protected static View row(Adapter adapter, int position) {
        return adapter.getView(position, null, null);
    }

    protected static int rows(Adapter adapter, int atLeast, String what) {
        idleUntil(what, () -> adapter.getCount() >= atLeast);
        return adapter.getCount();
    }

    /** The content of the pop-up shown last. */
    protected static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a pop-up is showing", p != null && p.isShowing());
        return p.getContentView();
    }

    /** A picture the device's picker hands over: a small JPEG file, as Bimp.drr holds picked pictures. */
    protected static void pickPicture(int color) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + Bimp.drr.size() + ".jpg");
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        BimpModel picked = new BimpModel();
        picked.setUrl(f.getPath());
        Bimp.drr.add(picked);
    }

    /** True when each comma-separated URL is an upload the server keeps. */
    protected static boolean uploaded(Object urls) {
        for (String url : String.valueOf(urls).split(",")) {
            String name = url.substring(url.lastIndexOf('/') + 1);
            if (!url.startsWith("http://media.example/upload/") || !Files.isRegularFile(Server.store().dataDir().resolve("upload").resolve(name))) {
                return false;
            }
        }
        return true;
    }

    /** Rows of a table whose fields equal the values given. */
    protected static List<Map<String, Object>> stored(String table, Object... fieldValues) {
        return new ArrayList<>(Server.store().find(table, fieldValues));
    }

    protected static Map<String, Object> last(String table) {
        List<Map<String, Object>> rows = Server.store().table(table);
        return rows.get(rows.size() - 1);
    }
}
