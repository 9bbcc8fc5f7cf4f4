/*
 * Drives the booking path through the unbooked list of MyNoAppointmentActivity, the project page,
 * then the time, salon, beautician and contact screens in that order, and ends on the completion
 * screen. The stored order is then checked in the stub server. tabOf finds a NoAppointmentFragment
 * by its "type" argument, because the screen holds several of them. orderLoaded reads the project
 * page's private orderno field by reflection. book runs the steps shared by the two buyers. The
 * other tests cover a taken time and the empty list, including a purchase made while away.
 */
package com.zaldemex.beautycloud.old.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentAddressSelectActivity;
import com.zaldemex.beautycloud.activity.AppointmentBeauticanSelectActivity;
import com.zaldemex.beautycloud.activity.AppointmentBeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.AppointmentCompleteActivity;
import com.zaldemex.beautycloud.activity.AppointmentProjectActivity;
import com.zaldemex.beautycloud.activity.AppointmentProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.AppointmentSelectAddressActivity;
import com.zaldemex.beautycloud.activity.AppointmentSelectBeauticanActivity;
import com.zaldemex.beautycloud.activity.AppointmentTimeSelectActivity;
import com.zaldemex.beautycloud.activity.AppointmentWriteInfoActivity;
import com.zaldemex.beautycloud.activity.MyNoAppointmentActivity;
import com.zaldemex.beautycloud.fragment.NoAppointmentFragment;
import com.zaldemex.beautycloud.utils.StringUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Map;

import stubserver.Server;
import stubserver.routes.OrderRoutes;

/** Booking a bought project: the unbooked list, the project's "book now", a free time, a salon, a beautician, the contact. */
public class BookTest extends OldReserveTest {

    /** The list of the tab of MyNoAppointmentActivity whose fragment lists type (1 unbooked, 5 refunds) once it shows text. */
    static ListView tab(MyNoAppointmentActivity screen, String type, String text) {
        // Both the fragment and its view must exist before list runs, since getView is null until
        // the fragment has built its view.
        idleUntil("tab " + type, () -> tabOf(screen, type) != null && tabOf(screen, type).getView() != null);
        return list(tabOf(screen, type).getView(), R.id.appointmentList, text);
    }

