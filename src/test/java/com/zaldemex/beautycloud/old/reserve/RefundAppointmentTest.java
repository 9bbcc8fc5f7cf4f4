/*
 * Tests project refunds of user 10001 from the unbooked-projects screen against the server's
 * store. The first test asks for a refund through the project page's menu and checks the fields
 * written to order 50001. The second follows the refunds tab into the progress and details
 * screens, and the third places RefundFragment by hand with the tab's type and checks it lists the
 * same orders and starts the same screen.
 */
package com.zaldemex.beautycloud.old.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AppointmentApplyRefundActivity;
import com.zaldemex.beautycloud.activity.AppointmentProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.AppointmentRefundDetailsActivity;
import com.zaldemex.beautycloud.activity.AppointmentRefundStationActivity;
import com.zaldemex.beautycloud.activity.MyNoAppointmentActivity;
import com.zaldemex.beautycloud.fragment.RefundFragment;
import com.zaldemex.beautycloud.utils.StringUtils;

import org.junit.Test;

import java.util.Map;

/** Refunds of bought projects: asking for one from the project's menu, then its progress and its details from the refunds tab. */
public class RefundAppointmentTest extends OldReserveTest {

    @Test
    public void aRefundIsAskedForWithAReasonFromTheProjectMenu() {
        MyNoAppointmentActivity unbooked = opens(host("10001"), R.id.noAppointmentLayout, MyNoAppointmentActivity.class);
        // BookTest.tab gives the type 1 list once it shows the project.
        ListView list = BookTest.tab(unbooked, "1", "深层补水面部护理");
        Activity page = opens(unbooked, row(list, "深层补水面部护理").findViewById(R.id.appointmentLayout), AppointmentProjectDetailsActivity.class);
        // Waits for the page to show the project while it is still open.
        idleUntil("the order", () -> !page.isFinishing() && shown(page).contains("深层补水面部护理"));
        tap(page, R.id.more);
        View menu = popup();
        // The menu's collectingLayout entry is the one that opens the refund request.
        Activity refund = opens(page, menu.findViewById(R.id.collectingLayout), AppointmentApplyRefundActivity.class);
        assertEquals("现金:198.00", text(refund, R.id.refundContent));
        ListView reasons = refund.findViewById(R.id.refundReasonList);
        idleUntil("the reasons", () -> shown(rows(reasons)).contains("买多了/买错了"));
        // Without a ticked reason the request is refused with a toast.
        tap(refund, R.id.applyRefundBtn);
        idleUntilToast(refund.getString(R.string.apply_refundy_reson_cant_null));
        tap(row(reasons, "买多了/买错了").findViewById(R.id.checkBox));
        type(refund, R.id.refundEditText, "不需要了");
        tap(refund, R.id.applyRefundBtn);
        idleUntilToast("申请成功");
        Map<String, Object> o = order("50001");
        assertEquals("8", o.get("status"));
        // Ticking 买多了/买错了 stores reason id 3, alongside status 8 and the typed text as
        // refundContent.
        assertEquals("3", o.get("refundReasonId"));
        assertEquals("不需要了", o.get("refundContent"));
    }

    @Test
    public void theRefundsTabOpensARefundsProgressAndARefundedOnesDetails() {
        MyNoAppointmentActivity unbooked = opens(host("10001"), R.id.noAppointmentLayout, MyNoAppointmentActivity.class);
        // The refunds radio is chosen before reading the type 5 list.
        tap(unbooked, R.id.refundSingleRadio);
        ListView list = BookTest.tab(unbooked, "5", "精油全身SPA");
        assertEquals(2, count(list));
        Activity refunding = opens(unbooked, row(list, "精油全身SPA").findViewById(R.id.appointmentLayout), AppointmentProjectDetailsActivity.class);
        // For this order the page's main button reads look_refund_station and opens the progress
        // screen.
        assertEquals(refunding.getString(R.string.look_refund_station), text(refunding, R.id.projectDetailBtn));
        Activity progress = opens(refunding, R.id.projectDetailBtn, AppointmentRefundStationActivity.class);
        idleUntil("the progress", () -> shown(progress).contains("平台审核中"));
        assertTrue(shown(progress).containsAll(java.util.Arrays.asList("￥398.00", "提交退款申请", "2025-04-16 10:00")));

        // The other row of the tab opens the details screen from the same button.
        Activity refunded = opens(unbooked, row(list, "深层补水面部护理").findViewById(R.id.appointmentLayout), AppointmentProjectDetailsActivity.class);
        Activity details = opens(refunded, R.id.projectDetailBtn, AppointmentRefundDetailsActivity.class);
        idleUntil("the details", () -> text(details, R.id.userName).equals("小美"));
        assertEquals(StringUtils.timestamp2Date("1739235600"), text(details, R.id.refundTime));
        idleUntil("the reasons", () -> shown(details).contains("计划有变，没时间去了"));
    }

    @Test
    public void theRefundListFragmentListsTheRefundOrders() {
        MyNoAppointmentActivity host = opens(host("10001"), R.id.noAppointmentLayout, MyNoAppointmentActivity.class);
        RefundFragment refunds = new RefundFragment();
        Bundle args = new Bundle();
        // The same type the refunds tab uses, so the fragment lists the same two orders.
        args.putString("type", "5");
        refunds.setArguments(args);
        // commitNow so refunds.getView is set for the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, refunds).commitNow();
        ListView list = list(refunds.getView(), R.id.appointmentList, "精油全身SPA");
        assertEquals(2, count(list));
        tap(row(list, "深层补水面部护理").findViewById(R.id.appointmentLayout));
        // The row tap starts a screen with orderStation 6.
        assertEquals("6", started(host).getStringExtra("orderStation"));
    }
}
