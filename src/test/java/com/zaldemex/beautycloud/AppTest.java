package com.zaldemex.beautycloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.zaldemex.beautycloud.bean.UserObject;
import com.zaldemex.beautycloud.support.Global;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.base.activity.BaseActivity;
import com.zaldemex.beautycloud.ui.base.activity.BaseMainActivity;
import com.zaldemex.beautycloud.ui.base.fragment.BaseFragment;
import com.zaldemex.beautycloud.util.StringUtils;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import stubserver.Server;

/**
 * Base of the app's tests: a fresh stubs/server store, the permissions a user grants, a located
 * device, and helpers to drive screens as a user would.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = KeepResponders.class)
public abstract class AppTest {
    protected AppContext app;

    @Before
    public void setUpApp() throws Exception {
        Server.start().reset();
        synchronized (KeepResponders.posted) {
            KeepResponders.posted.clear();
            KeepResponders.underWay = 0;
        }
        System.setProperty("stub.location.latitude", "22.5431");
        System.setProperty("stub.location.longitude", "114.0579");
        System.setProperty("stub.location.city", "深圳市");
        System.setProperty("stub.location.citycode", "440300");
        app = (AppContext) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // the bases keep the Application in static fields: one per process on a device, one per test here
        BaseActivity.appContext = app;
        BaseMainActivity.appContext = app;
        BaseFragment.appContext = app;
        // and its screen-to-screen flags in static fields too: a new process starts them afresh
        AppContext.uid = "";
        AppContext.mIsBackRefresh = true;
        AppContext.mIsToHome = false;
        AppContext.mIsToOrder = false;
        AppContext.payActivity = "";
    }

    /** Lets the requests the test started end (for 10 s at most), so that no answer reaches the next test's screens. */
    @After
    public void letRequestsEnd() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        synchronized (KeepResponders.posted) {
            while (KeepResponders.underWay > 0 && System.currentTimeMillis() < deadline) KeepResponders.posted.wait(50);
        }
    }

    /** Whatever the job, no login key, password or SMS code went to the server over plain HTTP. */
    @After
    public void nothingSentInClear() {
        assertEquals(List.of(), Server.store().table("cleartext"));
    }

    /** Runs the main looper, its clock moving on, until done holds (the server's answers arrive on it). */
    protected static void idleUntil(String what, BooleanSupplier done) {
        if (!idleFor(20_000, done)) fail("timed out waiting for " + what);
    }

    /** idleUntil's loop: false when done does not hold within millis of wall time. */
    protected static boolean idleFor(long millis, BooleanSupplier done) {
        long deadline = System.nanoTime() + millis * 1_000_000L;
        while (!done.getAsBoolean()) {
            if (System.nanoTime() > deadline) return false;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return true;
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts screen with extras (name, value pairs) the way its caller does, kept for going away and back. */
    protected static <T extends Activity> ActivityController<T> launch(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** The user leaves the screen, does what, and comes back to it. */
    protected static void awayAndBack(ActivityController<?> screen, Runnable what) {
        screen.pause().stop();
        what.run();
        screen.restart().start().resume();
    }

    /** The user opens a page and leaves it while the server answers nothing: its requests fail (the app's 10 s timeout) after it has gone. */
    protected static void leaveBeforeTheRequestsFail(Supplier<ActivityController<?>> open) throws InterruptedException {
        synchronized (Server.store()) {
            ActivityController<?> page = open.get();
            idleFor(500, () -> false);
            page.pause().stop().destroy();
            Thread.sleep(12_000);
        }
        idleFor(3_000, () -> false);
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The screen that from starts within millis, started the way Android would; null when none. */
    @SuppressWarnings("unchecked")
    protected static Activity next(Activity from, long millis) {
        Intent[] started = new Intent[1];
        if (!idleFor(millis, () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null)) return null;
        try {
            return start((Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName()), started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static Activity next(Activity from) {
        Activity next = next(from, 20_000);
        if (next == null) fail("no screen started from " + from.getClass().getSimpleName());
        return next;
    }

    /** The text of the TextView id within root. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view as a finger would: only when it takes taps. */
    protected static void tap(View v) {
        assertTrue("tappable: " + v, v.isClickable() && v.isEnabled());
        v.performClick();
    }

    protected static void tap(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    /** Taps v on from and answers the screen that opens, of the class given. */
    protected static <T extends Activity> T opens(Activity from, View v, Class<T> screen) {
        tap(v);
        Activity next = next(from);
        assertTrue(next.getClass().getSimpleName(), screen.isInstance(next));
        return screen.cast(next);
    }

    protected static <T extends Activity> T opens(Activity from, int id, Class<T> screen) {
        return opens(from, from.findViewById(id), screen);
    }

    protected static void idleUntilToast(String text) {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until a shown dialog (request success/fail, confirm) holds text. */
    protected static void idleUntilDialog(String text) {
        idleUntil("dialog " + text, () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && holds(d.getWindow().getDecorView(), text)) return true;
            }
            return false;
        });
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The device id the key is made with: the push client id, stored as the splash and the old host store it. */
    private String deviceId() {
        PushManager.getInstance().initialize(app);
        SharedPreferencesUtil.put(app, "unique_id", PushManager.getInstance().getClientid(app));
        return Global.getDriverId(app);
    }

    /** Logs uid in on this device the way the login screens store it (random_key from the server). */
    protected void loginAs(String uid, String isBeautician) {
        String uniqueId = deviceId();
        String randomKey = Server.store().login(uid, uniqueId);
        UserObject user = new UserObject();
        user.setUid(uid);
        user.setKey(StringUtils.md5(StringUtils.md5(uid) + StringUtils.md5(uid + uniqueId)
                + StringUtils.md5(uid + uniqueId + randomKey)));
        user.setIsBeautician(isBeautician);
        app.saveObject(user, "USEROBJECT");
    }

    /** Logs uid in for the older program the way activity/LoginActivity stores it. */
    protected void loginOldAs(String uid) {
        String uniqueId = deviceId();
        String randomKey = Server.store().login(uid, uniqueId);
        SharedPreferencesUtil.put(app, "random_key", randomKey);
        SharedPreferencesUtil.put(app, "uid", uid);
        SharedPreferencesUtil.put(app, "loginKey", StringUtils.md5(StringUtils.md5(uid) + StringUtils.md5(uid + uniqueId)
                + StringUtils.md5(uid + uniqueId + randomKey)));
        SharedPreferencesUtil.setIsLogin(app, true);
    }

    /** Every text the screen shows on screen (TextViews, buttons and edits), in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
