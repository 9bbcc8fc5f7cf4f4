/*
 * Exercises the login screen: SMS-code login, the branch to a beautician's orders or to a new
 * user's password screen, the gating of its buttons, third-party logins and the agreement link,
 * plus the separate mobile-binding form. loginByCode is the shared path: it types the mobile,
 * requests a code that the screen fills in, checks that code against the store's last code for
 * that mobile, then presses login. Results are read back through storedUid, which is the login the
 * app cached, and through the Server store's users table. Each expectation therefore rests on the
 * store's seeded users and their uids.
 */
package com.zaldemex.beautycloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.BeauticianOrderActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.login.BindMobileActivity_;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.login.NewUserSetPassWordActivity_;

import org.junit.Test;

import java.util.Map;

import stubserver.Server;

/** ui/login/LoginActivity: mobile + SMS code, QQ/Weibo, the user agreement; the new user's password screen it leads to; BindMobileActivity. */
public class LoginTest extends LoginAreaTest {

    /** Types the mobile, asks for a code (the screen fills in what the server sent) and logs in. */
    private Activity loginByCode(String mobile) {
        Activity login = start(LoginActivity_.class);
        type(login, R.id.mMobileEdit, mobile);
        getCode(login);
        // Proves that the filled-in code is the one the server issued for this mobile, not just
        // any non-empty text.
        assertEquals(Server.store().lastCode(mobile), text(login, R.id.mCodeEdit));
        // Returns right after the click without waiting, so each caller decides which screen or
        // state should follow.
        click(login, R.id.mLogin);
        return login;
    }

    @Test
    public void userLogsInWithTheSmsCodeTheServerSent() {
        Activity login = loginByCode("13800000001");
        idleUntil("login screen closed", login::isFinishing);
        // 10001 is the uid the store holds for this mobile.
        assertEquals("10001", storedUid());
    }

    @Test
    public void beauticianGoesOnToTheirOrders() {
        // For a beautician account, login goes on to the order list instead of just closing.
        next(loginByCode("13900000003"), BeauticianOrderActivity_.class);
        assertEquals("10003", storedUid());
    }

    @Test
    public void newUserSetsAPasswordAndCanThenLogInWithIt() {
        // An unknown mobile becomes a new account, so login continues to the password screen and
        // closes itself.
        Activity login = loginByCode("13700000009");
        Activity setPassword = next(login, NewUserSetPassWordActivity_.class);
        assertTrue(login.isFinishing());
        // submitPassword also checks that a five-character password keeps the set button disabled.
        submitPassword(setPassword, R.id.mSetBtn, "13700000009");
    }

    @Test
    public void newUserMaySkipThePassword() {
        Activity setPassword = next(loginByCode("13700000008"), NewUserSetPassWordActivity_.class);
        // Skipping leaves the account with an empty password but still logs in under the new uid.
        click(setPassword, R.id.mSkipBtn);
        assertTrue(setPassword.isFinishing());
        assertEquals("", user("13700000008").get("password"));
        assertEquals(user("13700000008").get("uid"), storedUid());
    }

    @Test
    public void openingTheScreenLogsOutAndItsButtonsWaitForAValidMobileAndCode() {
        // Starting logged in shows that opening the login screen by itself clears the stored
        // login.
        loginAs("10001", "0");
        Activity login = start(LoginActivity_.class);
        assertNull(storedUid());
        // Ten digits is too short, so the code button stays disabled and login stays disabled even
        // after a six-digit code is typed.
        type(login, R.id.mMobileEdit, "2380000000");
        assertFalse(login.findViewById(R.id.mCodeBtn).isEnabled());
        type(login, R.id.mCodeEdit, "123456");
        assertFalse(login.findViewById(R.id.mLogin).isEnabled());
        // An eleven-digit mobile plus a code enables login, but no code was requested for this
        // mobile and the server answers with a wrong-code dialog.
        type(login, R.id.mMobileEdit, "13800000001");
        assertTrue(login.findViewById(R.id.mLogin).isEnabled());
        click(login, R.id.mLogin);
        idleUntilDialog("验证码错误");
        assertFalse(login.isFinishing());
        assertNull(storedUid());
    }

    @Test
    public void qqAndWeiboLoginsMakeOneAccountEachAndFindItAgain() {
        // The buttons run first, second, then first again, so the third uid must equal the first
        // and differ from the second.
        String[] ids = new String[3];
        int[] buttons = {R.id.mQQLogin, R.id.mSinaLogin, R.id.mQQLogin};
        for (int i = 0; i < buttons.length; i++) {
            Activity login = start(LoginActivity_.class);
            click(login, buttons[i]);
            // Each round uses a fresh login screen, which the third-party flow closes when it is
            // done.
            idleUntil("third login done", login::isFinishing);
            ids[i] = storedUid();
        }
        Map<String, Object> qq = Server.store().findOne("users", "qqId", "stub_QQ");
        assertEquals(qq.get("uid"), ids[0]);
        assertEquals("QQ用户", qq.get("nickname"));
        assertEquals(Server.store().findOne("users", "sinaId", "stub_SinaWeibo").get("uid"), ids[1]);
        // The same provider twice finds its existing account, while different providers make
        // different accounts.
        assertEquals(ids[0], ids[2]);
        assertFalse(ids[0].equals(ids[1]));
    }

    @Test
    public void userAgreementOpensInTheWebPage() {
        Activity login = start(LoginActivity_.class);
        TextView toast = login.findViewById(R.id.mLoginToast);
        // The agreement link is a clickable span inside the notice text, and calling its onClick
        // does what a tap would.
        ClickableSpan[] links = ((Spanned) toast.getText()).getSpans(0, toast.length(), ClickableSpan.class);
        links[0].onClick(toast);
        Activity page = next(login, WebViewActivity_.class);
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/v3/Single/user_agreement"));
    }

    /** The activity pages' "bind mobile" form: as written it sends nothing, only counts down and confirms. */
    @Test
    public void bindMobileFormCountsDownAndConfirms() {
        Activity bind = start(BindMobileActivity_.class);
        assertFalse(bind.findViewById(R.id.mCodeBtn).isEnabled());
        // The code button enables only once a mobile is typed.
        type(bind, R.id.mMobileEdit, "13700000003");
        click(bind, R.id.mCodeBtn);
        TextView codeBtn = bind.findViewById(R.id.mCodeBtn);
        // A label starting with (59) shows the countdown has begun, and the button stays disabled
        // while it runs.
        idleUntil("countdown", () -> codeBtn.getText().toString().startsWith("(59)"));
        assertFalse(codeBtn.isEnabled());
        // Submit also waits for a code.
        assertFalse(bind.findViewById(R.id.mSubmitBtn).isEnabled());
        type(bind, R.id.mCodeEdit, "1234");
        click(bind, R.id.mSubmitBtn);
        idleUntilDialog("绑定成功");
        // Afterwards the store has no user with this mobile.
        assertNull(user("13700000003"));
    }
}