    private static Fragment tabOf(MyNoAppointmentActivity screen, String type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Matches on both class and type argument; the first match is returned.
            if (f instanceof NoAppointmentFragment && type.equals(f.getArguments().getString("type"))) return f;
        }
        // Null while no matching fragment is added yet, so callers check for it inside their
        // waits.
        return null;
    }

    /** True once the project page's order request has answered (the order tab reads what it stored). */
    private static boolean orderLoaded(Activity page) {
        try {
            // Any reflection failure becomes an AssertionError, so the test fails at once instead
            // of waiting.
            java.lang.reflect.Field orderno = AppointmentProjectDetailsActivity.class.getDeclaredField("orderno");
            orderno.setAccessible(true);
            // Non-null once the order answer has set the field.
            return orderno.get(page) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aBoughtProjectIsBookedAtAFreeTimeWithASalonABeauticianAndAContact() {
        MyNoAppointmentActivity unbooked = opens(host("10001"), R.id.noAppointmentLayout, MyNoAppointmentActivity.class);
        ListView list = tab(unbooked, "1", "深层补水面部护理");
        assertEquals(4, count(list)); // 50001-50004 (50002 a gift received); gifts still being given can't be booked
        Activity page = opens(unbooked, row(list, "深层补水面部护理").findViewById(R.id.appointmentLayout), AppointmentProjectDetailsActivity.class);
        // Opened from the unbooked list, the main button reads current_appointment.
        assertEquals(page.getString(R.string.current_appointment), text(page, R.id.projectDetailBtn));
        // The name alone can show before orderno is set, so both conditions are awaited.
        idleUntil("the project and its order", () -> text(page, R.id.projectName).equals("深层补水面部护理") && orderLoaded(page));
        // Each pair is a radio id name and a text its tab must show: the order number on mRadio4,
        // then two project texts.
        String[][] tabs = {{"mRadio4", "202550001001"}, {"mRadio1", "卸妆清洁"}, {"mRadio2", "适合干性、缺水肌肤；建议每周一次"}};
        for (String[] tab : tabs) {
            // getIdentifier turns the id name into the resource id, so the table can hold plain
            // strings.
            tap(page, page.getResources().getIdentifier(tab[0], "id", page.getPackageName()));
            idleUntil("tab " + tab[0], () -> shown((View) page.findViewById(R.id.fragment)).contains(tab[1]));
        }
        // This buyer leaves through home.
        book(page, "50001", "悦美美容会所", "林美疗师", R.id.backHome);
        Map<String, Object> o = order("50001");
        assertEquals("4", o.get("status"));
        // tomorrowAt(10) is the first free slot that book picks.
        assertEquals(tomorrowAt(10), o.get("timeMark"));
        assertEquals("20001", o.get("beautyUid"));
        assertEquals("10003", o.get("beauticianUid"));
        assertEquals("小美", o.get("truename"));
        // Leaving through home also closes the unbooked list.
        assertTrue(unbooked.isFinishing());
    }

    @Test
    public void aReceivedGiftIsListedToItsReceiverAndBooked() {
        // 10002 is the receiver of the gift and sees only that one project.
        MyNoAppointmentActivity unbooked = opens(host("10002"), R.id.noAppointmentLayout, MyNoAppointmentActivity.class);
        ListView list = tab(unbooked, "1", "嫁接睫毛");
        assertEquals(1, count(list));
        Activity page = opens(unbooked, row(list, "嫁接睫毛").findViewById(R.id.appointmentLayout), AppointmentProjectDetailsActivity.class);
        idleUntil("the project and its order", () -> text(page, R.id.projectName).equals("嫁接睫毛") && orderLoaded(page));
        // This buyer leaves by the back arrow; book checks that the flow closes either way.
        book(page, "50017", "花间美容馆", "王美疗师", R.id.backImage);
        Map<String, Object> o = order("50017");
        assertEquals(Arrays.asList("4", tomorrowAt(10), "20004", "10005"), Arrays.asList(o.get("status"), o.get("timeMark"), o.get("beautyUid"), o.get("beauticianUid")));
    }

    /** From the project page of orderId: the first free time (tomorrow 10:00), the salon, the beautician, a contact; then leaves by leave (home or the back arrow). */
    private static void book(Activity page, String orderId, String salonName, String beauticianName, int leave) {
        Activity time = opens(page, R.id.projectDetailBtn, AppointmentTimeSelectActivity.class);
        // The first slot offered, which must be tomorrow at 10:00.
        pickTime(time, 0, 0);
        assertEquals(StringUtils.timestamp2Date(tomorrowAt(10)), text(time, R.id.whatTimeExperience));

        Activity address = opens(time, R.id.nextStep, AppointmentAddressSelectActivity.class);
        // Tapping next with no salon gives the please_select_address toast.
        tap(address, R.id.nextStep);
        idleUntilToast(address.getString(R.string.please_select_address));
        Activity salons = opens(address, R.id.addressSelectLayout, AppointmentSelectAddressActivity.class);
        ListView salonList = list(salons, R.id.mListView, salonName);
        assertEquals(1, count(salonList));
        // Exactly one salon is listed. Its home page's select button picks it, then two back steps
        // return to the address screen.
        Activity salon = opens(salons, row(salonList, salonName).findViewById(R.id.addressLayout), AppointmentBeautySalonHomeActivity.class);
        tap(salon, R.id.selectbtn);
        // back is applied innermost first: the salon page, then the salon list.
        back(salons, salon);
        back(address, salons);
        assertEquals(salonName, text(address, R.id.whatAddressExperience));

        Activity beautician = opens(address, R.id.nextStep, AppointmentBeauticanSelectActivity.class);
        // Same guard as the address step: no beautician chosen yet.
        tap(beautician, R.id.nextStep);
        idleUntilToast(beautician.getString(R.string.what_beautican_experience));
        Activity beauticians = opens(beautician, R.id.beauticanSelectLayout, AppointmentSelectBeauticanActivity.class);
        ListView beauticianList = list(beauticians, R.id.mListView, beauticianName);
        tap(row(beauticianList, beauticianName).findViewById(R.id.beauticanLayout));
        back(beautician, beauticians);
        assertEquals(beauticianName, text(beautician, R.id.whatBeauticanExperience));

        Activity info = opens(beautician, R.id.nextStep, AppointmentWriteInfoActivity.class);
        type(info, R.id.userName, "小美");
        // A ten-digit number leaves next unclickable; the eleven-digit one below lets it open the
        // completion screen.
        type(info, R.id.mobileNumber, "1380000000");
        assertFalse(info.findViewById(R.id.nextStep).isClickable());
        type(info, R.id.mobileNumber, "13800000001");
        Activity done = opens(info, R.id.nextStep, AppointmentCompleteActivity.class);
        assertEquals(salonName, text(done, R.id.appointmentAddress));
        assertEquals(beauticianName, text(done, R.id.appointmentBeauticanName));
        // The pass key shown is the order's exchangeCode read from the store.
        assertEquals(order(orderId).get("exchangeCode"), text(done, R.id.passwordKey));

        tap(done, leave);
        // Every screen from the project page on is finishing after leave is tapped.
        assertTrue("the booking flow is closed", done.isFinishing() && info.isFinishing() && address.isFinishing() && time.isFinishing() && page.isFinishing());
    }

    @Test
    public void aTakenTimeIsNotOfferedAndBookingItAnywayIsRefused() {
        host("10001");
        // Adds another user's order with status "4" for beautician 10003 at tomorrow 10:00, so
        // that slot counts as taken.
        Server.store().insert("orders", "orderId", "99", "uid", "10002", "itemId", "30002", "beauticianUid", "10003", "status", "4", "timeMark", tomorrowAt(10));
        // Opened directly, with an empty beautician uid.
        Activity time = open(AppointmentTimeSelectActivity.class, "order_id", "50001", "item_id", "30001", "beautician_uid", "");
        pickTime(time, 0, 0);
        // With 10:00 taken, the first slot offered is 11:00.
        assertEquals(StringUtils.timestamp2Date(tomorrowAt(11)), text(time, R.id.whatTimeExperience));
        // Submits the taken 10:00 with beautician 10003 straight from the info screen, bypassing
        // the time list.
        Activity info = open(AppointmentWriteInfoActivity.class, "orderId", "50001", "reserve_time", tomorrowAt(10), "beautyId", "20001",
                "beauticanId", "10003", "item_id", "30001");
        type(info, R.id.userName, "小美");
        type(info, R.id.mobileNumber, "13800000001");
        tap(info, R.id.nextStep);
        idleUntilToast("该时间已被预约，请重新选择");
        // The refused booking leaves order 50001 at status "1".
        assertEquals("1", order("50001").get("status"));
    }

    @Test
    public void withNothingBoughtTheUnbookedListOffersTheProjects() {
        MyNoAppointmentActivity unbooked = opens(host("10004"), R.id.noAppointmentLayout, MyNoAppointmentActivity.class);
        // 10004 has bought nothing, so the wait is for noProjectView to show.
        idleUntil("the empty state", () -> tabOf(unbooked, "1") != null && tabOf(unbooked, "1").getView() != null
                && tabOf(unbooked, "1").getView().findViewById(R.id.noProjectView).isShown());
        // The buy link starts AppointmentProjectActivity and closes the empty list.
        tap(tabOf(unbooked, "1").getView().findViewById(R.id.toBuyProject));
        assertEquals(AppointmentProjectActivity.class.getName(), started(unbooked).getComponent().getClassName());
        assertTrue(unbooked.isFinishing());
    }

    @Test
    public void aProjectBoughtWhileAwayFromTheEmptyUnbookedListShowsOnReturn() {
        Activity main = host("10004");
        tap(main, R.id.noAppointmentLayout);
        // Built from the intent main started, with a controller so the lifecycle can be driven.
        ActivityController<MyNoAppointmentActivity> c = Robolectric.buildActivity(MyNoAppointmentActivity.class, started(main)).setup();
        MyNoAppointmentActivity unbooked = c.get();
        idleUntil("the empty state", () -> tabOf(unbooked, "1") != null && tabOf(unbooked, "1").getView() != null
                && tabOf(unbooked, "1").getView().findViewById(R.id.noProjectView).isShown());
        // Stopped before the purchase, so the new order arrives while the screen is away.
        c.pause().stop();
        // Adds an order of item 30001 at 198.00 for 10004 to the store.
        OrderRoutes.newOrder(Server.store(), "10004", "30001", "198.00");
        // After resume the tab must list the project and hide the empty state, so the list is
        // reloaded on return.
        c.restart().start().resume();
        ListView list = tab(unbooked, "1", "深层补水面部护理");
        assertTrue("the list is shown", list.isShown());
        assertFalse(tabOf(unbooked, "1").getView().findViewById(R.id.noProjectView).isShown());
    }
}
