package com.zaldemex.beautycloud.buy;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.AppTest;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.home.buy.PayOrderActivity_;
import com.zaldemex.beautycloud.ui.home.buy.PaySuccessActivity_;
import com.zaldemex.beautycloud.ui.home.buy.SubmitOrderActivity_;
import com.zaldemex.beautycloud.ui.profile.property.ProfileCouponActivity_;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Server;

/** Helpers of the buying tests: the purchase screen as the project page opens it, started screens, rows, the store. */
abstract class BuyTest extends AppTest {
    /** 小美: wallet 520.00 with pay password 123456, coupons of 20 (from 100) and 50 (from 200). */
    static final String ME = "10001";
    /** 阿雅: a coupon of 100 for any order, an empty wallet, no pay password. */
    static final String AYA = "10002";

    /** SubmitOrderActivity as the project page's buy button opens it, the item shown. */
    static Activity submitOrder(String itemId) {
        Activity submit = start(SubmitOrderActivity_.class, new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity_.class)
                .putExtra("itemId", itemId).putExtra("beauticianUid", ""));
        idleUntil("the item", () -> submit.findViewById(R.id.mBottomLayout).getVisibility() == View.VISIBLE);
        return submit;
    }

    /** Picks the coupon the list shows at row (after its head) on the coupon screen submit opens. */
    static void pickCoupon(Activity submit, int row) {
        submit.findViewById(R.id.mCouponLayout).performClick();
        Intent asked = started(ProfileCouponActivity_.class);
        Activity coupons = start(ProfileCouponActivity_.class, asked);
        ListView list = coupons.findViewById(R.id.mListView);
        idleUntil("the coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
        answer(submit, asked, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    /** 阿雅's purchase of 深层补水面部护理 that her coupon of 100 covers: the success screen it opens. */
    Activity freeOrder() {
        loginAs(AYA, "0");
        Activity submit = submitOrder("30001");
        pickCoupon(submit, 1);
        submit.findViewById(R.id.mSubmitBtn).performClick();
        return open(PaySuccessActivity_.class);
    }

    /** The pay screen of one unit of 深层补水面部护理 (98.00) for uid, from its purchase screen. */
    Activity payScreen(String uid) {
        loginAs(uid, "0");
        submitOrder("30001").findViewById(R.id.mSubmitBtn).performClick();
        return open(PayOrderActivity_.class);
    }

    /** The next screen started, which must be screen (not started). */
    static Intent started(Class<? extends Activity> screen) {
        Intent[] next = new Intent[1];
        idleFor(10_000, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no screen started, expected " + screen.getSimpleName(), next[0]);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** The next screen started, which must be screen, started as Android would. */
    static <T extends Activity> T open(Class<T> screen) {
        return start(screen, started(screen));
    }

    /** Hands the answer (code, data) of the screen caller asked for back to caller. */
    static void answer(Activity caller, Intent asked, int code, Intent data) {
        shadowOf(caller).receiveResult(asked, code, data);
    }

    /** Types the pay password into the open VerifyPayPassWordActivity, which checks it; a right one goes back to caller. */
    static void typePassword(Activity caller, Activity verify, String password) {
        TextView field = verify.findViewById(R.id.passwordInputView);
        field.setText(password);
        idleUntil("the password checked", () -> verify.isFinishing() || field.length() == 0);
        if (verify.isFinishing()) answer(caller, verify.getIntent(), shadowOf(verify).getResultCode(), shadowOf(verify).getResultIntent());
    }

    /** What the WebView engine does with the bank page it was asked to load: fetches it and hands its text to the page's handler. */
    static String loadPage(Activity web) throws Exception {
        WebView view = web.findViewById(R.id.webView);
        String html;
        try (InputStream in = new URL(shadowOf(view).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), UTF_8);
        }
        Object handler = shadowOf(view).getJavascriptInterface("handler");
        Method show = handler.getClass().getMethod("show", String.class);
        show.setAccessible(true);
        show.invoke(handler, html.replaceAll("<[^>]*>", " "));
        idleFor(300, () -> false);
        return html;
    }

    /** Taps the page's link showing text: the WebView hands its URL to the screen's client. */
    static void tap(Activity web, String html, String text) {
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(html);
        assertTrue(text, link.find());
        WebView view = web.findViewById(R.id.webView);
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link.group(1));
    }

    /** Row position of the list as its own adapter builds it (headers left out). */
    static View row(AdapterView<?> list, int position) {
        Adapter a = list.getAdapter();
        a = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        return a.getView(position, null, list);
    }

    /** Waits for the failure dialog saying message. */
    static void awaitFailure(String message) {
        idleUntil(message, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mLoadingFail) != null
                && message.equals(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mLoadingFail)));
    }

    /** The bank's notice to the backend: uid's newest batch paid, its orders at status. */
    static void bankPaid(String uid, String status) {
        Map<String, Object> batch = Server.store().findOne("payBatches", "uid", uid);
        for (String id : ((String) batch.get("orderIds")).split(",")) {
            Server.store().update(Server.store().findOne("orders", "orderId", id), "status", status);
        }
        Server.store().update(batch, "isPay", "1");
    }

    /** The user's orders of the item, newest last. */
    static List<Map<String, Object>> orders(String uid, String itemId) {
        return Server.store().find("orders", "uid", uid, "itemId", itemId);
    }

    static Map<String, Object> wallet(String uid) {
        return Server.store().findOne("finance", "uid", uid);
    }
}
