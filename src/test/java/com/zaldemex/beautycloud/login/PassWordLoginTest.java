/*
 * Covers password login and password reset. The password screen is reached from the login screen's
 * password-login link, and logIn fills in mobile and password and then presses login. Results are
 * checked through storedUid and the store's users and sessions tables, and the seeded users'
 * password is 123456. The reset test chains both screens: the reset screen finishes, the
 * still-open password screen is used again, and the new password logs in.
 */
package com.zaldemex.beautycloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.BeauticianOrderActivity_;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.login.PassWordLoginActivity_;
import com.zaldemex.beautycloud.ui.login.ReSetPassWordActivity_;

import org.junit.Test;

import stubserver.Server;

/** ui/login/PassWordLoginActivity, reached from the login screen's "password login", and its ReSetPassWordActivity. */
public class PassWordLoginTest extends LoginAreaTest {

    private Activity passwordScreen() {
        Activity login = start(LoginActivity_.class);
        click(login, R.id.mPassWordLogin);
        // Fails unless the link opens exactly the password screen.
        return next(login, PassWordLoginActivity_.class);
    }

    private static void logIn(Activity screen, String mobile, String password) {
        type(screen, R.id.mMobileEdit, mobile);
        type(screen, R.id.mPasswordEdit, password);
        // Because click asserts the button is enabled, logIn fails at once on input the screen
        // rejects.
        click(screen, R.id.mLogin);
    }

    @Test
    public void seededUserLogsInWithMobileAndPassword() {
        Activity screen = passwordScreen();
        logIn(screen, "13800000001", "123456");
        idleUntil("login screens closed", screen::isFinishing);
        assertEquals("10001", storedUid());
        // A successful login also leaves a server session for the uid.
        assertNotNull(Server.store().findOne("sessions", "uid", "10001"));
    }

    @Test
    public void beauticianGoesOnToTheirOrders() {
        Activity screen = passwordScreen();
        logIn(screen, "13900000003", "123456");
        next(screen, BeauticianOrderActivity_.class);
        assertEquals("10003", storedUid());
    }

    @Test
    public void loginNeedsValidMobileAndPasswordAndAWrongPasswordIsTold() {
        Activity screen = passwordScreen();
        // A ten-digit mobile keeps login disabled even when a password is typed.
        type(screen, R.id.mMobileEdit, "1380000000");
        type(screen, R.id.mPasswordEdit, "123456");
        assertFalse(screen.findViewById(R.id.mLogin).isEnabled());
        type(screen, R.id.mMobileEdit, "13800000001");
        // Clearing the password disables the button again.
        type(screen, R.id.mPasswordEdit, "");
        assertFalse(screen.findViewById(R.id.mLogin).isEnabled());
        // 654321 is not the stored password, so the server returns an account-or-password error
        // and no login is stored.
        logIn(screen, "13800000001", "654321");
        idleUntilDialog("账号或密码错误");
        assertFalse(screen.isFinishing());
        assertNull(storedUid());
    }

    @Test
    public void forgottenPasswordIsResetBySmsCodeThenLogsIn() {
        Activity screen = passwordScreen();
        click(screen, R.id.mForgetPassword);
        Activity reset = next(screen, ReSetPassWordActivity_.class);
        type(reset, R.id.mMobileEdit, "13800000002");
        getCode(reset);
        // The new password abc123 replaces the seeded 123456 in the users row.
        submitPassword(reset, R.id.mReSetBtn, "13800000002");
        // The reset screen has closed, so the password screen it was opened from takes the new
        // login.
        logIn(screen, "13800000002", "abc123");
        idleUntil("logged in", screen::isFinishing);
        assertEquals("10002", storedUid());
    }

    @Test
    public void resetTellsOfAnUnknownMobileAndAWrongCode() {
        Activity reset = start(ReSetPassWordActivity_.class);
        type(reset, R.id.mMobileEdit, "13712345678");
        // An unregistered mobile is refused as soon as a code is requested.
        click(reset, R.id.mCodeBtn);
        idleUntilDialog("该手机号码尚未注册");
        type(reset, R.id.mMobileEdit, "13800000002");
        // 000000 was never issued, so the reset fails and the stored password stays 123456.
        type(reset, R.id.mCodeEdit, "000000");
        type(reset, R.id.mPasswordEdit, "new123");
        click(reset, R.id.mReSetBtn);
        idleUntilDialog("验证码错误");
        assertEquals("123456", user("13800000002").get("password"));
    }
}
