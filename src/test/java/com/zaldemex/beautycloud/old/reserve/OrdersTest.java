/*
 * Tests salon project orders of user 10001 through the UI and the server's store. salonOrder
 * writes an order straight into the store with preset refund fields and a chosen status, so tests
 * reach manager tabs, detail and refund screens without buying through the UI, and orders waits on
 * the manager's list. Buying goes through the submit and mobile screens to the order manager; the
 * table-driven test maps each status to the screen its row button opens and each tab to its row
 * count.
 */
package com.zaldemex.beautycloud.old.reserve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ApplyRefundActivity;
import com.zaldemex.beautycloud.activity.ApplyRefundDetailsActivity;
import com.zaldemex.beautycloud.activity.BuySuccessActivity;
import com.zaldemex.beautycloud.activity.MyCommentActivity;
import com.zaldemex.beautycloud.activity.OrderDetailsActivity;
import com.zaldemex.beautycloud.activity.OrderManagerActivity;
import com.zaldemex.beautycloud.activity.RefundDetailsActivity;
import com.zaldemex.beautycloud.activity.RefundStationActivity;
import com.zaldemex.beautycloud.activity.SubmitOrderMobileActivity;
import com.zaldemex.beautycloud.activity.SubmitOrdersActivity;
import com.zaldemex.beautycloud.activity.ToCommentBeautySalonActivity;
import com.zaldemex.beautycloud.fragment.IntefralExchangeOrderFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Server;
import stubserver.routes.OrderRoutes;

/** Salon project orders: buying one, the order manager's tabs and buttons, an order's detail, refund and comment screens. */
public class OrdersTest extends OldReserveTest {

    /** An order of the user 10001 for salon 20001's project in a status, as the salon's scanning and comments leave it. */
    private static String salonOrder(String itemId, String title, String status, Object... more) {
        // Every order here is for uid 10001 at 168.00 with refund time, reason id 2 and content
        // 买错了 preset; the refund details check reads those back.
        Map<String, Object> o = OrderRoutes.newOrder(Server.store(), "10001", itemId, "168.00", "itemTitle", title, "itemPic", "",
                "beautyUid", "20001", "beautyEdit", "2", "status", status, "refundTime", "2025-04-16 10:00", "refundReasonId", "2", "refundContent", "买错了");
        // more holds extra field name/value pairs applied after creation.
        Server.store().update(o, more);
        // The new order's id, read from the map newOrder returned, is what the tests pass to
        // screens.
        return (String) o.get("orderId");
    }

    private static ListView orders(Activity manager, String shows) {
        // The manager's list is the pull-to-refresh view projectServiceList.
        return list(manager, R.id.projectServiceList, shows);
    }

    @Test
    public void aSalonProjectIsBoughtWithAContactMobileAndListedToUse() {
        host("10001");
        Activity submit = open(SubmitOrdersActivity.class, "itemId", "50001");
        idleUntil("the price", () -> text(submit, R.id.totalPrice).equals("168.00"));
        Activity mobile = opens(submit, R.id.mobileLayout, SubmitOrderMobileActivity.class);
        // An empty mobile leaves the confirm button unclickable.
        type(mobile, R.id.mobileNumber, "");
        assertFalse(mobile.findViewById(R.id.tureBtn).isClickable());
        type(mobile, R.id.mobileNumber, "13700000001");
        tap(mobile, R.id.tureBtn);
        // The mobile screen's result reaches submit the way Android would deliver it.
        back(submit, mobile);
        assertEquals("13700000001", text(submit, R.id.orderMobile));
        Activity success = opens(submit, R.id.submitBtn, BuySuccessActivity.class);
        Map<String, Object> o = Server.store().findOne("orders", "uid", "10001", "itemId", "50001");
        assertEquals("密码:" + o.get("exchangeCode"), text(success, R.id.itemPassword));
        assertEquals("玻尿酸补水导入", text(success, R.id.itemTitleTv));
        // After buying, the order has status 1 with the typed mobile, and the wallet holds 352.00.
        assertEquals(Arrays.asList("1", "13700000001", "352.00"), Arrays.asList(o.get("status"), o.get("mobile"), remain("10001")));
        Activity manager = opens(success, R.id.toMyOrder, OrderManagerActivity.class);
        List<String> bought = shown(row(orders(manager, "玻尿酸补水导入"), "玻尿酸补水导入"));
        assertTrue(bought.toString(), bought.containsAll(Arrays.asList("数量:1", "待使用", "订单详情")));

        // The title menu switches the manager to exchange orders; the title changes at once while
        // the fragment swap is waited for.
        tap(manager, R.id.topTitle);
        tap(popup().findViewById(R.id.intefralExchangeOrder));
        assertEquals(manager.getString(R.string.intefral_exchange_order), text(manager, R.id.title));
        idleUntil("the exchange orders", () -> ((OrderManagerActivity) manager).getSupportFragmentManager().getFragments().get(0) instanceof IntefralExchangeOrderFragment);
    }

