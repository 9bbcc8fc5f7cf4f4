/*
 * Walks the screens reached from account safety: binding and unbinding QQ and Weibo, binding a
 * mobile for an account without one, changing a bound mobile, and changing the password. After
 * each step it checks the users table. accountSafe opens the screen and waits for the beauty
 * number. loginByQq creates an account through the QQ login button, and that account's users row
 * has no mobile.
 */
package com.zaldemex.beautycloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.profile.set.AccountSafeActivity_;
import com.zaldemex.beautycloud.ui.profile.set.BundlingMobileActivity_;
import com.zaldemex.beautycloud.ui.profile.set.BundlingMobileDetailsActivity_;
import com.zaldemex.beautycloud.ui.profile.set.BundlingMobileIntroduceActivity_;
import com.zaldemex.beautycloud.ui.profile.set.ModifyNewMobileActivity_;
import com.zaldemex.beautycloud.ui.profile.set.ModifyPassWordActivity_;
import com.zaldemex.beautycloud.ui.profile.set.SetActivity_;
import com.zaldemex.beautycloud.ui.profile.set.UnBundlingQqActivity_;
import com.zaldemex.beautycloud.ui.profile.set.VerifyMobileActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Server;

/** ui/profile/set: account safety (QQ/Weibo binding), binding and changing the mobile, changing the password. */
public class AccountSafeTest extends LoginAreaTest {

    /** Settings → account safety, once it shows the account (its beauty number). */
    private Activity accountSafe() {
        Activity set = start(SetActivity_.class);
        click(set, R.id.mAccountSafe);
        Activity safe = next(set, AccountSafeActivity_.class);
        // Waits for a non-empty beauty number so the account's data has arrived before tests read
        // or click anything.
        idleUntil("account shown", () -> text(safe, R.id.mBeautyNum).length() > 0);
        return safe;
    }

    /** Logs in a new QQ account (no mobile) through the login screen. */
    private void loginByQq() {
        Activity login = start(LoginActivity_.class);
        click(login, R.id.mQQLogin);
        // The login screen finishing is the sign that the QQ login went through.
        idleUntil("QQ login", login::isFinishing);
    }

    @Test
    public void qqAndWeiboAreBoundAndUnbound() {
        loginAs("10001", "0");
        Activity safe = accountSafe();
        assertEquals("138****0001", text(safe, R.id.mMobileNum));
        // rows, fields and names are parallel arrays, with entry 0 for QQ and entry 1 for Weibo;
        // the name field is found by swapping Id for Name, so qqId gives qqName.
        int[][] rows = {{R.id.mQqLayout, R.id.mQqNum}, {R.id.mSinaLayout, R.id.mSinaNum}};
        String[] fields = {"qqId", "sinaId"}, names = {"QQ用户", "SinaWeibo用户"};
        for (int i = 0; i < rows.length; i++) {
            View number = safe.findViewById(rows[i][1]);
            assertEquals(View.GONE, number.getVisibility());
            click(safe, rows[i][0]);
            idleUntil("bound", () -> number.getVisibility() == View.VISIBLE);
            assertEquals(names[i], ((TextView) number).getText().toString());
            assertEquals(names[i], user("13800000001").get(fields[i].replace("Id", "Name")));
            click(safe, rows[i][0]);
            // The latest dialog is the unbind confirmation, and its negative button is what
            // carries out the unbind here.
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idleUntil("unbound", () -> number.getVisibility() == View.GONE);
            // After unbinding, the id field is stored as an empty string rather than removed.
            assertEquals("", user("13800000001").get(fields[i]));
        }
    }

    @Test
    public void aQqAccountOfAnotherUserIsNotBound() {
        // The QQ login first creates another user holding the stub QQ id, so user 10001 binding
        // the same QQ account is refused and its qqId stays absent.
        loginByQq();
        loginAs("10001", "0");
        Activity safe = accountSafe();
        click(safe, R.id.mQqLayout);
        idleUntilDialog("该账号已绑定其他用户");
        assertEquals(View.GONE, safe.findViewById(R.id.mQqNum).getVisibility());
        assertNull(user("13800000001").get("qqId"));
    }

