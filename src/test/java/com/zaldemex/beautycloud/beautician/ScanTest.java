/*
 * Tests the scan flow. ScanActivity opens CaptureActivity, gets back the scanned text, and hands
 * the project on to a purchase page, which leads on to a pay page. scan replays the capture round
 * trip by hand, and submitPage checks the hand-off. The tests cover a logged-in buyer, a
 * logged-out buyer who must pick a mobile, a cancelled scan, and an unknown code.
 */
package com.zaldemex.beautycloud.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.find.scan.ScanActivity;
import com.zaldemex.beautycloud.ui.find.scan.buy.PayBeautyProjectOrderActivity_;
import com.zaldemex.beautycloud.ui.find.scan.buy.SubmitBeautyProjectActivity_;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.AppointmentProfileInfoActivity_;
import com.zxing.activity.CaptureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Scanning a salon project's code: its purchase page, then the pay page. */
public class ScanTest extends AreaTest {

    /** ScanActivity with the camera stand-in reading text (none: the user backs out of the camera). */
    private static ScanActivity scan(String text) {
        // The test takes the intent ScanActivity started and runs CaptureActivity from it through
        // setup. It then feeds that activity's result code and intent back, as if the camera
        // screen had returned.
        ScanActivity scan = start(ScanActivity.class);
        Intent camera = started(scan, CaptureActivity.class);
        // With null text no extra is added, which is the case of backing out of the camera.
        if (text != null) camera.putExtra(CaptureActivity.EXTRA_SCAN_TEXT, text);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, camera).setup().get();
        shadowOf(scan).receiveResult(camera, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        return scan;
    }

    private static Activity submitPage(ScanActivity scan) {
        Activity submit = next(scan);
        assertTrue(submit instanceof SubmitBeautyProjectActivity_);
        // ScanActivity must finish once it has handed off to the purchase page.
        assertTrue(scan.isFinishing());
        return submit;
    }

    @Test
    public void scannedProjectOpensItsPurchaseThenPayPage() {
        loginAs("10001", "0");
        // A full project URL is scanned here, while the second test scans a bare id. The purchase
        // page accepts both forms.
        Activity submit = submitPage(scan("http://www.beautyshop.example/Wap/ProjectOfBeautyItem/detail?key=50001"));
        View page = submit.findViewById(R.id.mScrollView);
        assertEquals("玻尿酸补水导入", text(page, R.id.mProjectName));
        assertEquals("13800000001", text(page, R.id.mMobile));
        // The mobile comes from the logged-in user, and the total carries a currency sign.
        assertEquals("¥168.00", text(submit.findViewById(R.id.mBottomLayout), R.id.mTotal));
        submit.findViewById(R.id.mSubmitBtn).performClick();
        Activity pay = next(submit);
        assertTrue(pay instanceof PayBeautyProjectOrderActivity_);
        assertEquals("50001", pay.getIntent().getStringExtra("itemId"));
        // The pay page gets the project id and a quantity of "1" as string extras.
        assertEquals("1", pay.getIntent().getStringExtra("num"));
        assertTrue(shown(pay).contains("￥168.00"));
    }

    @Test
    public void loggedOutBuyerPicksAMobileThenIsAskedToLogIn() {
        Activity submit = submitPage(scan("50002"));
        View button = submit.findViewById(R.id.mSubmitBtn);
        assertEquals("128.00", text(submit.findViewById(R.id.mScrollView), R.id.mTotalPrice));
        // With no login there is no mobile, so the submit button starts disabled.
        assertFalse(button.isEnabled());
        submit.findViewById(R.id.mMobileLayout).performClick();
        Intent info = started(submit, AppointmentProfileInfoActivity_.class);
        // Result code 1000 with an mUserTel extra stands for the answer of the profile info
        // screen, and picking a mobile enables the button.
        shadowOf(submit).receiveResult(info, 1000, new Intent().putExtra("mUserTel", "13912345678"));
        assertTrue(button.isEnabled());
        button.performClick();
        // Submitting while logged out opens the login screen, not the pay page.
        started(submit, LoginActivity_.class);
    }

    @Test
    public void backingOutOfTheCameraOrAnUnknownCodeBuysNothing() {
        // A cancelled scan finishes ScanActivity straight away.
        assertTrue(scan(null).isFinishing());
        ScanActivity scan = scan("99999");
        // The wait ends only once the latest dialog contains the fail message view.
        idleUntil("error", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.mLoadingFail) != null);
        assertEquals("项目不存在", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.mLoadingFail));
        assertEquals("99999", text(scan.findViewById(R.id.mResult).getRootView(), R.id.mResult));
        // The scanned text stays on screen and nothing is started.
        assertEquals(null, started(scan));
    }
}
