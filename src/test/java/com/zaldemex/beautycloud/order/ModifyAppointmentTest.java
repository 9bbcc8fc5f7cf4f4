/*
 * Changes an appointment's time through a time picker and the reason screen, and checks the reason
 * screen's validation. The modify screen loads the order, starts TimeSelectActivity for a result
 * once free times are ready, and shows the picked time. Confirming opens the reason screen, whose
 * commit stores the new timeMark and the ticked reason, then closes both screens. The second test
 * starts the reason screen on its own with the extras it needs and shows that a blank reason is
 * refused, leaving the stored time unchanged.
 */
package com.zaldemex.beautycloud.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.order.ModifyAppointmentActivity_;
import com.zaldemex.beautycloud.ui.order.ModifyAppointmentReasonActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.TimeSelectActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** Changing an appointment (ui/order/ModifyAppointmentActivity → ModifyAppointmentReasonActivity, from "更改预约"). */
public class ModifyAppointmentTest extends OrderScreenTest {

    @Test
    public void anAppointmentGetsANewTimeWithAReason() {
        loginAs("10001", "0");
        Activity modify = start(ModifyAppointmentActivity_.class,
                new Intent(RuntimeEnvironment.getApplication(), ModifyAppointmentActivity_.class).putExtra("orderId", "50005"));
        // The screen fills in after the order loads; the shop name is a reliable sign that it has.
        idleUntil("the appointment", () -> "悦美美容会所".equals(((TextView) modify.findViewById(R.id.mBeautyName)).getText().toString()));
        assertTrue(texts(modify.findViewById(R.id.mScrollView)).containsAll(Arrays.asList("深层补水面部护理", "2030-06-15 10:00", "林美疗师", "小美 13800000001")));
        modify.findViewById(R.id.mTimeLayout).performClick();
        // A one-slot array because the lambda below must store the intent it finds.
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        // The time picker is started only once the free times have come back, so the test polls
        // for it instead of reading it once.
        idleUntil("the free times", () -> (pick[0] = shadowOf(modify).getNextStartedActivityForResult()) != null);
        assertEquals(TimeSelectActivity_.class.getName(), pick[0].intent.getComponent().getClassName());
        Activity times = start(TimeSelectActivity_.class, pick[0].intent);
        // Completing with the default selection returns an intent carrying both the shown time
        // text and its mark.
        times.findViewById(R.id.mCompleted).performClick();
        Intent time = shadowOf(times).getResultIntent();
        // The picker's result is delivered by hand with code 1004, the code the modify screen
        // accepts from it.
        shadowOf(modify).receiveResult(pick[0].intent, 1004, time);
        assertEquals(time.getStringExtra("time"), ((TextView) modify.findViewById(R.id.mTime)).getText().toString());
        modify.findViewById(R.id.mCurrentModifyBtn).performClick();
        Activity reason = next(modify);
        assertTrue(reason instanceof ModifyAppointmentReasonActivity_);
        ((CheckBox) reason.findViewById(R.id.mBox2)).setChecked(true);
        reason.findViewById(R.id.mCommitBtn).performClick();
        // The mark returned by the picker becomes the order's stored timeMark.
        idleUntil("the appointment changed", () -> time.getStringExtra("mark").equals(order("50005").get("timeMark")));
        // Ticking the second box stores "美容院不提供床位" as the reason.
        assertEquals("美容院不提供床位", order("50005").get("reserveReason"));
        idleUntil("both screens closed", () -> reason.isFinishing() && modify.isFinishing());
    }

    @Test
    public void theChangeWantsAReason() {
        loginAs("10001", "0");
        // The extras are the ones the modify screen passes along: the new timeMark, the shop and
        // beautician uids, and the contact's mobile and name.
        Activity reason = start(ModifyAppointmentReasonActivity_.class, new Intent(RuntimeEnvironment.getApplication(),
                ModifyAppointmentReasonActivity_.class).putExtra("orderId", "50005").putExtra("timeMark", "1907726400")
                .putExtra("beautyUid", "20001").putExtra("beauticianUid", "10003").putExtra("mobile", "13800000001").putExtra("truename", "小美"));
        View commit = reason.findViewById(R.id.mCommitBtn);
        assertFalse(commit.isEnabled());
        ((TextView) reason.findViewById(R.id.mEdit)).setText("  ");
        commit.performClick();
        dialog("原因不能为空!");
        // The order keeps its old timeMark, not the one in the extras, so nothing was saved.
        assertEquals("1907719200", order("50005").get("timeMark"));
    }
}
