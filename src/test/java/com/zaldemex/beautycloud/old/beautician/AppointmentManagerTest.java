/*
 * Opens the beautician's appointment manager from her profile, which holds one
 * AppointmentManagerFragment per order type "1", "2" and "3", chosen by radio buttons. For a new
 * booking it checks the row, the call popup and its dial intent, the map link, and confirming,
 * which sets order 50005 to status "5". For a confirmed booking it checks the scan and
 * service-contact actions and the abnormal report, which writes status "2" and a joined reason.
 * For served bookings it opens her reviews.
 */
package com.zaldemex.beautycloud.old.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AbnormalActivity;
import com.zaldemex.beautycloud.activity.AppointmentManagerActivity;
import com.zaldemex.beautycloud.activity.BeauticanCommentActivity;
import com.zaldemex.beautycloud.activity.BeautySalonLocationActivity;
import com.zaldemex.beautycloud.fragment.AppointmentManagerFragment;
import com.zaldemex.beautycloud.utils.StringUtils;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Her appointments: new ones to confirm, confirmed ones (abnormal, scan, contact), served ones and her reviews. */
public class AppointmentManagerTest extends OldBeauticianTest {

    /**
     * Returns the mListView of the fragment for type, with text passed to list as the row to look
     * for.
     */
    private static ListView tab(AppointmentManagerActivity screen, String type, String text) {
        return list(fragment(screen, AppointmentManagerFragment.class, type), R.id.mListView, text);
    }

    @Test
    public void sheConfirmsANewBookingAndCanCallOrFindIt() {
        AppointmentManagerActivity screen = fromProfile(R.id.appointmentInfoLayout, AppointmentManagerActivity.class);
        ListView fresh = tab(screen, "1", "深层补水面部护理");
        View row = row(fresh, "深层补水面部护理");
        // The time is formatted from the order's timeMark, so the expected string is built with
        // the same StringUtils call.
        assertTrue(shown(row).containsAll(java.util.List.of("小美", "状态:新预约", "地址:悦美美容会所",
                "时间:" + StringUtils.timestamp2Date(String.valueOf(order("50005").get("timeMark"))))));

        tap(row.findViewById(R.id.telTv));
        // The phone popup is read as the application's latest popup window, and tapping the
        // customer line starts an ACTION_CALL intent to the customer's number.
        View calls = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("用户电话:13800000001", text(calls, R.id.man));
        assertEquals("美容院电话:075583000001", text(calls, R.id.women));
        tap(calls.findViewById(R.id.man));
        Intent call = started(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000001", call.getDataString());

        tap(row.findViewById(R.id.addressImage));
        assertEquals(BeautySalonLocationActivity.class.getName(), started(screen).getComponent().getClassName());

        // Confirming shows the message_send dialog, moves order 50005 to status "5" and removes it
        // from the new-bookings list.
        tap(row.findViewById(R.id.sureTv));
        idleUntilDialog(screen.getString(R.string.message_send));
        assertEquals("5", order("50005").get("status"));
        assertEquals(0, count(fresh));
    }

    @Test
    public void aConfirmedBookingIsScannedOrReportedAbnormal() {
        AppointmentManagerActivity screen = fromProfile(R.id.appointmentInfoLayout, AppointmentManagerActivity.class);
        tap(screen, R.id.mRadio2);
        View row = row(tab(screen, "2", "美白嫩肤护理"), "美白嫩肤护理");
        assertTrue(shown(row).contains("状态:预约中"));
        tap(row.findViewById(R.id.codeVerifyTv));
        assertEquals(CaptureActivity.class.getName(), started(screen).getComponent().getClassName());
        tap(row.findViewById(R.id.contactTv));
        View calls = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // For a confirmed booking the contact popup hides the customer line and offers only the
        // service number.
        assertEquals(View.GONE, calls.findViewById(R.id.man).getVisibility());
        assertEquals("客服电话:4000000000", text(calls, R.id.women));
        tap(calls.findViewById(R.id.cancel));

        Activity abnormal = opens(screen, row.findViewById(R.id.abnormalTv), AbnormalActivity.class);
        assertEquals("50007", abnormal.getIntent().getStringExtra("order_id"));
        type(abnormal, R.id.otherResion, "x");
        type(abnormal, R.id.otherResion, "");
        // Typing and then clearing the other-reason text leaves the submit step unclickable until
        // a reason is picked.
        assertFalse(abnormal.findViewById(R.id.nextStep).isClickable());
        tap(abnormal, R.id.resion1Layout);
        type(abnormal, R.id.otherResion, "已等候半小时");
        tap(abnormal, R.id.nextStep);
        idleUntil("reported", abnormal::isFinishing);
        assertEquals("2", order("50007").get("status"));
        // The picked reason and the typed text are stored joined by a semicolon, the order goes to
        // status "2" and its timeMark is cleared.
        assertEquals("顾客未按时到店;已等候半小时", order("50007").get("reserveReason"));
        assertEquals("", order("50007").get("timeMark"));
    }

    @Test
    public void servedBookingsLeadToHerReviews() {
        AppointmentManagerActivity screen = fromProfile(R.id.appointmentInfoLayout, AppointmentManagerActivity.class);
        tap(screen, R.id.mRadio3);
        ListView served = tab(screen, "3", "肩颈舒缓按摩");
        // Two served bookings are listed, and opening reviews from one finishes the manager
        // screen.
        assertEquals(2, count(served));
        Activity reviews = opens(screen, row(served, "肩颈舒缓按摩").findViewById(R.id.lookCommentTv), BeauticanCommentActivity.class);
        assertTrue(screen.isFinishing());
        ListView list = list(reviews, R.id.mListView, "性价比很高，推荐");
        // The reviews screen shows a count of three reviews along with the review texts.
        assertTrue(shown(rows(list)).containsAll(java.util.List.of("3人评价", "补水效果很好，皮肤水润了很多", "美疗师手法专业，环境也不错")));
    }
}
