/*
 * Covers the account and safety screen reached from the settings menu: binding and unbinding the
 * two social accounts, moving the mobile number through two verification screens, and changing the
 * password. Most tests start from safe(), which waits until the account number 6610001 is shown,
 * so later reads see the loaded profile. Outcomes are checked both on screen and in the user
 * record that user(USER) returns from the server store.
 */
package com.zaldemex.beautycloud.old.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AccountSafeActivity;
import com.zaldemex.beautycloud.activity.MobileNumberShowActivity;
import com.zaldemex.beautycloud.activity.ModifyPasswordActivity;
import com.zaldemex.beautycloud.activity.QQNumberShowActivity;
import com.zaldemex.beautycloud.activity.ReplaceMobileOneActivity;
import com.zaldemex.beautycloud.activity.ReplaceMobileTwoActivity;
import com.zaldemex.beautycloud.activity.SettingActivity;
import com.zaldemex.beautycloud.activity.SinaNumberShowActivity;

import org.junit.Test;

import java.util.Arrays;

/** Account and safety from the settings: bound accounts, a new mobile in two steps, a new password. */
public class AccountSafeTest extends OldStoreTest {

    /**
     * Opens settings, then account safety, and blocks until the account number has loaded, so row
     * labels read afterwards are not the layout defaults.
     */
    private AccountSafeActivity safe() {
        AccountSafeActivity safe = opens(fromMenu(R.id.setting, SettingActivity.class), R.id.AccountSafeLayout, AccountSafeActivity.class);
        idleUntil("my accounts", () -> text(safe, R.id.beautyAccountNumber).equals("6610001"));
        return safe;
    }

    @Test
    public void qqAndWeiboAreBoundThroughTheirSignInAndUnbound() {
        AccountSafeActivity safe = safe();
        // Before any binding, the mobile is shown masked and both social rows show their bare
        // label and the bind text.
        assertEquals(Arrays.asList("138****0001", "QQ号", "绑定", "新浪微博", "绑定"), Arrays.asList(text(safe, R.id.noNobileNumberText),
                text(safe, R.id.leftTextQQNumber), text(safe, R.id.noqqNumberText), text(safe, R.id.leftTextSinaNumber), text(safe, R.id.noSinaNumberText)));
        // Tapping an unbound row binds it, and the row label gains the bound user's name. After
        // both taps, the user record holds an id for each service.
        tap(safe, R.id.qqNumberLayout);
        idleUntil("QQ bound", () -> text(safe, R.id.leftTextQQNumber).equals("QQ号(QQ用户)"));
        assertEquals("解除绑定", text(safe, R.id.noqqNumberText));
        tap(safe, R.id.sinaNumberLayout);
        idleUntil("Weibo bound", () -> text(safe, R.id.leftTextSinaNumber).equals("新浪微博(SinaWeibo用户)"));
        assertEquals(Arrays.asList("stub_QQ", "stub_SinaWeibo"), Arrays.asList(user(USER).get("qqId"), user(USER).get("sinaId")));

        // A second tap on the bound QQ row unbinds it. This clears qqId to an empty string while
        // sinaId stays as it was.
        tap(safe, R.id.qqNumberLayout);
        idleUntilToast(safe.getString(R.string.unbind_success));
        idleUntil("QQ unbound", () -> text(safe, R.id.noqqNumberText).equals("绑定"));
        assertEquals(Arrays.asList("", "stub_SinaWeibo"), Arrays.asList(user(USER).get("qqId"), user(USER).get("sinaId")));
    }

    @Test
    public void aQqAccountOfAnotherUserIsNotBound() {
        // Another user, 10002, already holds the same qqId, so the bind attempt collides. It is
        // refused with a toast and the row keeps its bind text.
        user("10002").put("qqId", "stub_QQ");
        AccountSafeActivity safe = safe();
        tap(safe, R.id.qqNumberLayout);
        idleUntilToast("该账号已绑定其他用户");
        assertEquals("绑定", text(safe, R.id.noqqNumberText));
    }

