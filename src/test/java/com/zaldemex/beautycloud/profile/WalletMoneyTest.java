/*
 * Drives the wallet's money flows against the test server: a recharge through the WeChat pay
 * entry, a withdrawal gated by a minimum and an SMS code, setting the pay password after an SMS
 * check, and the refusals for an account without a mobile or with an expired session. Each test
 * signs in, opens the wallet through WalletTest.wallet with the balance it expects as the load
 * signal, follows the screens through started, and checks both the UI and the server's stored
 * records.
 */
package com.zaldemex.beautycloud.profile;

import static com.zaldemex.beautycloud.profile.WalletTest.wallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfilePropertyActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileRechargeActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileRechargePayActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileSetPayPassVerifyMobileActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileSetPayPassWordActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileSetPayPassWordAgainActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileWithdrawalActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileWithdrawalSuccessActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileWithdrawalVerifyMobileActivity_;
import com.zaldemex.beautycloud.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Server;

/** Money in and out of my wallet: recharge through WeChat pay, withdrawal with an SMS code, the pay password. */
public class WalletMoneyTest extends ProfileAreaTest {

    @Test
    public void rechargeGoesToWeChatPayAndOnlyAPaidOneReportsSuccess() {
        loginAs(ME, "0");
        click(wallet("¥520.00"), R.id.mRechargeBtn);
        Activity amount = open(started(ProfileRechargeActivity_.class));
        // Next stays disabled for an empty amount and for 0; a positive amount such as 100 enables
        // it.
        assertFalse(enabled(amount, R.id.mNext));
        type(amount, R.id.mMoney, "0");
        assertFalse(enabled(amount, R.id.mNext));
        type(amount, R.id.mMoney, "100");
        click(amount, R.id.mNext);
        Activity pay = open(started(ProfileRechargePayActivity_.class));
        // The pay screen shows the entered 100 with two decimals.
        assertEquals("￥100.00", text(pay, R.id.mOrderPrice));

        click(pay, R.id.mWeChatLayout);
        // Without an errCode extra the result counts as cancelled, yet the order is already
        // stored: money "100.00", isPay "0".
        open(started(WXPayEntryActivity.class));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        Map<String, Object> order = stored("recharges", "uid", ME);
        assertEquals("100.00", order.get("money"));
        assertEquals("0", order.get("isPay"));

        click(pay, R.id.mWeChatLayout);
        // errCode 0 is the paid case, and only it gives the success toast and the return to the
        // wallet.
        open(started(WXPayEntryActivity.class).putExtra("errCode", 0));
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        started(ProfilePropertyActivity_.class);
    }

    @Test
    public void withdrawalNeedsAnAmountFromTheMinimumAndTheSmsCode() {
        loginAs(ME, "0");
        click(wallet("¥520.00"), R.id.mWithdrawalBtn);
        Activity form = open(started(ProfileWithdrawalActivity_.class));
        assertFalse(enabled(form, R.id.mNext));
        type(form, R.id.mName, "林小美");
        type(form, R.id.mAccount, "6222000011112222");
        type(form, R.id.mMoney, "9999");
        // The amount field is capped at the balance: 9999 becomes 520.00.
        assertEquals("520.00", text(form, R.id.mMoney));
        type(form, R.id.mMoney, "5");
        click(form, R.id.mNext);
        idleUntilDialog("最小提现金额为10元");
        // An amount under the minimum of 10 only shows the dialog; no screen starts.
        assertNull(started());

        type(form, R.id.mMoney, "100");
        click(form, R.id.mNext);
        Activity verify = open(started(ProfileWithdrawalVerifyMobileActivity_.class));
        // The bound mobile 13800000001 shows with its middle four digits masked.
        assertEquals("138****0001", text(verify, R.id.mMobileEdit));
        assertFalse(enabled(verify, R.id.mSubmitBtn));
        type(verify, R.id.mCodeEdit, "000");
        // A wrong code, "000", is refused with a dialog before any code has been requested.
        click(verify, R.id.mSubmitBtn);
        idleUntilDialog("验证码错误");
        click(verify, R.id.mCodeBtn);
        codeFilledIn(verify, "13800000001");
        click(verify, R.id.mSubmitBtn);
        Activity done = open(started(ProfileWithdrawalSuccessActivity_.class));
        // 520.00 less the 100 withdrawn leaves 420.00 in the finance record.
        assertEquals("420.00", stored("finance", "uid", ME).get("remain"));
        assertEquals("100.00", stored("withdrawals", "uid", ME, "account", "6222000011112222").get("money"));
        click(done, R.id.mBtn);
        started(ProfilePropertyActivity_.class);
    }

