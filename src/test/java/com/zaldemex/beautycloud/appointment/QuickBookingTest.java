/*
 * Books and buys in one step from the quick, beautician and salon booking screens, each opened
 * directly with the extras its caller would send. Choices are made through pickers, and pressing
 * book with a field missing shows a toast naming it. A complete booking starts the quick order
 * submit screen, whose extras are compared under the names in SENT. Other tests cover a beautician
 * with no time left, a changed project clearing the time, and a logged-out booker.
 */
package com.zaldemex.beautycloud.appointment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectAddressActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectBeauticianActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentSelectProjectActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_beautician.BeauticianAppointmentActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_beauty.BeautyAppointmentActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_project.QuickAppointmentActivity_;
import com.zaldemex.beautycloud.ui.order.appointment_buy.SubmitQuickOrderActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Booking and buying at once: from the Home tab or a project (from_project), a beautician's page, a salon's page. */
public class QuickBookingTest extends BookingTest {
    /**
     * These are the extras compared on the submit intent, in this order; extras formats each one
     * as name=value.
     */
    private static final String[] SENT = {"itemId", "type", "beautyUid", "beauticianUid", "truename", "mobile"};

    @Test
    public void aProjectIsBookedFromTheHomeTab() {
        loginAs(ME, "0");
        // Type 1 with every project and beautician field empty is how the Home tab opens the
        // screen.
        Activity quick = open(QuickAppointmentActivity_.class, "type", "1", "itemId", "", "itemTitle", "", "beauticianUid", "", "beauticianName", "");
        // The booker's contact is filled in from their saved contacts without any picking.
        assertEquals("王丽 13700000021", text(quick, R.id.mProfileInfo));
        expectToast(quick, "请选择预约项目");
        choose(quick, R.id.mProjectLayout, AppointmentSelectProjectActivity_.class, "深层补水面部护理【60分钟】", R.id.mAppointmentLayout);
        // Choosing a project reloads its booking info, and the refresh spinner stopping marks the
        // reload as done.
        idleUntil("the project's booking info", () -> !((SwipeRefreshLayout) quick.findViewById(R.id.swipeRefreshLayout)).isRefreshing());
        assertEquals("深层补水面部护理", text(quick, R.id.mProjectName));
        expectToast(quick, "请选择服务地点");
        choose(quick, R.id.mAddressLayout, AppointmentSelectAddressActivity_.class, "悦美美容会所", R.id.mAppointmentLayout);
        assertEquals("悦美美容会所", text(quick, R.id.mBeautyName));
        expectToast(quick, "请选择预约时间");
        assertTrue(chooseTime(quick).endsWith(")10:00"));
        expectToast(quick, "请选择美疗师");
        choose(quick, R.id.mBeauticianLayout, AppointmentSelectBeauticianActivity_.class, "林美疗师", R.id.mAppointmentLayout, "陈美疗师");
        quick.findViewById(R.id.mCurrentAppointmentBtn).performClick();
        Intent submit = started(quick, SubmitQuickOrderActivity_.class);
        // The submit intent carries the project, type 1, salon 20001, beautician 10003 and the
        // prefilled contact.
        assertEquals(Arrays.asList("itemId=30001", "type=1", "beautyUid=20001", "beauticianUid=10003", "truename=王丽", "mobile=13700000021"), extras(submit, SENT));
    }

    @Test
    public void aBookedUpBeauticianHasNoTimeLeft() {
        loginAs(AYA, "0");
        // Type 5 with beauticianUid already set fixes that beautician, so her name is shown and
        // her layout is disabled.
        Activity quick = open(QuickAppointmentActivity_.class, "type", "5", "itemId", "30001", "itemTitle", "深层补水面部护理", "beauticianUid", "10003", "beauticianName", "");
        assertEquals("林美疗师", text(quick, R.id.mBeauticianName));
        assertFalse(quick.findViewById(R.id.mBeauticianLayout).isEnabled());
        expectToast(quick, "请选择服务地点");
        choose(quick, R.id.mAddressLayout, AppointmentSelectAddressActivity_.class, "悦美美容会所", R.id.mAppointmentLayout, "水漾美容SPA");
        // With the beautician's times booked as bookAll sets them, the chosen time ends with
        // ")20:00". After the second call, opening the time picker says no time is left.
        bookAll("10003", true);
        assertTrue(chooseTime(quick).endsWith(")20:00"));
        expectToast(quick, "请选择个人信息");
        bookAll("10003", false);
        quick.findViewById(R.id.mTimeLayout).performClick();
        dialog("没有可供选择的时间");
    }

