/*
 * Checks push delivery end to end. push() broadcasts a payload straight to PushReceiver, then
 * polls the application's started-activity queue to see which screen the receiver chose. The
 * payload's extra.class names either an activity class or the literal send_activity, whose
 * jump_type chooses between the in-app web view, an ACTION_VIEW intent, or no screen at all.
 * Login, start, idling and order lookups come from OrderScreenTest. The confirm test reads the
 * stored order back to check what the tap changed.
 */
package com.zaldemex.beautycloud.order;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.service.PushReceiver;
import com.zaldemex.beautycloud.ui.MainActivity;
import com.zaldemex.beautycloud.ui.MainActivity_;
import com.zaldemex.beautycloud.ui.PushWindowActivity_;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.message.SystemMessageActivity_;
import com.zaldemex.beautycloud.ui.order.AddCommentActivity_;
import com.zaldemex.beautycloud.ui.order.OrderRefundDetailActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileCouponActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileReturnCashActivity_;

import org.junit.Test;

/** Pushes (service/PushReceiver, reached by the Getui stand-in's broadcast): each kind opens its screen. */
public class PushTest extends OrderScreenTest {
    /**
     * Joined with a relative name such as ui.order.AddCommentActivity_ to form the fully qualified
     * class name sent as extra.class.
     */
    private static final String PKG = "com.zaldemex.beautycloud.";

    /** Delivers a push as the Getui SDK does; the screen it opens, not started yet (null when none). */
    private Intent push(String target, String property) {
        // property is spliced in raw, so callers must pass a JSON object literal; for example
        // {"orderId":"50006"} gives ..."property":{"orderId":"50006"}}. The msg text is the one
        // the confirm test later expects on screen.
        String payload = "{\"type\":\"1\",\"msg\":\"请确认美疗师已为您完成服务\",\"extra\":{\"class\":\"" + target + "\",\"property\":" + property + "}}";
        // The explicit component means only PushReceiver gets this broadcast; the payload travels
        // as UTF-8 bytes under payload, next to the action extra 10001.
        app.sendBroadcast(new Intent().setComponent(new ComponentName(app, PushReceiver.class))
                .putExtra("action", 10001).putExtra("payload", payload.getBytes(UTF_8)));
        // One-slot array, because the lambda cannot assign a local; it holds the last polled
        // intent.
        Intent[] opened = new Intent[1];
        // Idles, within the 2000 given, until an activity appears. getNextStartedActivity removes
        // what it returns, so each push sees only the screen it caused. If nothing starts,
        // opened[0] stays null.
        idleFor(2000, () -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null);
        return opened[0];
    }

    /**
     * The receiver only yields an intent, so the window is started by hand; tapping mYes must set
     * order 50006 to status 6, stamp an exchangeTime and then close the window.
     */
    @Test
    public void aConfirmPushOpensItsWindowWhichConfirmsTheService() {
        loginAs("10001", "0");
        Intent window = push(PKG + "ui.PushWindowActivity_", "{\"orderId\":\"50006\"}");
        assertEquals(PushWindowActivity_.class.getName(), window.getComponent().getClassName());
        Activity confirm = start(PushWindowActivity_.class, window);
        assertEquals("请确认美疗师已为您完成服务", ((TextView) confirm.findViewById(R.id.mMessage)).getText().toString());
        confirm.findViewById(R.id.mYes).performClick();
        // Reads the stored order, so this waits for the confirm request to reach the server rather
        // than for a UI change.
        idleUntil("the service confirmed", () -> "6".equals(order("50006").get("status")));
        assertFalse(order("50006").get("exchangeTime").toString().isEmpty());
        idleUntil("the window closed", confirm::isFinishing);
    }

    /**
     * Covers the class-name pushes, then the three send_activity jump types, then a MainActivity_
     * push that must land on pager page 2.
     */
    @Test
    public void eachPushKindOpensItsScreen() {
        loginAs("10001", "0");
        // Each row holds a class suffix, the property JSON, the expected screen and the expected
        // orderId; a null there asserts no orderId extra, since getStringExtra gives null for a
        // missing key.
        Object[][] kinds = {
                {"ui.order.OrderRefundDetailActivity_", "{\"orderId\":\"50011\"}", OrderRefundDetailActivity_.class, "50011"},
                {"ui.order.AddCommentActivity_", "{\"orderId\":\"50008\"}", AddCommentActivity_.class, "50008"},
                {"ui.profile.property.ProfileCouponActivity_", "{}", ProfileCouponActivity_.class, null},
                {"ui.profile.property.ProfileReturnCashActivity_", "{}", ProfileReturnCashActivity_.class, null},
                {"ui.message.SystemMessageActivity_", "{}", SystemMessageActivity_.class, null},
        };
        for (Object[] k : kinds) {
            Intent opened = push(PKG + k[0], (String) k[1]);
            assertEquals(((Class<?>) k[2]).getName(), opened.getComponent().getClassName());
            assertEquals(k[3], opened.getStringExtra("orderId"));
        }
        String page = "http://www.beautyapp.example/Wap/Activity?id=1";
        // jump_type 2 opens the page in the app: WebViewActivity_ with the location under url.
        Intent web = push("send_activity", "{\"jump_type\":\"2\",\"jump_location\":\"" + page + "\"}");
        assertEquals(WebViewActivity_.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("url"));
        // jump_type 3 hands the same page to the system as an ACTION_VIEW intent whose data is the
        // location.
        Intent view = push("send_activity", "{\"jump_type\":\"3\",\"jump_location\":\"" + page + "\"}");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(page, view.getDataString());
        // jump_type 1 with an empty location starts nothing, so push returns null once the wait
        // runs out.
        assertNull(push("send_activity", "{\"jump_type\":\"1\",\"jump_location\":\"\"}"));
        // Unlike the others, this intent is actually started, to check which pager page it
        // selects.
        Intent orders = push(PKG + "ui.MainActivity_", "{}");
        assertEquals(MainActivity_.class.getName(), orders.getComponent().getClassName());
        start(MainActivity_.class, orders);
        // mViewPager is a static field of MainActivity, read after the start; index 2 is expected.
        assertEquals(2, MainActivity.mViewPager.getCurrentItem());
    }
}
