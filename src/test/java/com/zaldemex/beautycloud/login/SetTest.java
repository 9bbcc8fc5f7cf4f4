/*
 * Tests the settings screen reached from the Profile tab, logged in as seeded user 10001.
 * settings() waits until the screen's swipe-refresh layout is disabled, which marks the end of
 * loading, before any test touches it. Push changes are checked in the user's row at the server.
 * Cache clearing is checked against a real file in the picture cache directory, with external
 * storage toggled through Robolectric. Logout is checked through both the app's stored login and
 * the store's sessions table.
 */
package com.zaldemex.beautycloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.profile.set.SetActivity_;
import com.zaldemex.beautycloud.util.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubserver.Server;

/** ui/profile/set/SetActivity, opened from the Profile tab: push on/off, clearing the image cache, logging out. */
public class SetTest extends LoginAreaTest {

    /** Main screen → Profile tab → settings, once the screen has loaded the push state. */
    private Activity settings() {
        Activity set = profileEntry(R.id.mSetLayout, SetActivity_.class);
        // A disabled swipe layout marks that loading has finished, and every test reads or clicks
        // only after this point.
        idleUntil("settings loaded", () -> !set.findViewById(R.id.swipeRefreshLayout).isEnabled());
        return set;
    }

    @Test
    public void pushIsTurnedOffAndOnAtTheServer() {
        loginAs("10001", "0");
        Activity set = settings();
        CheckBox push = set.findViewById(R.id.mReceiveBtn);
        // User 10001 starts with push on.
        assertTrue(push.isChecked());
        push.performClick();
        // The click stores pushStatus 0 in this user's row at the server.
        idleUntil("push off", () -> "0".equals(user("13800000001").get("pushStatus")));
        idleUntilDialog("修改成功");
        set.finish();
        // A fresh settings screen loads the state from the server, so the unchecked box proves the
        // change was stored.
        assertFalse(((CheckBox) settings().findViewById(R.id.mReceiveBtn)).isChecked());
    }

    @Test
    public void cacheIsClearedOnlyWithExternalStorage() throws Exception {
        loginAs("10001", "0");
        File cache = FileUtils.getPictureCacheDir();
        cache.mkdirs();
        // 1024 × 1024 bytes is one MiB, which the screen shows as 1.00M.
        Files.write(new File(cache, "a.jpg").toPath(), new byte[1024 * 1024]);
        Activity set = settings();
        TextView size = set.findViewById(R.id.mCatchSize);
        idleUntil("size shown", () -> size.getText().toString().equals("1.00M"));
        // With external storage reported as removed, clearing does nothing and the file survives.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        set.findViewById(R.id.mClearCatchLayout).performClick();
        idleFor(500, () -> false);
        assertTrue(new File(cache, "a.jpg").exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        set.findViewById(R.id.mClearCatchLayout).performClick();
        idleUntilDialog("清除缓存成功");
        // Once storage is mounted, clearing empties both the shown size and the file.
        assertEquals("0.00M", size.getText().toString());
        assertFalse(new File(cache, "a.jpg").exists());
    }

    @Test
    public void logOutAsksFirstThenEndsTheSession() {
        loginAs("10001", "0");
        Activity set = settings();
        set.findViewById(R.id.mLogOut).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出当前账号？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // On this dialog the positive button is the cancel one, so pressing it keeps the login.
        assertEquals("取消", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(500, () -> false);
        assertEquals("10001", storedUid());
        set.findViewById(R.id.mLogOut).performClick();
        confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button confirms; pressing it logs out, closes settings and removes the
        // server session.
        assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil("logged out", set::isFinishing);
        assertNull(storedUid());
        assertNull(Server.store().findOne("sessions", "uid", "10001"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsSendsTheUserToLogIn() {
        loginAs("10001", "0");
        // The app still holds the login, but the server no longer has a session for it.
        Server.store().delete("sessions", "uid", "10001");
        Activity set = start(SetActivity_.class);
        // The screen answers by opening login and showing an expired-login toast.
        next(set, LoginActivity_.class);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