    @Test
    public void aBeauticianIsBookedFromHerPage() {
        loginAs(ME, "0");
        // Only the beautician's uid is passed; the screen loads her name itself.
        Activity booking = open(BeauticianAppointmentActivity_.class, "beauticianUid", "10003");
        assertEquals("林美疗师", text(booking, R.id.mBeauticianName));
        choose(booking, R.id.mProjectLayout, AppointmentSelectProjectActivity_.class, "美白嫩肤护理【75分钟】", R.id.mAppointmentLayout, "肩颈舒缓按摩【45分钟】");
        choose(booking, R.id.mAddressLayout, AppointmentSelectAddressActivity_.class, "悦美美容会所", R.id.mAppointmentLayout);
        chooseTime(booking);
        booking.findViewById(R.id.mCurrentAppointmentBtn).performClick();
        // Booked from the beautician's page, the submit intent carries type 3 and her uid 10003.
        assertEquals(Arrays.asList("itemId=30002", "type=3", "beautyUid=20001", "beauticianUid=10003", "truename=王丽", "mobile=13700000021"),
                extras(started(booking, SubmitQuickOrderActivity_.class), SENT));
    }

    @Test
    public void aSalonIsBookedFromItsPage() {
        loginAs(ME, "0");
        Activity booking = open(BeautyAppointmentActivity_.class, "beautyUid", "20002", "beautyName", "水漾美容SPA");
        assertEquals("水漾美容SPA", text(booking, R.id.mBeautyName));
        // On a salon's page the salon is fixed, so the address layout is disabled.
        assertFalse(booking.findViewById(R.id.mAddressLayout).isEnabled());
        expectToast(booking, "请选择预约项目");
        choose(booking, R.id.mProjectLayout, AppointmentSelectProjectActivity_.class, "精油全身SPA【90分钟】", R.id.mAppointmentLayout);
        chooseTime(booking);
        expectToast(booking, "请选择美疗师");
        choose(booking, R.id.mBeauticianLayout, AppointmentSelectBeauticianActivity_.class, "陈美疗师", R.id.mAppointmentLayout, "林美疗师");
        booking.findViewById(R.id.mCurrentAppointmentBtn).performClick();
        // Booked from the salon's page, the submit intent carries type 4 and that salon's uid
        // 20002.
        assertEquals(Arrays.asList("itemId=30004", "type=4", "beautyUid=20002", "beauticianUid=10004", "truename=王丽", "mobile=13700000021"),
                extras(started(booking, SubmitQuickOrderActivity_.class), SENT));
    }

    @Test
    public void anotherProjectAtTheSalonAsksForTheTimeAgain() {
        loginAs(ME, "0");
        Activity booking = open(BeautyAppointmentActivity_.class, "beautyUid", "20002", "beautyName", "水漾美容SPA");
        choose(booking, R.id.mProjectLayout, AppointmentSelectProjectActivity_.class, "精油全身SPA【90分钟】", R.id.mAppointmentLayout);
        chooseTime(booking);
        // Changing the project after a time was chosen resets the time to "请选择", and booking asks
        // for the time again.
        choose(booking, R.id.mProjectLayout, AppointmentSelectProjectActivity_.class, "美白嫩肤护理【75分钟】", R.id.mAppointmentLayout);
        assertEquals("请选择", text(booking, R.id.mTime));
        expectToast(booking, "请选择预约时间");
    }

    @Test
    public void aLoggedOutBookerIsSentToLoginAndTheScreenClosesWithoutIt() {
        // Nobody is logged in, so opening the screen starts login and shows the expired-login
        // toast.
        ActivityController<BeautyAppointmentActivity_> booking = Robolectric.buildActivity(BeautyAppointmentActivity_.class,
                new Intent(app, BeautyAppointmentActivity_.class).putExtra("beautyUid", "20001").putExtra("beautyName", "悦美美容会所")).setup();
        started(booking.get(), LoginActivity_.class);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // Coming back from login still logged out makes the booking screen finish.
        booking.pause().resume();
        assertTrue(booking.get().isFinishing());
    }
}
