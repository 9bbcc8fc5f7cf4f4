/*
 * Exercises the older login screen against the stub server in three ways. A seeded user logs in
 * with account and password. The checks on empty fields and a wrong password are then tested. A QQ
 * login creates a user and then binds a mobile by SMS code. Login state is read back from the
 * app's preferences through pref and loggedIn, and server effects through Server.store().
 */
package com.zaldemex.beautycloud.old.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BindMobileActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.LoginBindMobileActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.Map;

import stubserver.Server;

/** activity/LoginActivity: account + password, or QQ (ShareSDK stand-in) and then binding a mobile. */
public class LoginTest extends OldAccountTest {

    @Test
    public void seededUserLogsInWithAccountAndPassword() {
        Activity login = start(LoginActivity.class);
        type(login, R.id.account, "13800000001");
        type(login, R.id.password, "123456");
        tap(login, R.id.login);
        idleUntil("login screen closed", login::isFinishing);
        assertTrue(loggedIn());
        assertEquals("10001", pref("uid"));
        assertEquals("13800000001", pref("tmp_account"));
        // The random_key kept in the device preferences must equal the one in the server's
        // sessions row for uid 10001.
        assertEquals(pref("random_key"), Server.store().findOne("sessions", "uid", "10001").get("random_key"));
    }

    @Test
    public void emptyFieldsAreToldTheButtonWaitsForBothAndAWrongPasswordIsRefused() {
        Activity login = start(LoginActivity.class);
        // The first tap, with both fields empty, still reaches the button's handler, which answers
        // with the can't-be-null toast.
        tap(login, R.id.login);
        idleUntilToast(login.getString(R.string.account_and_password_cant_null));
        type(login, R.id.account, "13800000001");
        // Once the account alone is filled in, the button stops being clickable until the password
        // is typed too.
        assertFalse(login.findViewById(R.id.login).isClickable());
        type(login, R.id.password, "654321");
        tap(login, R.id.login);
        // A wrong password gives the server's refusal toast, leaves the login screen open and logs
        // nobody in.
        idleUntilToast("账号或密码错误");
        assertFalse(login.isFinishing());
        assertFalse(loggedIn());
    }

    @Test
    public void qqUserLogsInThenBindsAMobile() {
        Activity login = start(LoginActivity.class);
        // The QQ tap leads to the bind-mobile offer, and by then a user is logged in and stored
        // with the nickname QQ用户.
        Activity offer = opens(login, R.id.qqLogin, LoginBindMobileActivity.class);
        assertTrue(loggedIn());
        Map<String, Object> user = Server.store().findOne("users", "uid", pref("uid"));
        assertEquals("QQ用户", user.get("nickname"));
        Activity bind = opens(offer, R.id.bindBtn, BindMobileActivity.class);

        // Ten digits, one short of the eleven in the valid number used next, so the code request
        // is refused with the type-error toast.
        type(bind, R.id.mobileNumber, "1370000000");
        tap(bind, R.id.timeButton);
        idleUntilToast(bind.getString(R.string.mobile_number_type_error));
        type(bind, R.id.mobileNumber, "13700000007");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60)); // the countdown of the refused tap
        tap(bind, R.id.timeButton);
        type(bind, R.id.verifyCode, "12345");
        tap(bind, R.id.verifyButton);
        idleUntilToast("验证码错误");
        // The wrong code 12345 leaves the stored mobile empty, and the same map, read again after
        // the right code, holds the new number.
        assertEquals("", user.get("mobile"));
        // smsCode waits for the code the server made for this number after the second timeButton
        // tap.
        type(bind, R.id.verifyCode, smsCode("13700000007"));
        tap(bind, R.id.verifyButton);
        idleUntil("bound", bind::isFinishing);
        assertEquals("13700000007", user.get("mobile"));

        // bound now: the next QQ login just closes the login screen
        Activity again = start(LoginActivity.class);
        tap(again, R.id.qqLogin);
        idleUntil("login screen closed", again::isFinishing);
        // No activity is started: with a mobile already bound, the bind offer is skipped and the
        // login screen just finishes.
        assertNull(shadowOf(again).getNextStartedActivity());
    }
}
