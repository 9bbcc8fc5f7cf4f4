package com.zaldemex.beautycloud.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_order.AppointmentActivity_;

import org.junit.Test;

/** ui/home/buy/PaySuccessActivity: the activity offered, back home, give a bought item to a friend or book it now. */
public class PaySuccessTest extends BuyTest {

    @Test
    public void aBoughtItemIsGivenAwayOrBookedFromTheSuccessScreen() {
        Activity success = freeOrder();
        String orderId = (String) orders(AYA, "30001").get(0).get("orderId");
        assertEquals("春季焕颜节", text(success, R.id.mActivityContent));
        success.findViewById(R.id.mGetBtn).performClick();
        assertEquals("http://api.salon.example/Wap/Activity?id=1", started(WebViewActivity_.class).getStringExtra("url"));
        success.findViewById(R.id.mBackHome).performClick();
        started(MainActivity_.class);
        View row = row(success.findViewById(R.id.mListView), 0);
        row.findViewById(R.id.mGiveBtn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mWechart).performClick();
        idleUntil("the gift sent", () -> !row.findViewById(R.id.mGiveBtn).isEnabled());
        assertEquals("待领取", text(row, R.id.mOrderStation));
        assertEquals("1", orders(AYA, "30001").get(0).get("isPresent"));
        row.findViewById(R.id.mAppointmentBtn).performClick();
        assertEquals(orderId, started(AppointmentActivity_.class).getStringExtra("orderId"));
        assertTrue(success.isFinishing());
    }
}
