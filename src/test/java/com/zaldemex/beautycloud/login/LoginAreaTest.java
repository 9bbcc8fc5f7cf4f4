package com.zaldemex.beautycloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.bean.UserObject;
import com.zaldemex.beautycloud.ui.MainActivity;
import com.zaldemex.beautycloud.ui.MainActivity_;


import java.util.Map;

import stubserver.Server;

/** Helpers of the login area's tests: typing, clicking, the dialogs the screens show, the stored login. */
public abstract class LoginAreaTest extends AppTest {

    /** Clicks the view, which must be enabled (as a user can only click an enabled button). */
    protected static void click(Activity screen, int id) {
        View v = screen.findViewById(id);
        assertTrue("enabled: " + screen.getResources().getResourceEntryName(id), v.isEnabled());
        v.performClick();
    }

    /** The screen from starts next, which must be of that class. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Activity next = next(from);
        assertEquals(screen, next.getClass());
        return screen.cast(next);
    }

    /** Main screen → Profile tab → the entry with that id: the screen it opens. */
    protected static <T extends Activity> T profileEntry(int id, Class<T> screen) {
        FragmentActivity main = start(MainActivity_.class);
        main.findViewById(R.id.mProfile).performClick();
        idleUntil("profile tab", () -> MainActivity.mViewPager.getCurrentItem() == 4);
        main.getSupportFragmentManager().getFragments().get(4).getView().findViewById(id).performClick();
        return next(main, screen);
    }

    /** Asks for the SMS code (the screens fill in what the server sent). */
    protected static void getCode(Activity screen) {
        click(screen, R.id.mCodeBtn);
        idleUntil("code filled in", () -> text(screen, R.id.mCodeEdit).length() > 0);
    }

    /** Types a short password (button stays disabled), then abc123, submits; the screen closes with it stored. */
    protected static void submitPassword(Activity screen, int button, String mobile) {
        type(screen, R.id.mPasswordEdit, "abc12");
        assertFalse(screen.findViewById(button).isEnabled());
        type(screen, R.id.mPasswordEdit, "abc123");
        click(screen, button);
        idleUntil("password stored", screen::isFinishing);
        assertEquals("abc123", user(mobile).get("password"));
    }

    /** The uid of the login the screens stored (USEROBJECT), or null when logged out. */
    protected String storedUid() {
        return app.isReadDataCache("USEROBJECT") ? ((UserObject) app.readObject("USEROBJECT")).getUid() : null;
    }

    protected static Map<String, Object> user(String mobile) {
        return Server.store().findOne("users", "mobile", mobile);
    }
}