    @Test
    public void aNewMobileNeedsTheCodeSentToTheOldOneThenOneSentToTheNewOne() {
        MobileNumberShowActivity show = opens(safe(), R.id.mobileNumberLayout, MobileNumberShowActivity.class);
        assertEquals("您的手机号:138****0001", text(show, R.id.yourMobileNumber));
        ReplaceMobileOneActivity one = opens(show, R.id.replaceMobileNumberBtn, ReplaceMobileOneActivity.class);
        assertEquals("138****0001", text(one, R.id.mobileNumber));
        // Step one works on the current number, which is shown masked and cannot be edited.
        // Verifying before any code is typed is refused.
        assertFalse(one.findViewById(R.id.mobileNumber).isEnabled());
        tap(one, R.id.verifyButton);
        idleUntilToast(one.getString(R.string.verify_code_cant_null));
        tap(one, R.id.timeButton);
        // smsCode reads the code sent to the old number, so the test can later type the right one.
        String code = smsCode("13800000001");
        type(one, R.id.verifyCode, "123");
        // A three-digit code leaves the verify button not clickable, so a short code can never be
        // submitted.
        assertFalse(one.findViewById(R.id.verifyButton).isClickable());
        // The wrong code is picked so it cannot equal the sent one: 000000 in general, or 111111
        // if 000000 was the one sent.
        type(one, R.id.verifyCode, code.equals("000000") ? "111111" : "000000");
        tap(one, R.id.verifyButton);
        idleUntilToast("验证码错误");
        type(one, R.id.verifyCode, code);
        tap(one, R.id.verifyButton);

        // A correct code opens step two and finishes step one, so going back does not return to
        // it.
        ReplaceMobileTwoActivity two = (ReplaceMobileTwoActivity) next(one);
        assertTrue(one.isFinishing());
        // On step two, asking for a code with no number fails the number format check. Verifying
        // with no number reports that the number is empty.
        tap(two, R.id.timeButton);
        idleUntilToast(two.getString(R.string.mobile_number_type_error));
        tap(two, R.id.verifyButton);
        idleUntilToast(two.getString(R.string.mobile_cant_null));
        type(two, R.id.mobileNumber, "13800000002");
        tap(two, R.id.timeButton);
        // 13800000002 is already bound to another user, so it is refused. 13800000009 is free, and
        // after its own code it becomes the user's mobile.
        idleUntilToast("该手机号码已被绑定");
        type(two, R.id.mobileNumber, "13800000009");
        tap(two, R.id.verifyButton);
        idleUntilToast(two.getString(R.string.verify_code_cant_null));
        tap(two, R.id.timeButton);
        type(two, R.id.verifyCode, smsCode("13800000009"));
        tap(two, R.id.verifyButton);
        idleUntilToast(two.getString(R.string.modify_success));
        assertTrue(two.isFinishing());
        assertEquals("13800000009", user(USER).get("mobile"));
    }

    @Test
    public void aNewPasswordNeedsAllThreeFieldsTheOldPasswordAndTheSameTwice() {
        ModifyPasswordActivity modify = opens(safe(), R.id.modifyPasswordLayout, ModifyPasswordActivity.class);
        // The done button stays not clickable until all three fields hold text. Two filled fields
        // are still not enough.
        assertFalse(modify.findViewById(R.id.completedBtn).isClickable());
        type(modify, R.id.currentPassword, "654321");
        type(modify, R.id.newPassword, "abcdef");
        assertFalse(modify.findViewById(R.id.completedBtn).isClickable());
        type(modify, R.id.newPasswordAgain, "abcdeg");
        // The old password is checked before the two new ones are compared. The mismatch toast
        // appears only after the old password is corrected to 123456.
        tap(modify, R.id.completedBtn);
        idleUntilToast("原密码错误");
        type(modify, R.id.currentPassword, "123456");
        tap(modify, R.id.completedBtn);
        idleUntilToast("两次输入的密码不一致");
        type(modify, R.id.newPasswordAgain, "abcdef");
        tap(modify, R.id.completedBtn);
        idleUntilToast(modify.getString(R.string.modify_success));
        assertTrue(modify.isFinishing());
        assertEquals("abcdef", user(USER).get("password"));
    }

    @Test
    public void theBoundQqAndWeiboScreensOnlyClose() {
        // Started on their own, these bound-account screens finish when their remove-binding
        // button is tapped.
        QQNumberShowActivity qq = start(QQNumberShowActivity.class);
        assertEquals("绑定QQ", text(qq, R.id.title));
        tap(qq, R.id.removeBindingBtn);
        assertTrue(qq.isFinishing());
        SinaNumberShowActivity sina = start(SinaNumberShowActivity.class);
        assertEquals("绑定新浪微博", text(sina, R.id.title));
        tap(sina, R.id.removeBindingBtn);
        assertTrue(sina.isFinishing());
    }
}
