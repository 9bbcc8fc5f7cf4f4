/*
 * Follows book and buy for item 30001 with beautician 10003 at 10:00 tomorrow, Shanghai time,
 * starting from SubmitQuickOrderActivity as the booking screens open it. A booking that AYA's
 * coupon covers is stored at once with status 4, and its success row leads to the map, cancel,
 * modify and phone. A time that another order took meanwhile is refused and nothing is stored.
 * ME's bookings go to PayQuickOrderActivity. WeChat pays there on errCode 0 after a cancel. The
 * bank path loads the bank page from the stub server, has the store marked paid and returns to the
 * merchant before PaySuccessActivity opens.
 */
package com.zaldemex.beautycloud.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.find.BaiDuMapActivity_;
import com.zaldemex.beautycloud.ui.home.buy.PaySuccessActivity_;
import com.zaldemex.beautycloud.ui.order.ModifyAppointmentActivity_;
import com.zaldemex.beautycloud.ui.order.OrderCancelActivity_;
import com.zaldemex.beautycloud.ui.order.appointment_buy.PayQuickOrderActivity_;
import com.zaldemex.beautycloud.ui.order.appointment_buy.PayQuickOrderInternetBankActivity_;
import com.zaldemex.beautycloud.ui.order.appointment_buy.PayQuickSuccessActivity_;
import com.zaldemex.beautycloud.ui.order.appointment_buy.SubmitQuickOrderActivity_;
import com.zaldemex.beautycloud.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;

import stubserver.Server;

/** Book and buy (SubmitQuickOrderActivity → PayQuickOrderActivity → WeChat or the bank → PayQuickSuccessActivity). */
public class QuickOrderTest extends BuyTest {
    /**
     * Epoch seconds, as a string, of 10:00 tomorrow in Asia/Shanghai. The value is fixed when the
     * class loads and is both sent as timeMark and compared with the stored booking.
     */
    private static final String TOMORROW_10 = "" + LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(1).atTime(10, 0)
            .atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond();

