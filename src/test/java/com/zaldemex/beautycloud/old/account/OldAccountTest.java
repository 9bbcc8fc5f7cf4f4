package com.zaldemex.beautycloud.old.account;

import android.app.Activity;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;

import stubserver.Server;

/** Helpers of the older program's account tests: the verify screens' steps, SMS codes and the stored login. */
public abstract class OldAccountTest extends AppTest {

    /** The verify screens' way on: ask for an SMS code to mobile, then send it back. */
    protected static void verifyMobile(Activity screen, String mobile) {
        type(screen, R.id.mobileNumber, mobile);
        tap(screen, R.id.timeButton);
        type(screen, R.id.verifyCode, smsCode(mobile));
        tap(screen, R.id.verifyButton);
    }

    /** The SMS code the server made for mobile after the screen asked for it. */
    protected static String smsCode(String mobile) {
        idleUntil("SMS code for " + mobile, () -> Server.store().lastCode(mobile) != null);
        return Server.store().lastCode(mobile);
    }

    protected String pref(String key) {
        return String.valueOf(SharedPreferencesUtil.get(app, key, ""));
    }

    protected boolean loggedIn() {
        return SharedPreferencesUtil.isLogin(app);
    }
}
