/*
 * Cancels an appointment through the cancel form and checks how it reacts to the reason and to the
 * order's editable flag. The helper signs in as customer 10001 and opens the form with the order,
 * its isReserveEdit value and the beautician's mobile. With isReserveEdit "1" a ticked box or
 * typed text is sent as the reason and the order's status becomes "3". With "2" the commit is
 * refused by a dialog that offers the service number, and the order keeps status "5".
 */
package com.zaldemex.beautycloud.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.order.OrderCancelActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubserver.Server;

/** Cancelling an appointment (ui/order/OrderCancelActivity, from the Order tab's "取消预约"). */
public class OrderCancelTest extends OrderScreenTest {

    /**
     * isReserveEdit is passed as given: the Order tab sends "2" for the order it cannot cancel,
     * and the tests here pass "1" for one that can be cancelled.
     */
    private Activity cancel(String orderId, String isReserveEdit) {
        loginAs("10001", "0");
        return start(OrderCancelActivity_.class, new Intent(RuntimeEnvironment.getApplication(), OrderCancelActivity_.class)
                .putExtra("orderId", orderId).putExtra("isReserveEdit", isReserveEdit).putExtra("beauticianMobile", "13900000003"));
    }

    @Test
    public void anAppointmentIsCancelledWithAReason() {
        Activity cancel = cancel("50005", "1");
        View commit = cancel.findViewById(R.id.mCommitBtn);
        assertFalse(commit.isEnabled());
        ((CheckBox) cancel.findViewById(R.id.mBox3)).setChecked(true);
        assertTrue(commit.isEnabled());
        commit.performClick();
        idleUntil("the appointment cancelled", () -> "3".equals(order("50005").get("status")));
        assertEquals("不想买了", order("50005").get("reserveReason"));
        idleUntil("the form closed", cancel::isFinishing);
    }

    @Test
    public void aReasonTickedThenUntickedIsNotSent() {
        Activity cancel = cancel("50005", "1");
        View commit = cancel.findViewById(R.id.mCommitBtn);
        CheckBox box = cancel.findViewById(R.id.mBox3);
        // Ticking then unticking must leave no reason behind, so commit is disabled again and only
        // the typed text is sent.
        box.setChecked(true);
        box.setChecked(false);
        assertFalse("commit enabled with no reason", commit.isEnabled());
        ((TextView) cancel.findViewById(R.id.mEdit)).setText("临时有事");
        commit.performClick();
        idleUntil("the appointment cancelled", () -> "3".equals(order("50005").get("status")));
        assertEquals("临时有事", order("50005").get("reserveReason"));
    }

    @Test
    public void tooLateToCancelTheUserIsOfferedACallToService() {
        Activity cancel = cancel("50007", "2");
        // The expected number is the first row of the stub's service table, the same one the form
        // loads into its phone field.
        String tel = (String) Server.store().table("service").get(0).get("serviceTel");
        TextView telText = cancel.findViewById(R.id.mTelTv);
        idleUntil("the service number", () -> tel.equals(telText.getText().toString()));
        ((TextView) cancel.findViewById(R.id.mEdit)).setText("临时有事");
        cancel.findViewById(R.id.mCommitBtn).performClick();
        // The refusal dialog's phone item reveals the form's phone layout, and its icon starts a
        // dial intent for that number.
        dialog(app.getString(R.string.ui_browse_cancel_fail_msg)).getWindow().findViewById(R.id.mTel).performClick();
        assertEquals(View.VISIBLE, cancel.findViewById(R.id.mTelLayout).getVisibility());
        cancel.findViewById(R.id.mTelImg).performClick();
        assertEquals("tel:" + tel, started(cancel).getDataString());
        // The refused cancel leaves the order at status "5".
        assertEquals("5", order("50007").get("status"));
    }
}
