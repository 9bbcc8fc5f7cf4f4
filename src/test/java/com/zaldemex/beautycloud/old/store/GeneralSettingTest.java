/*
 * Exercises screens under the settings menu: notice switches saved to the user record, the picture
 * cache size and its clearing, the list of shielded salons and users, and feedback. setting opens
 * the settings screen from the menu and then the given entry. Results are checked against both the
 * screen and Server.store().
 */
package com.zaldemex.beautycloud.old.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.GeneralActivity;
import com.zaldemex.beautycloud.activity.NoticeSettingActivity;
import com.zaldemex.beautycloud.activity.SettingActivity;
import com.zaldemex.beautycloud.activity.ShieldingActivity;
import com.zaldemex.beautycloud.activity.SuggestionsAndFeedbackActivity;
import com.zaldemex.beautycloud.util.FileUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import stubserver.Server;

/** Notices, the general settings (picture cache, shielded users) and feedback, from the settings menu. */
public class GeneralSettingTest extends OldStoreTest {

    private <T extends android.app.Activity> T setting(int entry, Class<T> screen) {
        return opens(fromMenu(R.id.setting, SettingActivity.class), entry, screen);
    }

    @Test
    public void noticesAreTurnedOffAndStayOffAlsoForTheNewerProgram() {
        NoticeSettingActivity notice = setting(R.id.noticeSettingLayout, NoticeSettingActivity.class);
        CheckBox push = notice.findViewById(R.id.reciveNotice), friends = notice.findViewById(R.id.reciveFriendNotice);
        // Both switches load as on for this user. The idleFor check then watches 1000 ms to make
        // sure loading them wrote neither pushStatus nor renew.
        idleUntil("my settings", () -> push.isChecked() && friends.isChecked());
        assertFalse("a change sent on opening", idleFor(1000, () -> user(USER).get("pushStatus") != null || user(USER).get("renew") != null));
        tap(push);
        tap(friends);
        // Turning both switches off must store pushStatus 0 and renew 2 on the user record.
        idleUntil("saved", () -> "0".equals(user(USER).get("pushStatus")) && "2".equals(user(USER).get("renew")));
        // The dialog count is taken before reopening. The wait below can then tell that the new
        // screen's dialog appeared and closed, and only then read the switches.
        int dialogs = ShadowDialog.getShownDialogs().size();
        NoticeSettingActivity again = start(NoticeSettingActivity.class);
        idleUntil("loaded", () -> ShadowDialog.getShownDialogs().size() > dialogs && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(false, false), Arrays.asList(((CheckBox) again.findViewById(R.id.reciveNotice)).isChecked(),
                ((CheckBox) again.findViewById(R.id.reciveFriendNotice)).isChecked()));
        // Turning the push switch back on stores pushStatus 1.
        tap(again.findViewById(R.id.reciveNotice));
        idleUntil("pushes on", () -> "1".equals(user(USER).get("pushStatus")));
    }

    @Test
    public void thePictureCacheIsMeasuredAndCleared() throws Exception {
        // The cache is read only while storage is mounted. The 20 KiB file is 20480 bytes, about
        // 0.0195 of a megabyte, which shows as 0.02M.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File cached = new File(FileUtils.getPictureCacheDir(), "cached.png");
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[20 * 1024]);
        GeneralActivity general = setting(R.id.generalLayout, GeneralActivity.class);
        idleUntil("the cache size", () -> text(general, R.id.catchSize).equals("0.02M"));
        tap(general, R.id.clearCatchLayout);
        // Clearing asks for confirmation in a popup. After it, the size reads 0.00M and the file
        // no longer exists.
        tap(popup().findViewById(R.id.clear));
        idleUntilToast(general.getString(R.string.clean_cache_finish));
        idleUntil("the cache size", () -> text(general, R.id.catchSize).equals("0.00M"));
        assertFalse(cached.exists());
    }

    @Test
    public void theShieldedSalonsAndUsersAreCountedListedAndShownAgain() {
        // The user has two shields: salon 20002 with role 1 and user 10004 with role 2. The
        // general screen counts both.
        Server.store().insert("shields", "uid", USER, "targetUid", "20002", "role", "1");
        Server.store().insert("shields", "uid", USER, "targetUid", "10004", "role", "2");
        GeneralActivity general = setting(R.id.generalLayout, GeneralActivity.class);
        idleUntil("the count", () -> text(general, R.id.shieldingNumber).equals("2"));
        ShieldingActivity shielded = opens(general, R.id.shieldingLayout, ShieldingActivity.class);
        ListView list = list(shielded.getWindow().getDecorView(), R.id.shieldingListView, 2);
        // Row 0 shows three texts and row 1 shows two. Tapping row 0's shield image lifts that
        // shield, leaving only salon 20002, both in the list and in the store.
        assertEquals(Arrays.asList("陈美疗师", "身体护理与SPA", "普通用户", "水漾美容SPA", "美容院"), shown(rows(list).subList(0, 2)));
        tap(rows(list).get(0).findViewById(R.id.shieldImage));
        idleUntil("shown again", () -> count(list) == 1);
        assertEquals("水漾美容SPA", text(rows(list).get(0), R.id.beautySalonName));
        Map<String, Object> left = Server.store().findOne("shields", "uid", USER);
        assertEquals("20002", left.get("targetUid"));
        assertEquals(1, Server.store().find("shields", "uid", USER).size());
    }

    @Test
    public void feedbackIsSentOnlyWithText() {
        SuggestionsAndFeedbackActivity advice = setting(R.id.suggestionsAndFeedbackLayout, SuggestionsAndFeedbackActivity.class);
        tap(advice, R.id.submit);
        idleUntilToast(advice.getString(R.string.advice_cant_null));
        type(advice, R.id.suggestionAndFeedBack, "希望增加更多兑换商品");
        // Clearing the text again makes submit not clickable, so the button follows the field's
        // current content.
        type(advice, R.id.suggestionAndFeedBack, "");
        assertFalse(advice.findViewById(R.id.submit).isClickable());
        type(advice, R.id.suggestionAndFeedBack, "希望增加更多兑换商品");
        tap(advice, R.id.submit);
        idleUntilToast(advice.getString(R.string.up_load_success));
        assertTrue(advice.isFinishing());
        // The stored feedback carries the signed-in user's uid.
        assertEquals(USER, Server.store().findOne("feedback", "content", "希望增加更多兑换商品").get("uid"));
    }
}
