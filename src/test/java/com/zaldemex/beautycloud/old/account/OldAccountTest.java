package com.zaldemex.beautycloud.old.account;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;

import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** Helpers of the older program's account tests: type, tap what a user can tap, read toasts and the stored login. */
public abstract class OldAccountTest extends AppTest {

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the view as a finger would: only when it takes taps. */
    protected static void tap(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertTrue("tappable: " + v, v.isClickable() && v.isEnabled());
        v.performClick();
    }

    /** Taps id on from and answers the screen that opens, of the class given. */
    protected static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
        tap(from, id);
        Activity next = next(from);
        assertTrue(next.getClass().getSimpleName(), screen.isInstance(next));
        return screen.cast(next);
    }

    /** The verify screens' way on: ask for an SMS code to mobile, then send it back. */
    protected static void verifyMobile(Activity screen, String mobile) {
        type(screen, R.id.mobileNumber, mobile);
        tap(screen, R.id.timeButton);
        type(screen, R.id.verifyCode, smsCode(mobile));
        tap(screen, R.id.verifyButton);
    }

    protected static void idleUntilToast(String text) {
        idleUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The SMS code the server made for mobile after the screen asked for it. */
    protected static String smsCode(String mobile) {
        idleUntil("SMS code for " + mobile, () -> Server.store().lastCode(mobile) != null);
        return Server.store().lastCode(mobile);
    }

    protected String pref(String key) {
        return String.valueOf(SharedPreferencesUtil.get(app, key, ""));
    }

    protected boolean loggedIn() {
        return SharedPreferencesUtil.isLogin(app);
    }
}
