/*
 * Runs the older registration flow from LoginActivity through three screens: verifying mobile
 * 13700000008 by SMS, setting a password, and giving an avatar and nickname. The user row appears
 * in the store after the password step. The avatar comes from a faked camera result and ends up as
 * an upload URL. At the end the user is logged in with the store's uid, all four screens finish,
 * and the post screen's photo grid shows nothing picked. A second test checks the verify step's
 * refusals.
 */
package com.zaldemex.beautycloud.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.PublishDynamicActivity;
import com.zaldemex.beautycloud.activity.RegisterStepCompleteUserInfoActivity;
import com.zaldemex.beautycloud.activity.RegisterStepSetPasswordActivity;
import com.zaldemex.beautycloud.activity.RegisterStepVerifyMobileActivity;
import com.zaldemex.beautycloud.model.Bimp;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.util.Map;

import stubserver.Server;

/** Registration from the login screen: verify a mobile, set a password, avatar + nickname, then logged in. */
public class RegisterTest extends OldAccountTest {
    private static final String MOBILE = "13700000008";

    @Test
    public void newUserRegistersAndIsLoggedIn() throws Exception {
        Bimp.drr.clear(); // a fresh start: no photo picked yet
        // External storage is marked mounted before the avatar step asks the camera for an output
        // file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity login = start(LoginActivity.class);
        Activity verify = opens(login, R.id.register, RegisterStepVerifyMobileActivity.class);
        verifyMobile(verify, MOBILE);
        Activity password = next(verify);
        assertTrue(password instanceof RegisterStepSetPasswordActivity);

        tap(password, R.id.nextStep);
        idleUntilToast(password.getString(R.string.password_cant_null));
        type(password, R.id.password, "abc123");
        type(password, R.id.passwordAgain, "abc124");
        tap(password, R.id.nextStep);
        // abc123 against abc124 gives the two-passwords-differ toast, and the screen stays put
        // until they match.
        idleUntilToast(password.getString(R.string.two_password_diferent));
        type(password, R.id.passwordAgain, "abc123");
        tap(password, R.id.nextStep);
        Activity info = next(password);
        assertTrue(info instanceof RegisterStepCompleteUserInfoActivity);
        // The password step already creates the user on the server, with the typed password,
        // before any avatar or nickname is given.
        Map<String, Object> user = Server.store().findOne("users", "mobile", MOBILE);
        assertEquals("abc123", user.get("password"));

        tap(info, R.id.nextStepButton);
        // Going on with no avatar is refused first, before the nickname is checked.
        idleUntilToast("请设置您的头像");
        tap(info, R.id.userImageView);
        // The avatar tap opens a popup window, and its takePhoto entry starts the camera for a
        // result.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.takePhoto).performClick();
        Intent camera = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test plays the camera: it writes a 40x40 PNG to the file URI the screen passed as
        // EXTRA_OUTPUT, then returns RESULT_OK with null data, so that file is the only source of
        // the image.
        try (FileOutputStream photo = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        }
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        tap(info, R.id.nextStepButton);
        idleUntilToast(info.getString(R.string.nick_name_cant_null));
        type(info, R.id.nickName, "小新");
        tap(info, R.id.nextStepButton);
        // Finishing registers all four screens as finishing, the login screen included, and the
        // test waits for all of them.
        idleUntil("registration screens closed", () -> info.isFinishing() && password.isFinishing()
                && verify.isFinishing() && login.isFinishing());
        assertTrue(loggedIn());
        assertEquals(user.get("uid"), pref("uid"));
        assertEquals("小新", user.get("nickname"));
        // The stored face points at the stub media host's upload path rather than the local photo
        // file.
        assertTrue(String.valueOf(user.get("face")).startsWith("http://media.example/upload/"));
        // the avatar is not left picked for the next post
        Activity publish = start(PublishDynamicActivity.class);
        // The grid counts one cell, the same as with nothing picked after Bimp.drr was cleared at
        // the start.
        assertEquals(1, ((AdapterView<?>) publish.findViewById(R.id.photoGridView)).getAdapter().getCount());
    }

    @Test
    public void verifyStepChecksTheMobileAndTheCode() {
        Activity verify = opens(start(LoginActivity.class), R.id.register, RegisterStepVerifyMobileActivity.class);
        type(verify, R.id.mobileNumber, "1380000000");
        // A ten-digit number leaves the code button unclickable, and a code typed with such a
        // number leaves the verify button unclickable too.
        assertFalse(verify.findViewById(R.id.timeButton).isClickable());
        type(verify, R.id.verifyCode, "1234");
        assertFalse(verify.findViewById(R.id.verifyButton).isClickable());
        type(verify, R.id.mobileNumber, "13800000001");
        tap(verify, R.id.timeButton);
        // 13800000001 is a seeded, already registered number, so its code request is refused.
        idleUntilToast("该手机号码已注册");
        type(verify, R.id.mobileNumber, MOBILE); // the code typed before still counts
        tap(verify, R.id.verifyButton);
        idleUntilToast("验证码错误");
        // The wrong code leaves the verify step in place, and no next screen is started.
        assertTrue(shadowOf(verify).getNextStartedActivity() == null);
    }
}
