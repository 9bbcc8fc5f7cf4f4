/*
 * Checks the booked-appointment list of user 10001 and three flows from its rows against the
 * server's store. booked opens the list from the main screen and hands the screen back through a
 * one-element array, so each test gets both the activity and its list from one call. Cancelling is
 * checked for the empty-reason toast and for the stored status and reason; a booking too close in
 * time keeps its status; changing a booking feeds the time and contact screens' results back with
 * back before saving.
 */
package com.zaldemex.beautycloud.old.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentActivity;
import com.zaldemex.beautycloud.activity.AppointmentCancelActivity;
import com.zaldemex.beautycloud.activity.AppointmentDetailActivity;
import com.zaldemex.beautycloud.activity.AppointmentModifyActivity;
import com.zaldemex.beautycloud.activity.AppointmentModifyUserInfoActivity;
import com.zaldemex.beautycloud.activity.AppointmentTimeSelectActivity;
import com.zaldemex.beautycloud.utils.StringUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

/** My booked appointments (activity/AppointmentActivity): each one's detail, cancelling it with a reason, changing it. */
public class MyAppointmentsTest extends OldReserveTest {

    /**
     * screen is an out parameter: slot 0 receives the opened AppointmentActivity, which callers
     * need to open screens from rows.
     */
    private ListView booked(Activity[] screen, String shows) {
        screen[0] = opens(host("10001"), R.id.appointmentedLayout, AppointmentActivity.class);
        return list(screen[0], R.id.mListView, shows);
    }

    @Test
    public void aBookingShowsItsDetailAndIsCancelledWithTheReasonTicked() {
        Activity[] screen = new Activity[1];
        ListView list = booked(screen, "深层补水面部护理");
        assertEquals(4, count(list));
        // The row carries the salon, the beautician and the status text.
        assertTrue(shown(row(list, "深层补水面部护理")).containsAll(Arrays.asList("悦美美容会所", "林美疗师", "确定中")));
        Activity detail = opens(screen[0], row(list, "深层补水面部护理").findViewById(R.id.appointmentLayout), AppointmentDetailActivity.class);
        // The detail has loaded once it shows order 50005's exchange code from the store.
        idleUntil("the booking", () -> text(detail, R.id.orderPassword).equals(order("50005").get("exchangeCode")));
        // The time is compared through the same formatter the app uses on the stored stamp.
        assertEquals(StringUtils.timestamp2Date("1907719200"), text(detail, R.id.appointmentTime));
        assertEquals(detail.getString(R.string.appointment_toast_1), text(detail, R.id.appointmentToast));
        assertEquals("林美疗师", text(detail, R.id.beauticanName));
        tap(detail, R.id.beauticanTel);
        // Tapping the phone opens a popup holding the beautician's number.
        assertEquals("13900000003", ((TextView) popup().findViewById(R.id.phoneNumber)).getText().toString());
        tap(detail, R.id.beautyName);
        assertEquals("20001", started(detail).getStringExtra("beautyId"));

        Activity cancel = opens(detail, R.id.cancelLayout, AppointmentCancelActivity.class);
        tap(cancel, R.id.resionBox2);
        tap(cancel, R.id.resionBox2); // ticked, then unticked: no reason is left
        tap(cancel, R.id.nextStep);
        idleUntilToast("原因不能为空!");
        tap(cancel, R.id.resionBox1);
        // Two boxes ticked; the stored reason below is the one string asserted, trailing semicolon
        // included.
        tap(cancel, R.id.resionBox3);
        tap(cancel, R.id.nextStep);
        idleUntilToast(cancel.getString(R.string.cancel_success));
        assertTrue(cancel.isFinishing());
        Map<String, Object> o = order("50005");
        // Cancelling sets 50005's status to 3.
        assertEquals("3", o.get("status"));
        assertEquals("不想做这个项目了;", o.get("reserveReason"));
    }

    @Test
    public void aBookingWithinThreeHoursOrPastCannotBeCancelled() {
        Activity[] screen = new Activity[1];
        ListView list = booked(screen, "美白嫩肤护理");
        Activity cancel = opens(screen[0], row(list, "美白嫩肤护理").findViewById(R.id.cancelAppointment), AppointmentCancelActivity.class);
        tap(cancel, R.id.resionBox2);
        tap(cancel, R.id.nextStep);
        idleUntilToast("距预约时间不足3小时，无法取消，请联系客服");
        // Order 50007 keeps status 5 after the refused cancel.
        assertEquals("5", order("50007").get("status"));
    }

    @Test
    public void aBookingIsChangedToAnotherFreeTimeAndContact() {
        Activity[] screen = new Activity[1];
        ListView list = booked(screen, "精油全身SPA");
        Activity modify = opens(screen[0], row(list, "精油全身SPA").findViewById(R.id.modifyAppointment), AppointmentModifyActivity.class);
        idleUntil("the booking", () -> text(modify, R.id.beautySalonName).equals("水漾美容SPA"));
        Activity time = opens(modify, R.id.timeLayout, AppointmentTimeSelectActivity.class);
        shadowOf(time).setCallingActivity(modify.getComponentName()); // started for a result, as Android tells it
        pickTime(time, 1, 2);
        tap(time, R.id.nextStep);
        back(modify, time);
        // The time screen's own result gives the picked stamp, which the modify screen must show
        // formatted.
        String mark = shadowOf(time).getResultIntent().getStringExtra("reserve_time");
        assertEquals(StringUtils.timestamp2Date(mark), text(modify, R.id.reservationTime));

        Activity info = opens(modify, R.id.userInfoLayout, AppointmentModifyUserInfoActivity.class);
        assertEquals("小美", text(info, R.id.userName));
        // An empty name leaves the next button unclickable.
        type(info, R.id.userName, "");
        assertFalse(info.findViewById(R.id.nextStep).isClickable());
        type(info, R.id.userName, "小美妈妈");
        type(info, R.id.mobileNumber, "13700000009");
        tap(info, R.id.nextStep);
        back(modify, info);
        assertEquals("13700000009", text(modify, R.id.myTel));

        tap(modify, R.id.saveBtn);
        idleUntilToast(modify.getString(R.string.modify_success));
        Map<String, Object> o = order("50006");
        // Saving writes status 4, the new time, name, mobile and beautician 10004 to order 50006;
        // comparing as lists shows all five on a failure.
        assertEquals(Arrays.asList("4", mark, "小美妈妈", "13700000009", "10004"),
                Arrays.asList(o.get("status"), o.get("timeMark"), o.get("truename"), o.get("mobile"), o.get("beauticianUid")));
    }
}
