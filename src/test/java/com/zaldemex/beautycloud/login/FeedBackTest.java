/*
 * Drives the help-centre screens against the Server store and checks what the user sees and what
 * the store receives. Each test opens its screen, clicks views by id, waits for the asynchronous
 * outcome and then checks view visibility, started intents, dialogs or stored rows. The
 * customer-service tests depend on the store's service table: the number shown and dialled comes
 * from it, and clearing the table makes the lookup fail. The version tests depend on the versions
 * table, whose rows are compared against the app's own 4.0.4.
 */
package com.zaldemex.beautycloud.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.WebViewActivity_;
import com.zaldemex.beautycloud.ui.profile.feedback.AboutAppActivity_;
import com.zaldemex.beautycloud.ui.profile.feedback.FeedBackActivity_;
import com.zaldemex.beautycloud.ui.profile.feedback.SuggestionFeedbackActivity_;

import org.junit.Test;

import stubserver.Server;

/** ui/profile/feedback: the help centre opened from the Profile tab, sending a suggestion, the version check. */
public class FeedBackTest extends LoginAreaTest {

    @Test
    public void callsCustomerServiceOnTheServersNumber() {
        // The screen is reached through the main screen's Profile tab rather than started
        // directly, so the entry's click wiring is covered too.
        Activity help = profileEntry(R.id.mFeedBackLayout, FeedBackActivity_.class);
        TextView tel = help.findViewById(R.id.mTelTv);
        // The number arrives asynchronously, and the panel and dial checks below only make sense
        // once it is shown.
        idleUntil("service phone", () -> tel.getText().toString().equals("400-820-1314"));
        help.findViewById(R.id.mTalkTelLayout).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.mTelLayout).getVisibility());
        // Dialling both starts the ACTION_CALL intent and hides the phone panel again.
        help.findViewById(R.id.mTelImg).performClick();
        Intent call = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-820-1314", call.getDataString());
        assertEquals(View.GONE, help.findViewById(R.id.mTelLayout).getVisibility());
    }

    @Test
    public void withoutAServicePhoneTheScreenSaysSo() {
        // Emptying the service table before the screen starts leaves its phone lookup with nothing
        // to return.
        Server.store().table("service").clear();
        Activity help = start(FeedBackActivity_.class);
        // Lets the failed lookup settle first; the condition never holds, so the whole span is
        // waited out.
        idleFor(1000, () -> false);
        help.findViewById(R.id.mTalkTelLayout).performClick();
        idleUntilDialog("获取客服电话失败!");
        assertEquals(View.GONE, help.findViewById(R.id.mTelLayout).getVisibility());
    }

    @Test
    public void ratingWithoutAnAppMarketSaysSoAndTheAgreementOpens() {
        // With activity checking on, Robolectric refuses to start an intent that no activity
        // handles, which is what the screen meets when no app market is installed.
        shadowOf(app).checkActivities(true);
        Activity help = start(FeedBackActivity_.class);
        help.findViewById(R.id.mCommentAppLayout).performClick();
        idleUntilDialog("您的手机没有安装应用市场");
        help.findViewById(R.id.mAgreementLayout).performClick();
        Activity page = next(help, WebViewActivity_.class);
        // Only the path of the url extra is checked, so the server host it is built from does not
        // matter.
        assertTrue(page.getIntent().getStringExtra("url").endsWith("/v3/Single/user_agreement"));
    }

    @Test
    public void suggestionIsSentAndStored() {
        // The suggestion is tied to the logged-in uid, which the last assertion reads back from
        // the feedback table.
        loginAs("10001", "0");
        Activity help = start(FeedBackActivity_.class);
        help.findViewById(R.id.mFeedBackLayout).performClick();
        Activity suggest = next(help, SuggestionFeedbackActivity_.class);
        // Submit stays disabled until text is typed, and click() would fail on a disabled button.
        assertFalse(suggest.findViewById(R.id.mSubmitBtn).isEnabled());
        type(suggest, R.id.mEdit, "希望增加夜间预约时段");
        click(suggest, R.id.mSubmitBtn);
        // The screen closes itself once the suggestion has been sent.
        idleUntil("sent", suggest::isFinishing);
        assertEquals("10001", Server.store().findOne("feedback", "content", "希望增加夜间预约时段").get("uid"));
    }

    @Test
    public void aboutChecksForANewVersion() {
        Activity help = start(FeedBackActivity_.class);
        help.findViewById(R.id.mAboutAppLayout).performClick();
        Activity about = next(help, AboutAppActivity_.class);
        assertEquals("版本号：V4.0.4", text(about, R.id.mVersionCode));
        about.findViewById(R.id.mCheckVersion).performClick();
        // With no newer row in versions, the check reports that the app is already up to date.
        idleUntilDialog("当前版本已是最新版本!");
        // A 4.1.0 row, higher than the app's 4.0.4, makes the next check offer it; upgrade 0 makes
        // it optional, so Cancel can hide the panel.
        Server.store().insert("versions", "android_code", "4.1.0", "version_desc", "新增夜间预约", "upgrade", "0", "size", "1024");
        about.findViewById(R.id.mCheckVersion).performClick();
        View panel = about.findViewById(R.id.mLayout);
        idleUntil("update panel", () -> panel.getVisibility() == View.VISIBLE);
        assertEquals("V4.1.0", text(about, R.id.mNewVersion));
        assertEquals("新增夜间预约", text(about, R.id.mUpDateMessage));
        about.findViewById(R.id.mCancelUpDate).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }
}