    /** The confirmation screen as the booking screens open it: 深层补水面部护理 with 林美疗师 at 悦美美容会所 tomorrow 10:00. */
    private Activity submitQuick(String uid) {
        loginAs(uid, "0");
        // The extras are those the booking screens pass: item, type, time, salon, beautician and
        // contact.
        Activity submit = start(SubmitQuickOrderActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SubmitQuickOrderActivity_.class)
                .putExtra("itemId", "30001").putExtra("type", "5").putExtra("timeMark", TOMORROW_10).putExtra("beautyUid", "20001")
                .putExtra("beauticianUid", "10003").putExtra("mobile", "13800000009").putExtra("truename", "小雅"));
        // The bottom bar turns visible once the item has loaded.
        idleUntil("the item", () -> submit.findViewById(R.id.mBottomLayout).getVisibility() == View.VISIBLE);
        return submit;
    }

    private static Map<String, Object> booking(String uid) {
        // orders() lists newest last, so this is the booking just made.
        return orders(uid, "30001").get(orders(uid, "30001").size() - 1);
    }

    @Test
    public void aBookingTheCouponCoversIsMadeAtOnceAndShownWithItsSalonAndBeautician() {
        Activity submit = submitQuick(AYA);
        // A booking has a quantity of one, so the add button is hidden.
        assertEquals(View.GONE, submit.findViewById(R.id.mAddBtn).getVisibility());
        pickCoupon(submit, 1);
        submit.findViewById(R.id.mSubmitBtn).performClick();
        Activity success = open(PayQuickSuccessActivity_.class);
        assertEquals("4", booking(AYA).get("status"));
        // The booked time is stored exactly as passed.
        assertEquals(TOMORROW_10, booking(AYA).get("timeMark"));
        View row = row(success.findViewById(R.id.mListView), 0);
        assertEquals("悦美美容会所", text(row, R.id.mAddress));
        assertEquals("林美疗师", text(row, R.id.mBeautician));
        row.findViewById(R.id.mAddress).performClick();
        // The address leads to the map with the salon's longitude.
        assertEquals("114.0579", started(BaiDuMapActivity_.class).getStringExtra("longitude"));
        row.findViewById(R.id.mCancelBtn).performClick();
        assertEquals(booking(AYA).get("orderId"), started(OrderCancelActivity_.class).getStringExtra("orderId"));
        row.findViewById(R.id.mModifyBtn).performClick();
        assertEquals(booking(AYA).get("orderId"), started(ModifyAppointmentActivity_.class).getStringExtra("orderId"));
        row.findViewById(R.id.mTelBtn).performClick();
        // The phone button opens a pop-up showing the number to call.
        assertEquals("13900000003", text(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.mTelTv));
    }

    @Test
    public void aTimeBookedMeanwhileIsRefused() {
        Activity submit = submitQuick(AYA);
        pickCoupon(submit, 1);
        // ME's order for the same beautician and time is inserted after the coupon is picked but
        // before submitting, so the clash appears only at submit.
        Server.store().insert("orders", "orderId", "59998", "uid", ME, "status", "4", "beauticianUid", "10003", "timeMark", TOMORROW_10);
        submit.findViewById(R.id.mSubmitBtn).performClick();
        awaitFailure("该时间已被预约，请重新选择");
        // The refused booking leaves AYA with no order of the item.
        assertTrue(orders(AYA, "30001").isEmpty());
    }

    @Test
    public void aBookingPaidByWeChatOpensItsSuccessScreen() {
        Activity submit = submitQuick(ME);
        // Without a coupon, ME's booking goes to the pay screen for the full 98.00.
        submit.findViewById(R.id.mSubmitBtn).performClick();
        Activity pay = open(PayQuickOrderActivity_.class);
        assertEquals("￥98.00", text(pay, R.id.mOrderPrice));
        pay.findViewById(R.id.mWeChatLayout).performClick();
        open(WXPayEntryActivity.class);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.mWeChatLayout).performClick();
        // errCode 0 on the started intent makes WeChat answer paid this time.
        start(WXPayEntryActivity.class, started(WXPayEntryActivity.class).putExtra("errCode", 0));
        open(PayQuickSuccessActivity_.class);
        // Both the confirmation screen and the pay screen finish once success opens.
        assertTrue(submit.isFinishing() && pay.isFinishing());
    }

    @Test
    public void aBookingPaidByTheBankIsReportedAndOpensTheBoughtItems() throws Exception {
        Activity submit = submitQuick(ME);
        submit.findViewById(R.id.mSubmitBtn).performClick();
        open(PayQuickOrderActivity_.class).findViewById(R.id.mInternetBankLayout).performClick();
        ListView banks = open(PayQuickOrderInternetBankActivity_.class).findViewById(R.id.mListView);
        // The stub server's bank list holds three banks.
        idleUntil("the banks", () -> banks.getAdapter().getCount() == 3);
        // A bank row starts WebViewActivity with that bank's page.
        row(banks, 1).findViewById(R.id.mLayout).performClick();
        Activity web = open(WebViewActivity_.class);
        // Before the store is marked paid, the bank page says 银行未完成扣款.
        assertTrue(loadPage(web).contains("银行未完成扣款"));
        row(banks, 1).findViewById(R.id.mLayout).performClick();
        web = open(WebViewActivity_.class);
        // bankPaid sets the orders of ME's newest batch to status 4 and the batch to paid, as the
        // bank's notice to the backend would.
        bankPaid(ME, "4");
        // Following the 返回商户 link goes through the screen's WebViewClient, and the page it leads
        // to is loaded next.
        tap(web, loadPage(web), "返回商户");
        loadPage(web);
        // After a bank payment, the success button opens PaySuccessActivity rather than
        // PayQuickSuccessActivity.
        web.findViewById(R.id.mToSuccess).performClick();
        open(PaySuccessActivity_.class);
        assertTrue(submit.isFinishing());
    }
}
