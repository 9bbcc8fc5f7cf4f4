/*
 * Checks the pay success screen after AYA's orders of item 30001, paid by her coupon. The first
 * test follows its buttons. The activity link opens WebViewActivity with its URL, and back home
 * starts MainActivity. Giving a row's order through WeChat marks it 待领取 and sets isPresent to 1 in
 * the store, and booking starts AppointmentActivity with the order id and finishes the screen. The
 * second test rebinds one row view to another order while a gift request is in flight, and checks
 * that the answer changes only the order it was sent for.
 */
package com.zaldemex.beautycloud.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.home.buy.PaySuccessActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_order.AppointmentActivity_;

import org.junit.Test;

import stubserver.Server;

/** ui/home/buy/PaySuccessActivity: the activity offered, back home, give a bought item to a friend or book it now. */
public class PaySuccessTest extends BuyTest {

    @Test
    public void aBoughtItemIsGivenAwayOrBookedFromTheSuccessScreen() {
        // freeOrder logs in as AYA, spends her coupon of 100 on item 30001 and returns the success
        // screen it opens.
        Activity success = freeOrder();
        // Index 0 is the order freeOrder just placed.
        String orderId = (String) orders(AYA, "30001").get(0).get("orderId");
        assertEquals("春季焕颜节", text(success, R.id.mActivityContent));
        success.findViewById(R.id.mGetBtn).performClick();
        assertEquals("http://api.salon.example/Wap/Activity?id=1", started(WebViewActivity_.class).getStringExtra("url"));
        success.findViewById(R.id.mBackHome).performClick();
        // This only checks that MainActivity was started; the success screen stays in use for the
        // row below.
        started(MainActivity_.class);
        View row = row(success.findViewById(R.id.mListView), 0);
        row.findViewById(R.id.mGiveBtn).performClick();
        // Picking WeChat in the share pop-up sends the gift.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mWechart).performClick();
        // The gift request is asynchronous, so the test waits until the row disables its give
        // button.
        idleUntil("the gift sent", () -> !row.findViewById(R.id.mGiveBtn).isEnabled());
        assertEquals("待领取", text(row, R.id.mOrderStation));
        assertEquals("1", orders(AYA, "30001").get(0).get("isPresent"));
        row.findViewById(R.id.mAppointmentBtn).performClick();
        assertEquals(orderId, started(AppointmentActivity_.class).getStringExtra("orderId"));
        assertTrue(success.isFinishing());
    }

    @Test
    public void aGiftStaysWithItsItemWhenTheRowShowsAnother() throws InterruptedException {
        // Coupon 40005 is raised to 200 so that it covers two units (2 × 98.00 = 196.00), and both
        // orders are placed without paying.
        Server.store().update(Server.store().findOne("coupons", "voucherId", "40005"), "denomination", "200");
        loginAs(AYA, "0");
        Activity submit = submitOrder("30001");
        // The second unit gives the success list two orders, at positions 0 and 1.
        submit.findViewById(R.id.mAddBtn).performClick();
        pickCoupon(submit, 1);
        submit.findViewById(R.id.mSubmitBtn).performClick();
        ListView list = open(PaySuccessActivity_.class).findViewById(R.id.mListView);
        // The wrapped adapter is used so that getView positions leave out the list's header.
        Adapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        View row = row(list, 0);
        row.findViewById(R.id.mGiveBtn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mWechart).performClick();
        adapter.getView(1, row, list); // scrolled while the gift is sent: the row now shows the second order
        // The test waits for the stored gift, lets the outstanding requests end, and idles the
        // main looper so that the gift's answer has been handled on the row.
        idleUntil("the gift stored", () -> "1".equals(orders(AYA, "30001").get(0).get("isPresent")));
        letRequestsEnd();
        shadowOf(Looper.getMainLooper()).idle();
        // The row now shows the second order, which the answer left alone: it is still 已付款 with
        // its give button enabled.
        assertEquals("已付款", text(row, R.id.mOrderStation));
        assertTrue(row.findViewById(R.id.mGiveBtn).isEnabled());
        adapter.getView(0, row, list); // and back to the first
        // Rebound to the first order, the same view shows the gift's state again.
        assertEquals("待领取", text(row, R.id.mOrderStation));
        assertFalse(row.findViewById(R.id.mGiveBtn).isEnabled());
    }
}