    @Test
    public void eachTabListsItsOrdersAndEachButtonOpensWhatTheOrderIsAt() {
        host("10001");
        // Five orders in statuses 1, 6, 7, 8 and 9; ids[i] lines up with buttons[i].
        String[] ids = {salonOrder("50001", "玻尿酸补水导入", "1"), salonOrder("50002", "肩颈推拿", "6"), salonOrder("50003", "海盐SPA", "7"),
                salonOrder("50001", "补水二次", "8"), salonOrder("50002", "推拿二次", "9")};
        Activity manager = open(OrderManagerActivity.class);
        ListView list = orders(manager, "推拿二次");
        assertEquals(5, count(list));
        Object[][] buttons = {{"玻尿酸补水导入", OrderDetailsActivity.class}, {"肩颈推拿", ToCommentBeautySalonActivity.class},
                {"海盐SPA", MyCommentActivity.class}, {"补水二次", RefundStationActivity.class}, {"推拿二次", RefundDetailsActivity.class}};
        for (int i = 0; i < buttons.length; i++) {
            // Each row's currentComment button opens a screen by status: 1 the order detail, 6
            // writing a comment, 7 my comment, 8 refund progress, 9 refund details.
            tap(row(list, (String) buttons[i][0]).findViewById(R.id.currentComment));
            Intent opened = started(manager);
            assertEquals(((Class<?>) buttons[i][1]).getName(), opened.getComponent().getClassName());
            // Screens take the id under orderId or sourceId, so either extra may hold it.
            assertTrue(ids[i].equals(opened.getStringExtra("orderId")) || ids[i].equals(opened.getStringExtra("sourceId")));
        }
        // Each entry: tab id, a title it must show, and its row count; the refunds tab holds two,
        // the status 8 and 9 orders.
        Object[][] tabs = {{R.id.notSpendingOrder, "玻尿酸补水导入", 1}, {R.id.notCommentOrder, "肩颈推拿", 1}, {R.id.refundSingleOrder, "补水二次", 2}};
        for (Object[] tab : tabs) {
            tap(manager, (Integer) tab[0]);
            // list is the same view across tabs, so the wait checks its count and contents again
            // after each switch.
            idleUntil("tab " + tab[1], () -> list.getAdapter() != null && count(list) == (Integer) tab[2] && shown(rows(list)).contains((String) tab[1]));
        }
    }

    @Test
    public void anUnusedOrderIsRefundedFromItsDetail() {
        host("10001");
        String id = salonOrder("50003", "海盐SPA", "1");
        Activity detail = open(OrderDetailsActivity.class, "orderStatus", "1", "orderId", id);
        // The detail has loaded once status 1 shows as 待使用.
        idleUntil("the order", () -> text(detail, R.id.orderStation).equals("待使用"));
        assertEquals("密码:" + order(id).get("exchangeCode"), text(detail, R.id.orderPassword));
        assertEquals("悦美美容会所", text(detail, R.id.beautySalonMinName));
        Activity refund = opens(detail, R.id.applyRefund, ApplyRefundActivity.class);
        ListView reasons = refund.findViewById(R.id.refundReasonList);
        idleUntil("the reasons", () -> shown(rows(reasons)).contains("对项目不满意"));
        // Submitting with no reason ticked gives the empty-reason toast first.
        tap(refund, R.id.applyRefundBtn);
        idleUntilToast(refund.getString(R.string.apply_refundy_reson_cant_null));
        tap(row(reasons, "对项目不满意").findViewById(R.id.checkBox));
        tap(refund, R.id.applyRefundBtn);
        idleUntilToast("申请成功");
        // The refund sets status 8 and stores the ticked reason's id, 4.
        assertEquals(Arrays.asList("8", "4"), Arrays.asList(order(id).get("status"), order(id).get("refundReasonId")));
        // A fresh detail for the same order reads the new status from the store.
        Activity again = open(OrderDetailsActivity.class, "orderStatus", "1", "orderId", id);
        idleUntil("refunding", () -> text(again, R.id.orderStation).equals("退款中"));
    }

    @Test
    public void myCommentAndTheRefundScreensShowWhatWasStored() {
        host("10001");
        String commented = salonOrder("50003", "海盐SPA", "7"), refunding = salonOrder("50001", "补水二次", "8"), refunded = salonOrder("50002", "推拿二次", "9");
        // Inserted directly, tied to the status 7 order by sourceId with three scores, which the
        // screen shows as 5分, 4分 and 3分.
        Server.store().insert("comments", "key", "99", "sourceType", "7", "sourceId", commented, "uid", "10001", "replyUid", "", "is_reply", "2",
                "content", "环境很好", "image", "", "time", "1746000000", "e_scores", "5", "s_scores", "4", "x_scores", "3");
        Activity comment = open(MyCommentActivity.class, "orderId", commented);
        idleUntil("my comment", () -> shown(comment).contains("环境很好"));
        assertTrue(shown(comment).containsAll(Arrays.asList("小美", "5分", "4分", "3分")));

        Activity progress = open(RefundStationActivity.class, "orderId", refunding);
        idleUntil("the progress", () -> shown(progress).contains("平台审核中"));
        assertTrue(shown(progress).contains("￥168.00"));
        Activity details = open(RefundDetailsActivity.class, "orderId", refunded);
        idleUntil("the details", () -> text(details, R.id.refundContent).equals("买错了"));
        ListView reasons = details.findViewById(R.id.refundReasonList);
        // Done when the stored reason's row shows the checked drawable, compared by the resource
        // it was created from.
        idleUntil("the reason ticked", () -> shown(rows(reasons)).contains("预约不到合适的时间") && shadowOf(((ImageView) row(reasons, "预约不到合适的时间")
                .findViewById(R.id.checkBox)).getDrawable()).getCreatedFromResId() == R.drawable.activity_report_checked_press);

        // Opened with no extras, the reasons screen is checked for a fixed reason string; comment
        // only serves to read the resource.
        List<String> fixed = shown(open(ApplyRefundDetailsActivity.class));
        assertTrue(fixed.toString(), fixed.contains(comment.getString(R.string.apply_refund_reason_05)));
    }
}
