/*
 * Drives my page from the profile menu: my card, my info tab, a new face, and edits of nickname,
 * signature, sex and area. Tests that call openHome share the home and info fields. The face test
 * builds the activity with its own controller so it can take the page through pause, stop, restart
 * and resume after the album pick, then waits for the success toast. Each edit goes through its
 * own screen or popup. The result is then checked both on the info tab and in the users row of the
 * stub server.
 */
package com.zaldemex.beautycloud.old.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AreaSelectActivity;
import com.zaldemex.beautycloud.activity.ProfileHomeActivity;
import com.zaldemex.beautycloud.activity.ProfileModifyUserNameActivity;
import com.zaldemex.beautycloud.activity.ShowImageActivity;
import com.zaldemex.beautycloud.activity.SignatureActivity;
import com.zaldemex.beautycloud.model.Bimp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Server;

/** activity/ProfileHomeActivity from the profile menu: my card, a new face, and my info tab (fragment/ProfileInfoFragment). */
public class ProfileHomeTest extends OldProfileTest {

    /**
     * Set by openHome; the face test assigns it itself from its controller.
     */
    private ProfileHomeActivity home;
    private View info;

    private void openHome() {
        home = myPage();
        // Read once. Later asserts read this same view after the edit screens return, so the tab
        // is expected to update in place.
        info = info(home);
    }

    @Test
    public void myPageShowsMyCardAndMyInfo() {
        openHome();
        assertEquals("小美", text(home, R.id.userNameText));
        // The follow and fan counts come from the follows table (rows with uid USER, rows with
        // followUid USER), so the assert follows whatever the stub holds; points are fixed at
        // 1280.
        assertEquals(Arrays.asList("关注(" + Server.store().find("follows", "uid", USER).size() + ")",
                "粉丝(" + Server.store().find("follows", "followUid", USER).size() + ")", "积分(1280)"),
                Arrays.asList(text(home, R.id.attentionText), text(home, R.id.fanceText), text(home, R.id.intefralText)));
        assertEquals(Arrays.asList("6610001", "深圳市福田区深南大道2001号3栋501", "女", "深圳", "爱美丽，爱生活", "2", "1"),
                Arrays.asList(text(info, R.id.beautyAccountTv), text(info, R.id.myAddressTv), text(info, R.id.sexTv), text(info, R.id.areaTv),
                        text(info, R.id.signatureTv), text(info, R.id.myLevelTv), text(info, R.id.myPraiseNumberTv)));
        // For USER the beautician block of the info tab stays hidden.
        assertEquals(View.GONE, info.findViewById(R.id.beauticanInfo).getVisibility());
    }

    @Test
    public void aFaceFromTheAlbumBecomesMyFace() {
        // intentOf takes the intent the my page entry of the menu fires, so the activity can be
        // built from it with a controller.
        Intent intent = intentOf(profile(USER), R.id.profileLayout);
        ActivityController<ProfileHomeActivity> c = Robolectric.buildActivity(ProfileHomeActivity.class, intent).setup();
        home = c.get();
        tap(home, R.id.userImageView);
        // The album entry of the popup that the face tap shows.
        tap(popup().findViewById(R.id.album));
        assertEquals(ShowImageActivity.class.getName(), started(home).getComponent().getClassName());
        // picked() runs after the picker start is checked and before the page comes back to the
        // front.
        picked();
        // Takes the page through leaving and returning; the success toast is awaited only after
        // resume.
        c.pause().stop().restart().start().resume();
        idleUntilToast(home.getString(R.string.modify_success));
        // The stored face must now be an upload path on the stub media host.
        assertTrue(String.valueOf(user(USER).get("face")).startsWith("http://media.example/upload/"));
        // Bimp.drr is a static list, so the page must leave it empty for later tests.
        assertTrue(Bimp.drr.isEmpty());
    }

    @Test
    public void nicknameAndSignatureAreChangedOnTheirScreensButNotToNothing() {
        openHome();
        ProfileModifyUserNameActivity name = opens(home, info.findViewById(R.id.userNameLayout), ProfileModifyUserNameActivity.class);
        assertEquals("小美", text(name, R.id.userNameText));
        // A single space is rejected like empty text: the toast shows and the screen stays open.
        type(name, R.id.userNameText, " ");
        tap(name, R.id.rightText);
        idleUntilToast("修改内容不能为空");
        assertFalse(name.isFinishing());
        type(name, R.id.userNameText, "小美美");
        tap(name, R.id.rightText);
        // The screen finishing marks the save as done. The new name is then checked on the info
        // tab and in the users row.
        idleUntil("name saved", name::isFinishing);
        back(home, name);
        assertEquals("小美美", text(info, R.id.userNameTv));
        assertEquals("小美美", user(USER).get("nickname"));

        SignatureActivity sign = opens(home, info.findViewById(R.id.signatureLayout), SignatureActivity.class);
        assertEquals("爱美丽，爱生活", text(sign, R.id.signatureText));
        // An empty signature is refused with the signature_cant_null toast.
        type(sign, R.id.signatureText, "");
        tap(sign, R.id.rightText);
        idleUntilToast(sign.getString(R.string.signature_cant_null));
        type(sign, R.id.signatureText, "做更好的自己");
        tap(sign, R.id.rightText);
        idleUntil("signature saved", sign::isFinishing);
        back(home, sign);
        assertEquals("做更好的自己", text(info, R.id.signatureTv));
        assertEquals("做更好的自己", user(USER).get("sign"));
    }

    @Test
    public void sexAndAreaAreChangedOnMyInfoTab() {
        openHome();
        tap(info.findViewById(R.id.sexLayout));
        // The man entry of the sex popup, stored as "1".
        tap(popup().findViewById(R.id.man));
        idleUntil("sex saved", () -> text(info, R.id.sexTv).equals("男"));
        // Clears the recorded toasts so the later modify_success wait matches the area change, not
        // the sex change.
        ShadowToast.reset();
        assertEquals("1", user(USER).get("sex"));

        tap(info.findViewById(R.id.areaLayout));
        Intent pick = started(home);
        assertEquals(AreaSelectActivity.class.getName(), pick.getComponent().getClassName());
        // Returns the picker's result with request code 1 and the area name and code extras. The
        // area text updates at once, and the saved city follows with the toast.
        shadowOf(home).receiveResult(pick, 1, new Intent().putExtra("AddAddressArea", "深圳市南山区").putExtra("AddAddressCode", "440305"));
        assertEquals("深圳市南山区", text(info, R.id.areaTv));
        idleUntilToast(home.getString(R.string.modify_success));
        assertEquals("深圳市南山区", user(USER).get("city"));
    }
}
