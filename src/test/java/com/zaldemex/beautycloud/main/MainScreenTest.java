/*
 * Checks the main screen's own behaviour and what its base classes give every screen. This covers
 * tab and pager sync, leaving on the second back press, the update offer and its download, caching
 * the service number, sending beauticians to their orders, and the phone-state permission prompt.
 * The update tests go through offered(), which inserts a 4.1.0 release row into the Server store
 * and waits for the update panel; upgrade 1 marks the release forced and 0 optional. The download
 * test waits for a real background transfer by polling the update directory on disk with a
 * 20-second deadline. It then sets the package manager's view of the file so the app can compare
 * its name and signature before installing.
 */
package com.zaldemex.beautycloud.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.BeauticianOrderActivity_;
import com.zaldemex.beautycloud.ui.MainActivity;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.WelComeActivity_;
import com.zaldemex.beautycloud.util.SharedPreferencesUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import stubserver.Server;

/** ui/MainActivity's own jobs and what its bases (BaseMainActivity, BaseActivity, BaseFragment) do for every screen. */
public class MainScreenTest extends AppTest {
    /**
     * Radio button ids in pager order, so TABS[i] is the button checked while page i shows.
     */
    private static final int[] TABS = {R.id.mHome, R.id.mBeautician, R.id.mOrder, R.id.mFind, R.id.mProfile};

    private MainActivity startMain() {
        return start(MainActivity_.class);
    }

    /** The server holds a newer release than the app's 4.0.4; the main screen's check offers it. */
    private MainActivity offered(String upgrade) {
        // 262144 bytes is 0.25MB, the figure the download dialog shows at the end.
        Server.store().insert("versions", "android_code", "4.1.0", "version_desc", "新增活动专区", "upgrade", upgrade, "size", "262144");
        MainActivity main = startMain();
        // The update check runs on its own when the main screen starts.
        idleUntil("update panel", () -> panel(main).getVisibility() == View.VISIBLE);
        assertEquals("V4.1.0", text(main, R.id.mNewVersion));
        assertEquals("新增活动专区", text(main, R.id.mUpDateMessage));
        return main;
    }

    /** The update panel (fragments in the pager hold views of the same id). */
    private static View panel(Activity main) {
        // Climbs from a view found only in the panel to the nearest mLayout, because
        // findViewById(mLayout) could return a fragment's view instead.
        View v = main.findViewById(R.id.mNewVersion);
        while (v.getId() != R.id.mLayout) v = (View) v.getParent();
        return v;
    }

    private static void back(Activity a) {
        // Calls onKeyDown directly so the activity's own back handling runs.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void tabsFollowSwipesAndRadioButtons() {
        MainActivity main = startMain();
        RadioGroup group = main.findViewById(R.id.mRadioGroup);
        // Walking pages 4 down to 0 checks that each page change checks its tab's button.
        for (int page = 4; page >= 0; page--) {
            MainActivity.mViewPager.setCurrentItem(page);
            assertEquals(TABS[page], group.getCheckedRadioButtonId());
        }
        main.findViewById(R.id.mOrder).performClick();
        // Order is the third button, so clicking it moves the pager to index 2.
        assertEquals(2, MainActivity.mViewPager.getCurrentItem());
    }

