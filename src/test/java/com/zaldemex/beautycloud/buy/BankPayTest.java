/*
 * Checks bank payment and instalment payment, built on BuyTest's helpers. payScreen gives a pay
 * screen, open takes the next started screen, and loadPage returns a page's text. tap follows a
 * link on that text, and bankPaid marks the batch paid on the server. The tests check whether the
 * app reaches PaySuccessActivity and what the server's payBatches rows record. The last test sets
 * up a user with wallet money and no mobile to reach the bind-phone failure.
 */
package com.zaldemex.beautycloud.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.home.buy.PayOrderActivity_;
import com.zaldemex.beautycloud.ui.home.buy.PayOrderInstallmentActivity_;
import com.zaldemex.beautycloud.ui.home.buy.PayOrderInternetBankActivity_;
import com.zaldemex.beautycloud.ui.home.buy.PaySuccessActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;

import org.junit.Test;

import java.util.Map;

import stubserver.Server;

/** Online bank and instalments (PayOrderInternetBankActivity, PayOrderInstallmentActivity) and the bank page's answer in WebViewActivity. */
public class BankPayTest extends BuyTest {

    private static Map<String, Object> lastBatch() {
        // Finds a batch row by uid alone; if the store holds several, which one comes back is up
        // to findOne.
        return Server.store().findOne("payBatches", "uid", ME);
    }

    @Test
    public void theBankPageOpensTheBoughtOrdersOnlyWhenItPaid() throws Exception {
        Activity pay = payScreen(ME);
        assertEquals("工商银行支付立减5元", text(pay, R.id.mBankMinus));
        pay.findViewById(R.id.mInternetBankLayout).performClick();
        Activity bank = open(PayOrderInternetBankActivity_.class);
        ListView banks = bank.findViewById(R.id.mListView);
        idleUntil("the banks", () -> banks.getAdapter().getCount() == 3);
        row(banks, 0).findViewById(R.id.mLayout).performClick();
        Activity web = open(WebViewActivity_.class);
        // Before bankPaid, the page reports the debit as not done, the success button stays
        // hidden, and isPay stays "0".
        assertTrue(loadPage(web).contains("银行未完成扣款"));
        assertEquals(View.GONE, web.findViewById(R.id.mToSuccess).getVisibility());
        assertEquals("0", lastBatch().get("isPay"));
        // The bank screen is still open, so the same row is clicked again for a second attempt.
        row(banks, 0).findViewById(R.id.mLayout).performClick();
        web = open(WebViewActivity_.class);
        // The batch is marked paid before the page loads, so the page reflects the payment.
        bankPaid(ME, "1");
        String page = loadPage(web);
        assertEquals(View.GONE, web.findViewById(R.id.mToSuccess).getVisibility()); // the page's own way back
        // On a direct bank payment, following the page's own link is what reaches the success
        // screen.
        tap(web, page, "返回商户");
        open(PaySuccessActivity_.class);
        assertEquals("ICBC", lastBatch().get("bankCode"));
        // A successful payment also finishes the pay screen behind it.
        assertTrue(pay.isFinishing());
    }

    @Test
    public void instalmentsPayThroughTheBankAndTheAppReportsIt() throws Exception {
        Activity pay = payScreen(ME);
        pay.findViewById(R.id.mInstallmentLayout).performClick();
        Activity plans = open(PayOrderInstallmentActivity_.class);
        ListView list = plans.findViewById(R.id.mListView);
        idleUntil("the plans", () -> list.getAdapter().getCount() == 3);
        // Row 2, the third plan, shows its amount as 8.17.
        assertEquals("8.17", text(row(list, 2), R.id.mMoney));
        row(list, 2).findViewById(R.id.mLayout).performClick();
        ListView banks = plans.findViewById(R.id.mSelectList);
        assertEquals(1, banks.getAdapter().getCount()); // only 工商银行 splits into 12
        row(banks, 0).findViewById(R.id.mLayout).performClick();
        Activity web = open(WebViewActivity_.class);
        bankPaid(ME, "1");
        // In the instalment flow the link reloads the page, and only then does the app's own
        // success button show.
        tap(web, loadPage(web), "返回商户");
        loadPage(web);
        assertEquals(View.VISIBLE, web.findViewById(R.id.mToSuccess).getVisibility());
        web.findViewById(R.id.mToSuccess).performClick();
        open(PaySuccessActivity_.class);
        // The batch records the number of instalments and a non-empty payWait.
        assertEquals("12", lastBatch().get("instalment"));
        assertTrue(!"".equals(lastBatch().get("payWait")));
    }

    @Test
    public void walletMoneyWithoutAPayPasswordNorAMobileAsksToBindOne() {
        // The user is given a wallet balance but no mobile number before logging in.
        Server.store().update(wallet(AYA), "remain", "50.00");
        Server.store().update(Server.store().findOne("users", "uid", AYA), "mobile", "");
        loginAs(AYA, "0");
        Activity submit = submitOrder("30001");
        submit.findViewById(R.id.mMobileLayout).performClick();
        // answer feeds the profile screen's result back to the submit screen, as in the scan test.
        answer(submit, started(AppointmentProfileInfoActivity_.class), 1000, new Intent().putExtra("mUserTel", "13912345678"));
        submit.findViewById(R.id.mSubmitBtn).performClick();
        Activity pay = open(PayOrderActivity_.class);
        ((CheckBox) pay.findViewById(R.id.mUseRemain)).setChecked(true);
        pay.findViewById(R.id.mInternetBankLayout).performClick();
        Activity bank = open(PayOrderInternetBankActivity_.class);
        ListView banks = bank.findViewById(R.id.mListView);
        idleUntil("the banks", () -> banks.getAdapter().getCount() == 3);
        row(banks, 0).findViewById(R.id.mLayout).performClick();
        assertEquals(View.VISIBLE, bank.findViewById(R.id.mPasswordLayout).getVisibility());
        bank.findViewById(R.id.mYes).performClick();
        // The mobile picked only for the order does not count as a bound one, so confirming fails
        // with the bind message.
        awaitFailure("请先绑定手机号");
    }
}
