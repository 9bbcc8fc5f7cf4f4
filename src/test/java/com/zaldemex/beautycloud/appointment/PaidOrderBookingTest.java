/*
 * Books an already paid order on the from_order booking screen, opened with the extras the Order
 * tab passes. Each choice (salon, beautician, time, contact) is made through a picker screen, and
 * pressing book before a choice is made shows a toast naming the missing one. If another order
 * holds the same beautician and time mark, booking is refused with a dialog and the order is left
 * as it was. Once that clash is removed, the stored order moves to status 4 and the next screen
 * starts: the main screen for a customer, the beautician order screen for a beautician.
 */
package com.zaldemex.beautycloud.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.support.config.AppContext;
import com.zaldemex.beautycloud.ui.BeauticianOrderActivity_;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectAddressActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectBeauticianActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.TimeSelectActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_order.AppointmentActivity_;

import org.junit.Test;

import java.util.Map;

import kankan.wheel.widget.WheelView;
import stubserver.Server;
import stubserver.routes.OrderRoutes;

/** Booking an order already paid (from_order/AppointmentActivity, from the Order tab's "预约" or the pay success list). */
public class PaidOrderBookingTest extends BookingTest {

    /** The booking screen as the Order tab opens it for the order. */
    private static Activity booking(Map<String, Object> o) {
        // These are the extra names the Order tab puts on the intent, and each one is read from
        // the stored order under the same key.
        String[] extras = {"orderId", "itemTitle", "itemId", "beauticianUid", "isBuyFromBeautician", "beauticianName", "beautyEdit", "beautyName", "beautyUid"};
        // Extras are laid out as name-value pairs, with name i at 2*i and its value at 2*i+1. For
        // example, orderId sits at 0 and its value at 1.
        String[] pairs = new String[extras.length * 2];
        for (int i = 0; i < extras.length; i++) {
            pairs[2 * i] = extras[i];
            // For an Object argument, String.valueOf turns a missing key into "null", so building
            // the extras never fails on a field the order lacks.
            pairs[2 * i + 1] = String.valueOf(o.get(extras[i]));
        }
        return open(AppointmentActivity_.class, pairs);
    }

    @Test
    public void aPaidOrderIsBookedAndTheOrderTabShown() {
        loginAs(ME, "0");
        // The map is the stored order itself, so later reads of o show the changes the booking
        // makes, as the last check relies on.
        Map<String, Object> o = Server.store().findOne("orders", "orderId", "50001");
        Activity booking = booking(o);
        assertEquals("深层补水面部护理", text(booking, R.id.mProjectName));
        expectToast(booking, "请选择服务地点");
        choose(booking, R.id.mAddressLayout, AppointmentSelectAddressActivity_.class, "悦美美容会所", R.id.mAppointmentLayout);
        choose(booking, R.id.mBeauticianLayout, AppointmentSelectBeauticianActivity_.class, "林美疗师", R.id.mAppointmentLayout);
        Activity times = pick(booking, R.id.mTimeLayout, TimeSelectActivity_.class);
        ((WheelView) times.findViewById(R.id.mDayWheelView)).setCurrentItem(1);
        ((WheelView) times.findViewById(R.id.mTimeWheelView)).setCurrentItem(2);
        // The day wheel is set to item 1 and the time wheel to item 2. Completing then answers a
        // time shown as ending in ")12:00".
        times.findViewById(R.id.mCompleted).performClick();
        answer(times);
        // The chosen time mark is kept so a clashing order can be planted at exactly that mark.
        String mark = shadowOf(times).getResultIntent().getStringExtra("mark");
        assertTrue(text(booking, R.id.mTime).endsWith(")12:00"));
        expectToast(booking, "请选择个人信息");
        choose(booking, R.id.mProfileInfoLayout, AppointmentProfileInfoActivity_.class, "小美", R.id.mSelectLayout);
        assertEquals("小美  13800000001", text(booking, R.id.mProfileInfo));
        // Order 59999 is planted with status 5 for the same beautician 10003 and the same time
        // mark, so the next booking attempt must be refused.
        Server.store().insert("orders", "orderId", "59999", "uid", "10002", "status", "5", "beauticianUid", "10003", "timeMark", mark);
        booking.findViewById(R.id.mCurrentAppointmentBtn).performClick();
        dialog("该时间已被预约，请重新选择");
        // The refused booking leaves the paid order at status 1.
        assertEquals("1", o.get("status"));
        Server.store().delete("orders", "orderId", "59999");
        booking.findViewById(R.id.mCurrentAppointmentBtn).performClick();
        Intent main = started(booking, MainActivity_.class);
        assertTrue(AppContext.mIsToOrder);
        // Only the CLEAR_TOP bit is compared, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(booking.isFinishing());
        // After booking, the order holds status 4, the chosen mark, salon 20001, beautician 10003
        // and the chosen contact's name and mobile.
        assertEquals("4 " + mark + " 20001 10003 小美 13800000001", o.get("status") + " " + o.get("timeMark") + " " + o.get("beautyUid") + " "
                + o.get("beauticianUid") + " " + o.get("truename") + " " + o.get("mobile"));
    }

    @Test
    public void aBeauticianBooksAnOrderWithItsSalonAndBeauticianFixed() {
        loginAs("10003", "1");
        // User 10003 is given a contact (history 9). Then an order is made that was bought from
        // beautician 10004 at salon 20002.
        Server.store().insert("histories", "historyId", "9", "uid", "10003", "truename", "林美", "mobile", "13900000003");
        Map<String, Object> o = OrderRoutes.newOrder(Server.store(), "10003", "30004", "398.00", "beautyUid", "20002",
                "beautyEdit", "2", "beauticianUid", "10004", "isBuyFromBeautician", "1");
        Activity booking = booking(o);
        // With isBuyFromBeautician set to "1", neither the beautician nor the salon can be
        // changed, and both are shown from the order.
        assertFalse(booking.findViewById(R.id.mBeauticianLayout).isEnabled());
        assertFalse(booking.findViewById(R.id.mAddressLayout).isEnabled());
        assertShows(booking, "精油全身SPA", "水漾美容SPA", "陈美疗师");
        String time = chooseTime(booking);
        choose(booking, R.id.mProfileInfoLayout, AppointmentProfileInfoActivity_.class, "林美", R.id.mSelectLayout);
        booking.findViewById(R.id.mCurrentAppointmentBtn).performClick();
        // This booker is sent to the beautician order screen rather than the main screen, and the
        // order keeps salon 20002 and beautician 10004.
        started(booking, BeauticianOrderActivity_.class);
        assertEquals("4 20002 10004 林美", o.get("status") + " " + o.get("beautyUid") + " " + o.get("beauticianUid") + " " + o.get("truename"));
        assertTrue(time.endsWith(")10:00"));
    }
}
