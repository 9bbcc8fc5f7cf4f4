/*
 * Checks the refund screens against the stub server. Each test logs in and opens a screen with an
 * orderId and a fixed orderPrice of 198.00. It then waits for the screen's data to show before
 * asserting on the rendered rows or on the stored order. Rows are read through the row, text and
 * shownTexts helpers inherited from OrderScreenTest.
 */
package com.zaldemex.beautycloud.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.order.ApplyRefundActivity_;
import com.zaldemex.beautycloud.ui.order.OrderRefundDetailActivity_;
import com.zaldemex.beautycloud.ui.order.RefundProgressActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Refunds from the Order tab: asking for one (ApplyRefundActivity), its progress (RefundProgressActivity) and detail. */
public class RefundTest extends OrderScreenTest {

    /**
     * Every screen gets orderPrice 198.00 whatever the order. The progress test still expects
     * ￥398.00, so that amount cannot come from this extra.
     */
    private static <T extends Activity> T open(Class<T> screen, String orderId) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("orderId", orderId).putExtra("orderPrice", "198.00"));
    }

    /**
     * Picking 预约不到合适的时间 and committing must store refundReasonId 2, move order 50001 to status 8
     * and close the form.
     */
    @Test
    public void aRefundIsAskedWithAPickedReason() {
        loginAs("10001", "0");
        Activity apply = open(ApplyRefundActivity_.class, "50001");
        // Waits for the money line before touching the reason list.
        idleUntil("the refund reasons", () -> "退款金额：￥198.00".equals(text(apply, R.id.mMoney)));
        ListView reasons = apply.findViewById(R.id.mAutoListView);
        // The row is found by its text, but the click also passes position 1, so row and position
        // must agree for the test to mean anything.
        reasons.performItemClick(row(reasons, "预约不到合适的时间"), 1, 0);
        apply.findViewById(R.id.mCommitBtn).performClick();
        idleUntil("the refund asked", () -> "8".equals(order("50001").get("status")));
        assertEquals("2", order("50001").get("refundReasonId"));
        idleUntil("the form closed", apply::isFinishing);
    }

    /**
     * Commit stays off with no reason picked and empty text, turns on with text and off again when
     * cleared, so it follows the text as it changes.
     */
    @Test
    public void theRefundFormWantsAReasonOrText() {
        loginAs("10001", "0");
        Activity apply = open(ApplyRefundActivity_.class, "50001");
        // The scroll view turning visible is taken as the form having loaded; only then are the
        // enable checks made.
        idleUntil("the refund reasons", () -> apply.findViewById(R.id.mScrollView).getVisibility() == View.VISIBLE);
        Button commit = apply.findViewById(R.id.mCommitBtn);
        EditText text = apply.findViewById(R.id.mEdit);
        assertFalse(commit.isEnabled());
        text.setText("买错了");
        assertTrue(commit.isEnabled());
        text.setText("");
        assertFalse(commit.isEnabled());
    }

    /**
     * Order 50010 is mid-refund. Its three steps are checked by every visible text, newest first,
     * and then the help link must open the web view.
     */
    @Test
    public void aRefundShowsItsProgressAndTheHelpPage() {
        loginAs("10001", "0");
        Activity progress = open(RefundProgressActivity_.class, "50010");
        ListView steps = progress.findViewById(R.id.mListView);
        idleUntil("the refund steps", () -> steps.getVisibility() == View.VISIBLE);
        // getView(i, null, steps) builds each row fresh from the adapter, so rows are checked
        // without being laid out.
        assertEquals(Arrays.asList("退款金额：￥398.00", "预计1-3个工作日内退回原支付账户"), shownTexts(steps.getAdapter().getView(0, null, steps)));
        assertEquals(Arrays.asList("平台审核中", "预计1-3个工作日内完成审核"), shownTexts(steps.getAdapter().getView(1, null, steps)));
        assertEquals(Arrays.asList("提交退款申请", "2025-04-16 10:00"), shownTexts(steps.getAdapter().getView(2, null, steps)));
        progress.findViewById(R.id.mRefundHelp).performClick();
        Intent help = started(progress);
        assertEquals(WebViewActivity_.class.getName(), help.getComponent().getClassName());
        // Only the url's ending is checked, so the host part may differ.
        assertTrue(help.getStringExtra("url").endsWith("/v3/Single/refund_help"));
    }

    /**
     * Order 50011's finished refund shows its amount and reason text, and the reason list marks
     * the stored reason with the selected icon.
     */
    @Test
    public void aFinishedRefundShowsItsAmountAndReason() {
        loginAs("10001", "0");
        Activity detail = open(OrderRefundDetailActivity_.class, "50011");
        idleUntil("the refund detail", () -> detail.findViewById(R.id.mScrollView).getVisibility() == View.VISIBLE);
        assertEquals("退款金额：￥198.00", text(detail, R.id.mRefundMoney));
        assertEquals("计划有变", text(detail, R.id.mRefundContent));
        ListView reasons = detail.findViewById(R.id.mAutoListView);
        ImageView picked = row(reasons, "计划有变，没时间去了").findViewById(R.id.mBox);
        // getCreatedFromResId reports which resource the ImageView's drawable came from, so icons
        // are compared without pixels.
        assertEquals(R.mipmap.icon_order_cancel_reason_select, shadowOf(picked.getDrawable()).getCreatedFromResId());
    }
}
