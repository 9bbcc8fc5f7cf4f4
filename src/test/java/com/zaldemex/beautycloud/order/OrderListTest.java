/*
 * Drives the Order tab as customer 10001 through the helpers inherited from OrderScreenTest.
 * orderTab and allOrders open the tab, then load one or both pages (10, then 17 rows). row picks
 * the first list row whose visible texts include all the given ones, and started waits for the
 * next activity intent, consuming it. The tests read a row's shown texts and buttons, the popups
 * the buttons open, and the screens and extras they start, and check the stored order where an
 * action changes it. One test opens the tab logged out to reach the login button.
 */
package com.zaldemex.beautycloud.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.order.AddCommentActivity_;
import com.zaldemex.beautycloud.ui.order.ApplyRefundActivity_;
import com.zaldemex.beautycloud.ui.order.GiveProjectActivity_;
import com.zaldemex.beautycloud.ui.order.ModifyAppointmentActivity_;
import com.zaldemex.beautycloud.ui.order.OrderCancelActivity_;
import com.zaldemex.beautycloud.ui.order.OrderRefundDetailActivity_;
import com.zaldemex.beautycloud.ui.order.RefundProgressActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_order.AppointmentActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Server;
import stubserver.routes.OrderRoutes;

/** The Order tab (ui/order/OrderFragment): my orders page by page, the buttons of each status and what they open. */
public class OrderListTest extends OrderScreenTest {

    @Test
    public void ordersShowTheirStatusButtonsAndTheNextPageLoadsAtTheEnd() {
        ListView list = orderTab("10001");
        // The first page holds ten orders; scrolling to the end loads the rest, for seventeen in
        // total.
        assertEquals(10, rows(list));
        // Visible texts in view order, so this checks both the labels and which buttons a pending
        // order shows.
        assertEquals(Arrays.asList("日式美甲", "待确认", "预约时间：", "2030-06-20 11:00", "美容院：", "花间美容馆", "美疗师：", "王美疗师",
                "更改预约", "取消预约", "联系美疗师"), shownTexts(row(list, "待确认", "日式美甲")));
        scrollToEnd(list);
        idleUntil("the second page", () -> rows(list) == 17);
        assertEquals(Arrays.asList("深层补水面部护理", "待预约", "购买时间：", "2025-05-02 14:30", "订单号：", "202550001001", "订单金额：", "￥", "198.00",
                "赠送好友", "申请退款", "立即预约"), shownTexts(row(list, "202550001001")));
        // A gift claimed from a friend shows "暂无" for both shop and beautician; the next test
        // changes that same row's data.
        assertEquals(Arrays.asList("美白嫩肤护理", "待预约", "领取时间：", "2025-05-04 09:20", "美容院：", "暂无", "美疗师：", "暂无", "立即预约"),
                shownTexts(row(list, "待预约", "2025-05-04 09:20")));
    }

    @Test
    public void aClaimedGiftBoughtFromABeauticianNamesHer() {
        // Placing order 50002 with shop 20001 and beautician 10003, and marking it bought from the
        // beautician, makes the claimed gift's row name "林美疗师" instead of "暂无".
        OrderRoutes.place(Server.store(), order("50002"), "20001", "10003");
        Server.store().update(order("50002"), "beautyEdit", "2", "isBuyFromBeautician", "1");
        ListView list = allOrders("10001");
        assertEquals("林美疗师", text(row(list, "待预约", "2025-05-04 09:20"), R.id.mBeautician));
    }

    @Test
    public void loggedOutTheTabOffersTheLogin() {
        main = start(MainActivity_.class);
        main.findViewById(R.id.mOrder).performClick();
        // The Order tab is the third fragment, index 2, once mOrder has been tapped.
        View tab = main.getSupportFragmentManager().getFragments().get(2).getView();
        idleUntil("the login layout", () -> tab.findViewById(R.id.mNoLoginLayout).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.mLoginBtn).performClick();
        assertEquals(LoginActivity_.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void aPaidOrderIsGivenToAFriendByMessage() {
        ListView list = allOrders("10001");
        // The first button of the paid order opens the gift popup; its message item starts an SMS
        // whose body ends with the order's gift link.
        row(list, "202550001001").findViewById(R.id.mButton1).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.mMessage).performClick();
        Intent sms = started(main);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertTrue(sms.getStringExtra("sms_body").endsWith("/Wap/Present?id=50001"));
        // The gift is recorded on the order as isPresent "1".
        idleUntil("the gift recorded", () -> "1".equals(order("50001").get("isPresent")));
    }

    @Test
    public void eachStatusButtonOpensItsScreenForTheOrder() {
        ListView list = allOrders("10001");
        // Each case gives the texts that pick a row, the button to tap, the screen it must start
        // and the orderId it must pass; the reviewed order opens the project page with no orderId.
        Object[][] cases = {
                {new String[]{"202550003001"}, R.id.mButton3, AppointmentActivity_.class, "50003"},
                {new String[]{"202550001001"}, R.id.mButton2, ApplyRefundActivity_.class, "50001"},
                {new String[]{"待确认", "深层补水面部护理"}, R.id.mButton1, ModifyAppointmentActivity_.class, "50005"},
                {new String[]{"待服务", "2025-03-10 15:00"}, R.id.mButton2, OrderCancelActivity_.class, "50007"},
                {new String[]{"待评价"}, R.id.mButton3, AddCommentActivity_.class, "50008"},
                {new String[]{"已评价"}, R.id.mButton2, ProjectDetailActivity.class, null},
                {new String[]{"202550010001"}, R.id.mButton3, RefundProgressActivity_.class, "50010"},
                {new String[]{"202550011001"}, R.id.mButton3, OrderRefundDetailActivity_.class, "50011"},
        };
        for (Object[] c : cases) {
            // Each click's intent is consumed by started before the next case, so each check reads
            // only its own case's intent.
            row(list, (String[]) c[0]).findViewById((Integer) c[1]).performClick();
            Intent next = started(main);
            assertEquals(((Class<?>) c[2]).getName(), next.getComponent().getClassName());
            assertEquals(c[3], next.getStringExtra("orderId"));
            // The cancel screen gets isReserveEdit "2" for order 50007, the value that makes it
            // refuse the cancel.
            if ("50007".equals(c[3])) assertEquals("2", next.getStringExtra("isReserveEdit"));
        }
        main.findViewById(R.id.mGiveProject).performClick();
        assertEquals(GiveProjectActivity_.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void theBeauticianIsCalledAndTheOrderCodeShown() {
        ListView list = allOrders("10001");
        // This pending order's contact button only toasts a failure; the other pending order's
        // button shows a call popup with the beautician's number.
        row(list, "待确认", "日式美甲").findViewById(R.id.mButton3).performClick();
        assertEquals("获取联系方式失败!", ShadowToast.getTextOfLatestToast());
        row(list, "待确认", "深层补水面部护理").findViewById(R.id.mButton3).performClick();
        View call = shadowOf(app).getLatestPopupWindow().getContentView();
        assertEquals("13900000003", ((TextView) call.findViewById(R.id.mTelTv)).getText().toString());
        call.findViewById(R.id.mTelImg).performClick();
        assertEquals("tel:13900000003", started(main).getDataString());
        row(list, "待服务", "2030-06-16 14:00").findViewById(R.id.mButton3).performClick();
        PopupWindow code = shadowOf(app).getLatestPopupWindow();
        // The code popup shows the order's stored exchange code and its order number.
        assertTrue(shownTexts(code.getContentView()).containsAll(Arrays.asList("兑换码：" + order("50006").get("exchangeCode"), "订单号：202550006001")));
    }
}
