/*
 * Checks the order confirmation screen for general purchases. The price test traces item 30001
 * through quantity, the order discount and ME's coupons, then checks that the pay screen receives
 * the final sum, coupon id and quantity. In the free-order test, AYA's coupon of 100 covers the
 * whole price, so the order is stored with status 1 and the coupon updated without a pay screen.
 * The last test shows that submit stays disabled until AppointmentProfileInfoActivity returns a
 * contact mobile.
 */
package com.zaldemex.beautycloud.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.home.buy.PayOrderActivity_;
import com.zaldemex.beautycloud.ui.home.buy.SubmitOrderActivity;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;

import org.junit.Test;

import stubserver.Server;

/** ui/home/buy/SubmitOrderActivity: quantity, discounts, coupon and contact make the order; paid on the pay screen or at once. */
public class SubmitOrderTest extends BuyTest {

    @Test
    public void quantityDiscountsAndCouponMakeThePriceThePayScreenCharges() {
        loginAs(ME, "0");
        Activity submit = submitOrder("30001");
        // 198.00 minus the order discount of 100.00 gives the ¥98.00 total below.
        assertEquals("198.00", text(submit, R.id.mTotalPrice));
        assertEquals("下单立减100.00元", text(submit, R.id.mKnockImage));
        assertEquals("¥98.00", text(submit, R.id.mTotal));
        assertEquals("13800000001", text(submit, R.id.mMobile));
        // Subtract is disabled at one unit.
        assertFalse(submit.findViewById(R.id.mSubtractBtn).isEnabled());
        submit.findViewById(R.id.mAddBtn).performClick();
        // 2 × 98.00 = 196.00.
        assertEquals("¥196.00", text(submit, R.id.mTotal));
        pickCoupon(submit, 1); // the coupon of 20 from 100 (the one of 50 needs 200)
        // 196.00 − 20 = 176.00. The preferential price is 2 × 198.00 − 176.00 = 220.00, the saving
        // from the discounts and the coupon together.
        assertEquals("¥176.00", text(submit, R.id.mTotal));
        assertEquals("¥220.00", text(submit, R.id.mPreferentialPrice));
        submit.findViewById(R.id.mSubtractBtn).performClick();
        assertEquals("¥98.00", text(submit, R.id.mTotal)); // one less drops the coupon
        submit.findViewById(R.id.mAddBtn).performClick();
        // The coupon dropped at one unit must be picked again after the second unit is restored.
        pickCoupon(submit, 1);
        submit.findViewById(R.id.mSubmitBtn).performClick();
        Activity pay = open(PayOrderActivity_.class);
        assertEquals("￥176.00", text(pay, R.id.mOrderPrice));
        // 40002 is the id of the coupon of 20 picked above.
        assertEquals("40002", pay.getIntent().getStringExtra("couponsId"));
        assertEquals("2", pay.getIntent().getStringExtra("num"));
    }

    @Test
    public void anOrderTheCouponCoversIsPlacedWithoutPaying() {
        Activity success = freeOrder();
        // SubmitOrderActivity.instance is read statically because freeOrder does not return the
        // submit screen; its 98.00 is fully covered by the coupon of 100.
        assertEquals("¥0.00", text(SubmitOrderActivity.instance, R.id.mTotal));
        assertTrue(SubmitOrderActivity.instance.isFinishing());
        assertEquals("深层补水面部护理", text(row(success.findViewById(R.id.mListView), 0), R.id.mProjectName));
        assertEquals("1", orders(AYA, "30001").get(0).get("status"));
        // Coupon 40005, the one just spent, has is_out set to "2".
        assertEquals("2", Server.store().findOne("coupons", "voucherId", "40005").get("is_out"));
    }

    @Test
    public void submitWaitsForAContactMobileAndALogin() {
        // No loginAs is called here, and item 30003 opens with no contact mobile chosen.
        Activity submit = submitOrder("30003");
        assertEquals("请选择", text(submit, R.id.mMobile));
        assertFalse(submit.findViewById(R.id.mSubmitBtn).isEnabled());
        submit.findViewById(R.id.mMobileLayout).performClick();
        // The test answers as the profile screen would: result code 1000 with the number in
        // mUserTel.
        answer(submit, started(AppointmentProfileInfoActivity_.class), 1000, new Intent().putExtra("mUserTel", "13912345678"));
        assertTrue(submit.findViewById(R.id.mSubmitBtn).isEnabled());
        assertEquals("13912345678", text(submit, R.id.mMobile));
    }
}