    @Test
    public void userWithoutMobileBindsOneBySmsCode() {
        loginByQq();
        Activity safe = accountSafe();
        assertEquals(View.VISIBLE, safe.findViewById(R.id.mMobileNumToast).getVisibility());
        // An account without a mobile shows the prompt and hides the password change, which relies
        // on an SMS code sent to the bound mobile.
        assertEquals(View.INVISIBLE, safe.findViewById(R.id.mModifyPassWordLayout).getVisibility());
        click(safe, R.id.mMobileLayout);
        Activity intro = next(safe, BundlingMobileIntroduceActivity_.class);
        click(intro, R.id.mSubmit);
        Activity bind = next(intro, BundlingMobileActivity_.class);
        // The code button stays disabled until a mobile is typed.
        assertFalse(bind.findViewById(R.id.mCodeBtn).isEnabled());
        type(bind, R.id.mMobileEdit, "13800000002");
        click(bind, R.id.mCodeBtn);
        idleUntilDialog("该手机号码已被绑定");
        type(bind, R.id.mMobileEdit, "13700000001");
        getCode(bind);
        String code = text(bind, R.id.mCodeEdit);
        // The wrong code is whichever of 000000 and 000001 differs from the real one: if the code
        // is 000000 the test types 000001, so the mismatch is certain.
        type(bind, R.id.mCodeEdit, code.equals("000000") ? "000001" : "000000");
        click(bind, R.id.mSubmitBtn);
        idleUntilDialog("验证码错误");
        type(bind, R.id.mCodeEdit, code);
        click(bind, R.id.mSubmitBtn);
        Activity back = next(bind, AccountSafeActivity_.class);
        idleUntil("mobile shown", () -> text(back, R.id.mMobileNum).equals("137****0001"));
        // The row found by the new mobile must be the QQ user's row, showing that the mobile was
        // added to that account.
        assertEquals(Server.store().findOne("users", "qqId", "stub_QQ"), user("13700000001"));
    }

    @Test
    public void boundMobileIsChangedAfterVerifyingTheCurrentOne() {
        loginAs("10001", "0");
        Activity safe = accountSafe();
        click(safe, R.id.mMobileLayout);
        Activity details = next(safe, BundlingMobileDetailsActivity_.class);
        assertEquals("138****0001", text(details, R.id.mMobile));
        click(details, R.id.mSubmit);
        Activity verify = next(details, VerifyMobileActivity_.class);
        assertEquals("138****0001", text(verify, R.id.mMobileEdit));
        type(verify, R.id.mCodeEdit, "000000");
        click(verify, R.id.mVerifyBtn);
        idleUntilDialog("验证码错误");
        // The field is cleared before getCode, so the verify after it uses the code that getCode
        // leaves in the box.
        type(verify, R.id.mCodeEdit, "");
        getCode(verify);
        click(verify, R.id.mVerifyBtn);
        Activity modify = next(verify, ModifyNewMobileActivity_.class);
        type(modify, R.id.mMobileEdit, "13700000002");
        getCode(modify);
        click(modify, R.id.mSubmitBtn);
        Activity back = next(modify, AccountSafeActivity_.class);
        idleUntil("mobile shown", () -> text(back, R.id.mMobileNum).equals("137****0002"));
        assertEquals("10001", user("13700000002").get("uid"));
        // The new number now belongs to uid 10001, and no row keeps the old one.
        assertNull(user("13800000001"));
    }

    @Test
    public void passwordIsChangedBySmsCodeToTheBoundMobile() {
        loginAs("10001", "0");
        Activity safe = accountSafe();
        click(safe, R.id.mModifyPassWordLayout);
        Activity modify = next(safe, ModifyPassWordActivity_.class);
        assertEquals("138****0001", text(modify, R.id.mMobileEdit));
        getCode(modify);
        // The password is submitted with the reset button and checked against the bound mobile
        // 13800000001.
        submitPassword(modify, R.id.mReSetBtn, "13800000001");
    }

    @Test
    public void unbindingQqScreenOnlyGoesBack() {
        Activity screen = start(UnBundlingQqActivity_.class);
        click(screen, R.id.mBackImg);
        assertTrue(screen.isFinishing());
    }
}