    @Test
    public void payPasswordIsSetAfterTheSmsCodeAndAMismatchStartsOver() {
        loginAs("10002", "0");
        Activity wallet = wallet("¥0.00");
        // This account has no pay password yet, so the entry offers to set one; in WalletTest,
        // ME's wallet offers to change it.
        assertEquals("设置支付密码", text(wallet, R.id.mPayManagerToast));
        click(wallet, R.id.mPayManagerLayout);
        Activity verify = open(started(ProfileSetPayPassVerifyMobileActivity_.class));
        assertFalse(enabled(verify, R.id.mSubmitBtn));
        click(verify, R.id.mCodeBtn);
        codeFilledIn(verify, "13800000002");
        click(verify, R.id.mSubmitBtn);

        Activity first = open(started(ProfileSetPayPassWordActivity_.class));
        type(first, R.id.passwordInputView, "123456");
        Activity again = open(started(ProfileSetPayPassWordAgainActivity_.class));
        type(again, R.id.passwordInputView, "654321");
        // 654321 against 123456 gives the mismatch dialog, and the first password screen opens
        // again, so both entries start over.
        idleUntilDialog("两次输入的密码不一致，请重新输入");
        first = open(started(ProfileSetPayPassWordActivity_.class));
        type(first, R.id.passwordInputView, "123456");
        again = open(started(ProfileSetPayPassWordAgainActivity_.class));
        type(again, R.id.passwordInputView, "123456");
        // again is reassigned above, so the lambda needs this effectively final copy.
        Activity last = again;
        // A matching pair saves the password and closes both the confirm screen and the SMS screen
        // behind it.
        idleUntil("saved and closed", () -> last.isFinishing() && verify.isFinishing());
        assertEquals("123456", stored("finance", "uid", "10002").get("tradePass"));
    }

    /** Waits until the code the server sent to mobile shows in the screen's code field. */
    private static void codeFilledIn(Activity screen, String mobile) {
        // The server keeps the last code sent to each mobile; the wait ends once the screen has
        // filled exactly that code into its field.
        idleUntil("code", () -> text(screen, R.id.mCodeEdit).equals(Server.store().lastCode(mobile)));
    }

    @Test
    public void withoutABoundMobileWithdrawalAndPayPasswordAskForOne() {
        // An account with an empty mobile, inserted straight into the server store.
        Server.store().insert("users", "uid", "10009", "mobile", "", "nickname", "微博用户", "level", "1", "isBeautician", "0");
        loginAs("10009", "0");
        Activity wallet = wallet("¥0.00");
        click(wallet, R.id.mWithdrawalBtn);
        idleUntilDialog("请先绑定手机号码!");
        click(wallet, R.id.mPayManagerLayout);
        idleUntilDialog(wallet.getString(R.string.bind_mobile));
        // Both actions stop at a bind-mobile dialog without starting a screen.
        assertNull(started());
    }

    @Test
    public void anExpiredLoginSendsMeToLogIn() {
        loginAs(ME, "0");
        // With its session deleted on the server, the next wallet load sends the user to login
        // with the out-of-date toast.
        Server.store().delete("sessions", "uid", ME);
        Activity wallet = start(ProfilePropertyActivity_.class);
        started(LoginActivity_.class);
        assertEquals(wallet.getString(R.string.login_out_of_date), ShadowToast.getTextOfLatestToast());
    }
}
