/*
 * Tests the settings screen reached from the profile menu under Robolectric. They check that each
 * entry starts its own screen, and that rating the app behaves with and without a market app. They
 * also check that logging out clears the sign-in but keeps the account and face for next time, and
 * that the about and share screens behave. State is read back through SharedPreferencesUtil, and
 * started intents come from the shadow of the activity.
 */
package com.zaldemex.beautycloud.old.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AboutBeautyCloudActivity;
import com.zaldemex.beautycloud.activity.AccountSafeActivity;
import com.zaldemex.beautycloud.activity.GeneralActivity;
import com.zaldemex.beautycloud.activity.NoticeSettingActivity;
import com.zaldemex.beautycloud.activity.SettingActivity;
import com.zaldemex.beautycloud.activity.SuggestionsAndFeedbackActivity;
import com.zaldemex.beautycloud.activity.TellFriendsActivity;
import com.zaldemex.beautycloud.ui.profile.feedback.AboutAppActivity_;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The settings menu from the profile tab: its entries, rating the app, logging out, about and the QR code to share. */
public class SettingTest extends OldStoreTest {

    @Test
    public void theMenuShowsMyNameAndOpensEachSetting() {
        SettingActivity set = fromMenu(R.id.setting, SettingActivity.class);
        assertEquals("小美", text(set, R.id.accountName));
        // entries and screens are parallel lists: the entry at index i must start the screen at
        // index i, so a new entry needs its screen added at the same position.
        List<Integer> entries = Arrays.asList(R.id.AccountSafeLayout, R.id.noticeSettingLayout, R.id.generalLayout, R.id.senToFriends,
                R.id.suggestionsAndFeedbackLayout, R.id.aboutBeautyCloud);
        List<Class<?>> screens = Arrays.asList(AccountSafeActivity.class, NoticeSettingActivity.class, GeneralActivity.class,
                TellFriendsActivity.class, SuggestionsAndFeedbackActivity.class, AboutBeautyCloudActivity.class);
        for (int i = 0; i < entries.size(); i++) {
            // Only the class name of each started intent is compared, so the extras an entry
            // passes are not checked here.
            assertEquals(screens.get(i).getName(), tapped(set, entries.get(i)).getComponent().getClassName());
        }
        // With activity checking on, Robolectric makes startActivity throw for an intent no
        // registered activity resolves, which the market intent hits, so the screen must fall back
        // to its no-market toast.
        shadowOf(app).checkActivities(true); // a device without an app market
        tap(set, R.id.scoreLayout);
        idleUntilToast(set.getString(R.string.no_app_market));
        // With checking off, the same tap succeeds and the intent is recorded, so started can
        // return it.
        shadowOf(app).checkActivities(false);
        tap(set, R.id.scoreLayout);
        Intent market = started(set);
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
    }

    @Test
    public void loggingOutForgetsTheLoginButKeepsTheAccountToShowNextTime() {
        SettingActivity set = fromMenu(R.id.setting, SettingActivity.class);
        // The account and face are seeded before logging out so the assertion below can show where
        // each one ends up.
        SharedPreferencesUtil.put(app, "tmp_account", "13800000001");
        SharedPreferencesUtil.put(app, "userFace", "http://media.example/img/face_10001.png");
        // The device id is read before logout to prove the logout leaves it unchanged.
        String device = String.valueOf(SharedPreferencesUtil.get(app, "unique_id", ""));
        tap(set, R.id.exitAccount);
        assertTrue(set.isFinishing());
        assertFalse(SharedPreferencesUtil.isLogin(app));
        // Values pair with keys in order: uid and loginKey are emptied, tmp_account is kept,
        // tmp_face takes the value seeded under userFace, unique_id is unchanged and page reads
        // "100".
        assertEquals(Arrays.asList("", "", "13800000001", "http://media.example/img/face_10001.png", device, "100"),
                Arrays.asList(pref("uid"), pref("loginKey"), pref("tmp_account"), pref("tmp_face"), pref("unique_id"), pref("page")));
    }

    @Test
    public void aboutOpensTheAppPageAndTellFriendsShowsTheAppsQrCode() {
        // The about screen is expected to forward to the app page and finish at once, without user
        // input.
        AboutBeautyCloudActivity about = start(AboutBeautyCloudActivity.class);
        assertEquals(AboutAppActivity_.class.getName(), started(about).getComponent().getClassName());
        assertTrue(about.isFinishing());
        TellFriendsActivity tell = start(TellFriendsActivity.class);
        assertEquals(tell.getString(R.string.setting_send_to_friends), text(tell, R.id.title));
        ImageView code = tell.findViewById(R.id.appQrCode);
        // The QR code counts as loaded once the image view's drawable is no longer the default
        // placeholder resource.
        idleUntil("the QR code", () -> shadowOf(code.getDrawable()).getCreatedFromResId() != R.drawable.icon_app_default_image_413);
    }

    /**
     * String.valueOf turns each stored value, and the "" default for a missing key, into a string
     * so the list compare above works.
     */
    private String pref(String key) {
        return String.valueOf(SharedPreferencesUtil.get(app, key, ""));
    }
}
