/*
 * Drives my own profile and its editors as ME against the stub server, checking each change in the
 * users row through me(). myProfile logs in and waits for the nickname before any test acts.
 * Editor screens are opened by hand from the intents the profile records, and each save is
 * confirmed by polling the store together with the editor closing. The avatar test answers the
 * photo picker with receiveResult, first with a missing file and then with a real PNG written to
 * the cache dir.
 */
package com.zaldemex.beautycloud.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.photopick.ImageInfo;
import com.zaldemex.beautycloud.ui.photopick.PhotoPickActivity;
import com.zaldemex.beautycloud.ui.profile.info.ProfileCityPopActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileHomeActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileNameActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileQrCodeActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileSignActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** My own profile (ProfileHomeActivity) and its editors: name, signature, gender, city, avatar, QR card. */
public class ProfileHomeTest extends ProfileAreaTest {

    /** My profile as the Profile tab opens it, loaded. */
    private Activity myProfile() {
        loginAs(ME, "0");
        Activity home = start(ProfileHomeActivity_.class);
        // Waiting for the nickname means the profile has loaded before tests read or click.
        idleUntilText(home, R.id.mUserNickName, "小美");
        return home;
    }

    private static Object me(String field) {
        // Reads my users row fresh on each call, so polling lambdas see updates.
        return stored("users", "uid", ME).get(field);
    }

    @Test
    public void nameAndSignatureAreEditedAndAnEmptyOneCannotBeSent() {
        Activity home = myProfile();
        assertEquals("6610001", text(home, R.id.mBeautyNum));
        // The member line joins the level name with experience 560 of 1000.
        assertEquals("白银会员(经验值560/1000)", text(home, R.id.mUserType));

        click(home, R.id.mUserNickNameLayout);
        Activity name = open(started(ProfileNameActivity_.class));
        assertEquals("小美", text(name, R.id.mName));
        // An empty name disables submit.
        type(name, R.id.mName, "");
        assertFalse(enabled(name, R.id.mSubmit));
        type(name, R.id.mName, "美美");
        click(name, R.id.mSubmit);
        // Waits for the stored nickname and the editor closing in one condition.
        idleUntil("name saved and closed", () -> "美美".equals(me("nickname")) && name.isFinishing());

        click(home, R.id.mUserSignLayout);
        Activity sign = open(started(ProfileSignActivity_.class));
        type(sign, R.id.mUserSign, "");
        assertFalse(enabled(sign, R.id.mSubmit));
        type(sign, R.id.mUserSign, "今天也要美美的");
        click(sign, R.id.mSubmit);
        idleUntil("signature saved and closed", () -> "今天也要美美的".equals(me("sign")) && sign.isFinishing());
    }

    @Test
    public void genderAndCityAreChangedAndTheCardAndLevelHelpOpen() {
        Activity home = myProfile();
        assertEquals("女", text(home, R.id.mSex));
        click(home, R.id.mSexLayout);
        // Gender is picked in a popup; mSexManLayout shows 男 and stores sex 1.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mSexManLayout).performClick();
        idleUntilText(home, R.id.mSex, "男");
        assertEquals("1", me("sex"));

        click(home, R.id.mUserCityLayout);
        Activity city = open(started(ProfileCityPopActivity_.class));
        ListView cities = city.findViewById(R.id.mListView);
        // Clicks list position 0 with a null view; that first city is stored as 深圳市.
        cities.performItemClick(null, 0, 0);
        idleUntil("city saved and closed", () -> "深圳市".equals(me("city")) && city.isFinishing());

        click(home, R.id.mCodeLayout);
        // The QR card repeats my name and signature.
        Activity card = open(started(ProfileQrCodeActivity_.class));
        assertEquals("小美", text(card, R.id.mUserName));
        assertEquals("爱美丽，爱生活", text(card, R.id.mUserIntro));

        click(home, R.id.mUpLevelBtn);
        // Only the level help url's ending is checked.
        assertTrue(started(WebViewActivity_.class).getStringExtra("url").endsWith("/v3/Single/get_experience"));
    }

    @Test
    public void aPickedPhotoBecomesMyAvatarAndAnUnreadableOneIsRefused() throws Exception {
        Activity home = myProfile();
        // A real 40x40 PNG is written so the upload has a decodable file.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A file that does not exist is picked first: the app toasts 缩放图片失败 and face keeps its
        // seeded value.
        pick(home, new File(photo.getParentFile(), "missing.png"));
        assertEquals("缩放图片失败", ShadowToast.getTextOfLatestToast());
        assertEquals("http://media.example/img/face_10001.png", me("face"));

        pick(home, photo);
        // Success shows as face pointing under the media server's upload path.
        idleUntil("avatar uploaded", () -> String.valueOf(me("face")).startsWith("http://media.example/upload/"));
    }

    /** Taps the avatar and answers the photo picker with file. */
    private static void pick(Activity home, File file) {
        // Tapping the avatar must start PhotoPickActivity for a result.
        click(home, R.id.mBeauticianImg);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), request.intent.getComponent().getClassName());
        List<ImageInfo> picked = new ArrayList<>();
        // The picked image is given as a file: URI built from the path.
        picked.add(new ImageInfo("file://" + file.getPath()));
        // The cast picks putExtra's Serializable overload, so the list arrives under data as the
        // picker's result.
        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, new Intent().putExtra("data", (ArrayList<ImageInfo>) picked));
    }
}