    @Test
    public void backTwiceLeavesTheProgram() {
        // The welcome screen goes on to the main screen by itself.
        Activity main = next(start(WelComeActivity_.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        back(main);
        assertEquals(main.getString(R.string.click_again_to_exit), ShadowToast.getTextOfLatestToast());
        // The first press only shows a toast; the second press finishes the screen.
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    /** Logged in, the user opens the Order and Me tabs and leaves the program while the server is too slow: nothing crashes. */
    @Test
    public void leavingBeforeTheTabsRequestsFailLetsThemBe() throws InterruptedException {
        loginAs("10002", "0");
        leaveBeforeTheRequestsFail(() -> {
            ActivityController<MainActivity_> page = launch(MainActivity_.class);
            page.get().findViewById(R.id.mOrder).performClick();
            page.get().findViewById(R.id.mProfile).performClick();
            idleFor(500, () -> false);
            // Two back presses leave the screen while the tabs' requests are still pending.
            back(page.get());
            back(page.get());
            return page;
        });
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        // An optional update can be hidden with Cancel.
        MainActivity main = offered("0");
        main.findViewById(R.id.mCancelUpDate).performClick();
        assertEquals(View.GONE, panel(main).getVisibility());
    }

    @Test
    public void forcedUpdateStaysUpDownloadsAndInstalls() throws Exception {
        // The download is written to external storage, so storage is reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = offered("1");
        // For a forced update, neither Cancel nor a tap on the panel hides it.
        main.findViewById(R.id.mCancelUpDate).performClick();
        panel(main).performClick();
        assertEquals(View.VISIBLE, panel(main).getVisibility());
        // the new package carries this app's name and signature (set here, as no signed build of it exists)
        PackageManager pm = main.getPackageManager();
        // Any fixed signature works, as long as the installed app and the downloaded archive
        // report the same one.
        Signature[] ours = {new Signature("0a0b0c")};
        shadowOf(pm).getInternalMutablePackageInfo(main.getPackageName()).signatures = ours;
        main.findViewById(R.id.mCurrentUpDate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Starting the update opens a progress dialog titled as downloading.
        assertEquals("正在下载最新版本", shadowOf((AlertDialog) dialog).getTitle().toString());
        File dir = new File(Environment.getExternalStorageDirectory(), "beautycloud/update");
        File[] apk = new File[1];
        // Twenty seconds in nanoseconds; the download runs on its own thread, so the test polls
        // the disk with sleeps.
        long deadline = System.nanoTime() + 20_000_000_000L;
        while ((apk[0] = apkIn(dir)) == null && System.nanoTime() < deadline) Thread.sleep(20);
        // The file is exactly the size the release row gave.
        assertEquals(262144, apk[0].length());
        PackageInfo archive = new PackageInfo();
        archive.packageName = main.getPackageName();
        archive.signatures = ours;
        // Registers archive info for the downloaded path so the app can read the file's package
        // name and signature.
        shadowOf(pm).setPackageArchiveInfo(apk[0].getAbsolutePath(), archive);
        Intent[] install = new Intent[1];
        // Idling lets the app finish its post-download step until it starts the install intent.
        idleUntil("install", () -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The progress bar is near 100, and 262144 bytes ÷ 1048576 = 0.25, hence 0.25MB/0.25MB.
        assertTrue(((ProgressBar) dialog.findViewById(R.id.update_progress)).getProgress() >= 99);
        assertEquals("0.25MB/0.25MB", ((TextView) dialog.findViewById(R.id.update_progress_text)).getText().toString());
        assertFalse(dialog.isShowing());
        // The dialog closes after the download, but a forced panel stays up.
        assertEquals(View.VISIBLE, panel(main).getVisibility());
    }

    private static File apkIn(File dir) {
        // Returns null when the directory does not exist yet or holds no .apk.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".apk"));
        return files == null || files.length == 0 ? null : files[0];
    }

    @Test
    public void downloadThatIsNotThisAppOrHasNoStorageFails() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // No archive info is registered here, so the downloaded file is not accepted as this app:
        // the download fails with a toast and no .apk remains.
        MainActivity main = offered("0");
        main.findViewById(R.id.mCurrentUpDate).performClick();
        // For an optional update, the panel hides as soon as the download starts.
        assertEquals(View.GONE, panel(main).getVisibility());
        idleUntil("download failed", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, apkIn(new File(Environment.getExternalStorageDirectory(), "beautycloud/update")));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // Clearing the toast record means the next wait can only be satisfied by a new failure
        // toast.
        ShadowToast.reset();
        main = offered("0");
        main.findViewById(R.id.mCurrentUpDate).performClick();
        // With storage removed, the same failure toast appears.
        idleUntil("no storage", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void serviceTelIsFetchedOnceAndKept() {
        startMain();
        // The number is cached in shared preferences under kefu_tel.
        idleUntil("service tel", () -> "400-820-1314".equals(SharedPreferencesUtil.get(app, "kefu_tel", "")));
        // After the server value changes, the cached number stays, so a later start does not
        // replace it.
        Server.store().table("service").get(0).put("serviceTel", "400-000-0000");
        startMain();
        idleFor(500, () -> false);
        assertEquals("400-820-1314", SharedPreferencesUtil.get(app, "kefu_tel", ""));
    }

    @Test
    public void storedBeauticianAccountIsSentToItsOrders() {
        // With a stored beautician login, the main screen starts the order screen.
        loginAs("10003", "1");
        Intent next = shadowOf(startMain()).getNextStartedActivity();
        assertEquals(BeauticianOrderActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void denyingPhoneStateClosesTheScreen() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The web screen is started with a url extra and shows the same prompt.
        Intent web = new Intent(app, WebViewActivity_.class).putExtra("url", "http://api.salon.example/v3/Single/hardware");
        // Runs the same sequence for the main screen and the web screen.
        for (Supplier<Activity> open : Arrays.<Supplier<Activity>>asList(this::startMain, () -> start(WebViewActivity_.class, web))) {
            Activity screen = open.get();
            // Takes the last AlertDialog shown, which is the permission explanation, and skips any
            // other dialogs.
            AlertDialog ask = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).reduce((x, y) -> y).get();
            assertEquals(screen.getString(R.string.mobile_permission), shadowOf(ask).getMessage().toString());
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling lets the screen make its permission request after the dialog's positive
            // button.
            shadowOf(Looper.getMainLooper()).idle();
            String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
            assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, asked);
            // Robolectric does not answer the request by itself, so the test delivers a denial
            // with the request's own code.
            screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
                    new int[]{PackageManager.PERMISSION_DENIED});
            // The denial closes whichever screen asked.
            assertTrue(screen.isFinishing());
        }
    }
}
