/*
 * Checks the general purchase pay screen for one unit of item 30001 at 98.00, reached through
 * payScreen. The wallet test covers the balance label, a rejected and then an accepted pay
 * password, the success screen, and the stored wallet and order status. The second test shows that
 * a user with wallet money but no pay password is asked to set one and is sent to the mobile check
 * with her number. The third shows that WeChat pay leaves the order unpaid on cancel and opens the
 * success screen only when WXPayEntryActivity gets errCode 0.
 */
package com.zaldemex.beautycloud.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.home.buy.PayOrderActivity_;
import com.zaldemex.beautycloud.ui.home.buy.PaySuccessActivity_;
import com.zaldemex.beautycloud.ui.home.buy.VerifyPayPassWordActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileSetPayPassVerifyMobileActivity_;
import com.zaldemex.beautycloud.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Server;

/** ui/home/buy/PayOrderActivity (from SubmitOrderActivity): wallet with the pay password, WeChat pay and its answer (WXPayEntryActivity). */
public class PayOrderTest extends BuyTest {

    @Test
    public void theWalletPaysWithThePayPassword() {
        Activity pay = payScreen(ME);
        // ￥520.00 is ME's stored wallet balance.
        assertEquals("使用余额（可用 ￥520.00）", ((CheckBox) pay.findViewById(R.id.mUseRemain)).getText().toString());
        ((CheckBox) pay.findViewById(R.id.mUseRemain)).setChecked(true);
        // The balance of 520.00 covers 98.00, so nothing is left to pay and the other ways of
        // paying are hidden.
        assertEquals("￥0.00", text(pay, R.id.mNeedPay));
        assertEquals(View.GONE, pay.findViewById(R.id.mPayWayLayout).getVisibility());
        pay.findViewById(R.id.mRemainPayBtn).performClick();
        Activity verify = open(VerifyPayPassWordActivity_.class);
        // A wrong password leaves the verify screen open. typePassword returns without answering
        // once the field is cleared, so the same screen takes the second try.
        typePassword(pay, verify, "111111");
        awaitFailure("支付密码错误");
        typePassword(pay, verify, "123456");
        Activity success = open(PaySuccessActivity_.class);
        assertEquals("98.00", text(row(success.findViewById(R.id.mListView), 0), R.id.mOrderPrice));
        // The pay screen finishes once the success screen opens.
        assertTrue(pay.isFinishing());
        // 520.00 − 98.00 = 422.00.
        assertEquals("422.00", wallet(ME).get("remain"));
        // The newest order is last in orders(), so this checks the order just paid.
        assertEquals("1", orders(ME, "30001").get(orders(ME, "30001").size() - 1).get("status"));
    }

    @Test
    public void walletMoneyWithoutAPayPasswordAsksToSetOne() {
        // AYA's wallet starts empty. Giving it 50.00 gives her wallet money while she still has no
        // pay password.
        Server.store().update(wallet(AYA), "remain", "50.00");
        Activity pay = payScreen(AYA);
        ((CheckBox) pay.findViewById(R.id.mUseRemain)).setChecked(true);
        // 98.00 − 50.00 = ￥48.00 is left for another way of paying.
        assertEquals("￥48.00", text(pay, R.id.mNeedPay));
        // With the wallet box checked and no pay password, tapping WeChat raises the set-password
        // question instead of starting WeChat.
        pay.findViewById(R.id.mWeChatLayout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有设置支付密码，是否现在设置？", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The mobile extra is AYA's number, taken by the screen that verifies it before a pay
        // password is set.
        assertEquals("13800000002", started(ProfileSetPayPassVerifyMobileActivity_.class).getStringExtra("mobile"));
    }

    @Test
    public void weChatPayShowsTheOrderOnlyWhenWeChatAnswersPaid() {
        Activity pay = payScreen(ME);
        pay.findViewById(R.id.mWeChatLayout).performClick();
        open(WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // After the cancel, the newest order keeps status "0".
        assertEquals("0", orders(ME, "30001").get(orders(ME, "30001").size() - 1).get("status"));
        pay.findViewById(R.id.mWeChatLayout).performClick();
        // The test takes the intent the pay screen started and adds errCode 0, which makes
        // WXPayEntryActivity report success.
        start(WXPayEntryActivity.class, started(WXPayEntryActivity.class).putExtra("errCode", 0));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        Activity success = open(PaySuccessActivity_.class);
        // The success row shows the orderno of the newest stored order, the one just paid.
        assertEquals(orders(ME, "30001").get(orders(ME, "30001").size() - 1).get("orderno"),
                text(row(success.findViewById(R.id.mListView), 0), R.id.mOrderNum));
        assertTrue(pay.isFinishing());
    }
}
