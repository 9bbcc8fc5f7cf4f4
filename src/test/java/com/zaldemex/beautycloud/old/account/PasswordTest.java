/*
 * Walks the forgotten-password flow from LoginActivity for the seeded mobile 13800000002. It
 * covers the SMS check on ForgetPasswordActivity, then the empty and mismatch checks of
 * SetNewPasswordActivity. A successful reset writes the new password to the user's row in the
 * store, logs in as uid 10002 and finishes both the new-password screen and the login screen. A
 * second test checks the verify screen's refusals.
 */
package com.zaldemex.beautycloud.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ForgetPasswordActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.SetNewPasswordActivity;

import org.junit.Test;

import java.util.Map;

import stubserver.Server;

/** Forgotten password from the login screen: verify the mobile, set a new password, then logged in. */
public class PasswordTest extends OldAccountTest {
    private static final String MOBILE = "13800000002";

    @Test
    public void userSetsANewPasswordAndIsLoggedIn() {
        Activity login = start(LoginActivity.class);
        Activity forget = opens(login, R.id.forgetPassword, ForgetPasswordActivity.class);
        verifyMobile(forget, MOBILE);
        Activity set = next(forget);
        assertTrue(set instanceof SetNewPasswordActivity);
        // Passing the check starts the new-password screen and finishes the forget screen.
        assertTrue(forget.isFinishing());

        tap(set, R.id.completedBtn);
        idleUntilToast(set.getString(R.string.password_cant_null));
        type(set, R.id.newPassword, "newpass");
        type(set, R.id.againPassword, "newpas");
        tap(set, R.id.completedBtn);
        // The second field differs by one letter, newpas against newpass, which gives the
        // not-equal toast.
        idleUntilToast(set.getString(R.string.both_password_not_equals));
        type(set, R.id.againPassword, "newpass");
        tap(set, R.id.completedBtn);
        // On success the new-password screen and the login screen underneath both finish, so the
        // test waits for both.
        idleUntil("login closed", () -> set.isFinishing() && login.isFinishing());
        Map<String, Object> user = Server.store().findOne("users", "mobile", MOBILE);
        assertEquals("newpass", user.get("password"));
        assertTrue(loggedIn());
        assertEquals("10002", pref("uid"));
    }

    @Test
    public void mobileAndCodeAreChecked() {
        Activity forget = opens(start(LoginActivity.class), R.id.forgetPassword, ForgetPasswordActivity.class);
        tap(forget, R.id.verifyButton);
        // The mobile is checked first: an empty number is refused before anything about the code.
        idleUntilToast(forget.getString(R.string.mobile_cant_null));
        type(forget, R.id.mobileNumber, "13711111111");
        tap(forget, R.id.verifyButton);
        idleUntilToast(forget.getString(R.string.verify_code_cant_null));
        // The code is still empty, and the code request for 13711111111 is refused because no user
        // has that mobile.
        tap(forget, R.id.timeButton);
        idleUntilToast("该手机号码尚未注册");
        type(forget, R.id.mobileNumber, MOBILE);
        type(forget, R.id.verifyCode, "1234");
        // The registered number is sent with 1234, though no code was ever requested for it, so
        // the server refuses it and the screen stays open.
        tap(forget, R.id.verifyButton);
        idleUntilToast("验证码错误");
        assertFalse(forget.isFinishing());
    }
}
