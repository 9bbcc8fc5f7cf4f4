/*
 * Opens beautician 10003's page and checks what its fragments load from the stub server: the
 * profile header, info with a timetable, reviews and projects. Fragments are found by tag through
 * the support fragment manager. The more button shows a popup whose entries follow, unfollow,
 * share and report, and follow changes are checked in the store. Other buttons start the booking
 * and chat screens with her uid. In select mode the page instead finishes with the beautician as
 * its result.
 */
package com.zaldemex.beautycloud.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianCertDetailActivity_;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianCommentDetailActivity_;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.message.chart.ChartActivity_;
import com.zaldemex.beautycloud.ui.message.chart.ReportActivity_;
import com.zaldemex.beautycloud.ui.order.appointment.from_beautician.BeauticianAppointmentActivity_;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;

import stubserver.Server;

/** A beautician's page: profile, info, reviews, projects, the share menu, booking and select mode. */
public class BeauticianHomeTest extends AreaTest {

    private BeauticianHomeActivity open(boolean select) {
        // mIsSelect switches the page between its normal and select modes.
        Intent i = new Intent(app, BeauticianHomeActivity.class).putExtra("beauticianUid", "10003").putExtra("mIsSelect", select);
        BeauticianHomeActivity a = start(BeauticianHomeActivity.class, i);
        // The page counts as ready once the header inside mLayout shows her name.
        idleUntil("profile", () -> text(a.findViewById(R.id.mLayout), R.id.header).equals("林美疗师"));
        return a;
    }

    private static View page(FragmentActivity a, String tag) {
        // Each tab is a fragment added under a tag such as "tag.BeauticianInfoFragment", and its
        // root view holds the tab's lists.
        return a.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    /** Opens the share menu and clicks one of its entries; the entry's text. */
    private String menu(Activity a, int id) {
        a.findViewById(R.id.mMore).performClick();
        // No wait is needed, because the click shows the popup directly and the latest popup
        // window is the menu.
        PopupWindow pop = shadowOf(app).getLatestPopupWindow();
        TextView entry = pop.getContentView().findViewById(id);
        // The entry's text is read before clicking, since it tells whether the click follows or
        // unfollows.
        String shown = entry.getText().toString();
        entry.performClick();
        return shown;
    }

    @Test
    public void profileShowsInfoReviewsAndProjects() {
        // This is tomorrow at 10:00 in Asia/Shanghai time, as epoch seconds. Storing a status 4
        // order at that mark for 10003 makes that slot booked.
        long tomorrowTen = LocalDate.now(ZoneId.of("Asia/Shanghai")).plusDays(1).atTime(10, 0).atZone(ZoneId.of("Asia/Shanghai")).toEpochSecond();
        Server.store().insert("orders", "orderId", "99", "beauticianUid", "10003", "status", "4", "timeMark", "" + tomorrowTen);
        BeauticianHomeActivity a = open(false);
        assertEquals("8年从业经验", text(a.findViewById(R.id.mLayout), R.id.mWork));
        assertEquals("已服务326次", text(a.findViewById(R.id.mLayout), R.id.mServiceNum));
        View info = page(a, "tag.BeauticianInfoFragment");
        idleUntil("info", () -> text(info, R.id.mBeauticianIntro).startsWith("专注面部护理"));
        assertEquals("4.9", text(info, R.id.mSkillScore));
        AdapterView<?> timetable = info.findViewById(R.id.mGridView);
        // The timetable has 4 header cells and then 11 rows of 4 cells, 48 in all. Header cell 1
        // is 明天. Cell 4+1, the first row in that column, is the slot booked above, and cell 4+2
        // next to it is free.
        assertEquals(4 + 11 * 4, count(timetable));
        assertEquals("明天", text(row(timetable, 1), R.id.mHead));
        assertEquals("已约", text(row(timetable, 4 + 1), R.id.mAppointmentStation));
        assertEquals("空闲", text(row(timetable, 4 + 2), R.id.mAppointmentStation));
        ListView reviews = page(a, "tag.BeauticianCommentFragment").findViewById(R.id.mListView);
        idleUntil("reviews", () -> count(reviews) == 3);
        assertEquals("性价比很高，推荐", text(row(reviews, 0), R.id.mUserCommentContent));
        ListView projects = page(a, "tag.BeauticianProjectFragment").findViewById(R.id.mListView);
        idleUntil("projects", () -> count(projects) == 3);
        View first = row(projects, 0);
        assertEquals("深层补水面部护理【60分钟】", text(first, R.id.mProjectName));
        // mIsShow is the special-offer badge, hidden for an ordinary project and shown for the
        // second one.
        assertEquals(View.GONE, first.findViewById(R.id.mIsShow).getVisibility());
        View special = row(projects, 1);
        assertEquals("美白嫩肤护理【75分钟】", text(special, R.id.mProjectName));
        assertEquals("special-offer badge shown", View.VISIBLE, special.findViewById(R.id.mIsShow).getVisibility());
        first.findViewById(R.id.mLayout).performClick();
        Intent project = started(a, ProjectDetailActivity.class);
        // Clicking a project row opens its detail screen with the project's itemId.
        assertEquals("30001", project.getStringExtra("itemId"));
    }

    @Test
    public void photosCertificateAndScoreBreakdownOpenFromInfo() {
        BeauticianHomeActivity a = open(false);
        View info = page(a, "tag.BeauticianInfoFragment");
        RecyclerView certs = info.findViewById(R.id.mRecyclerViewCertification);
        // RecyclerView children exist only after layout, so the wait counts the certificate views
        // laid out.
        idleUntil("certificates", () -> certs.getChildCount() == 2);
        ((RecyclerView) info.findViewById(R.id.mRecyclerViewPhoto)).getChildAt(1).performClick();
        Intent photos = started(a, ImagePagerActivity_.class);
        assertEquals(2, photos.getStringArrayListExtra("imageUrls").size());
        // Clicking photo 1 opens the pager on both photo URLs at position 1.
        assertEquals(1, photos.getIntExtra("position", -1));
        certs.getChildAt(0).performClick();
        Activity cert = next(a);
        assertTrue(cert instanceof BeauticianCertDetailActivity_);
        idleUntil("certificate", () -> text(cert.findViewById(R.id.mScrollView), R.id.mCertIntro).startsWith("高级美容师"));
        assertEquals(2, count(cert.findViewById(R.id.mAutoListView)));
        info.findViewById(R.id.mCommentLayout).performClick();
        Activity scores = next(a);
        assertTrue(scores instanceof BeauticianCommentDetailActivity_);
        // The score breakdown shows 2 five-star skill reviews and 1 four-star one.
        idleUntil("scores", () -> text(scores.findViewById(R.id.mScrollView), R.id.mSkillCommentNum5).equals("2条"));
        assertEquals("1条", text(scores.findViewById(R.id.mScrollView), R.id.mSkillCommentNum4));
        assertEquals("林美疗师", text(scores.findViewById(R.id.mScrollView), R.id.mBeauticianName));
    }

    @Test
    public void followUnfollowShareReportBookAndMessage() {
        loginAs("10001", "0");
        // Any existing follow is removed first, so the first menu click follows.
        Server.store().delete("follows", "uid", "10001", "followUid", "10003");
        BeauticianHomeActivity a = open(false);
        assertEquals("加关注", menu(a, R.id.mFocusLayout));
        awaitSuccess("关注成功");
        // The follow is stored with userType "2".
        assertEquals("2", Server.store().findOne("follows", "uid", "10001", "followUid", "10003").get("userType"));
        assertEquals("取消关注", menu(a, R.id.mFocusLayout));
        awaitSuccess("取消成功");
        // A second click on the same entry, now reading 取消关注, removes the follow again.
        assertEquals(null, Server.store().findOne("follows", "uid", "10001", "followUid", "10003"));
        menu(a, R.id.mWeChartFriendsLayout);
        // Choosing that share entry closes the menu.
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
        menu(a, R.id.mReportLayout);
        Intent report = started(a, ReportActivity_.class);
        // A report on this beautician carries type "3" and her uid as targetObject.
        assertEquals("3", report.getStringExtra("type"));
        assertEquals("10003", report.getStringExtra("targetObject"));
        a.findViewById(R.id.mAppointmentBtn).performClick();
        Intent book = started(a, BeauticianAppointmentActivity_.class);
        assertEquals("10003", book.getStringExtra("beauticianUid"));
        a.findViewById(R.id.mMessageBtn).performClick();
        Intent chat = started(a, ChartActivity_.class);
        assertEquals("10003", chat.getStringExtra("targetUid"));
    }

    @Test
    public void followingLoggedOutAsksToLogIn() {
        // No one is logged in here, so the follows table's size is taken before the click and must
        // stay the same.
        int follows = Server.store().table("follows").size();
        BeauticianHomeActivity a = open(false);
        menu(a, R.id.mFocusLayout);
        // Following while logged out opens the login screen instead.
        idleUntil("login screen", () -> next(a, 0) instanceof LoginActivity_);
        assertEquals(follows, Server.store().table("follows").size());
    }

    @Test
    public void selectModeReturnsTheBeautician() {
        BeauticianHomeActivity a = open(true);
        assertEquals(View.GONE, a.findViewById(R.id.mNormalLayout).getVisibility());
        a.findViewById(R.id.mSelectBtn).performClick();
        // 10011 is the result code select mode answers with, and the beautician's id and name ride
        // in the extras.
        assertEquals(10011, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertNotNull(result);
        assertEquals("10003", result.getStringExtra("beauticianId"));
        assertEquals("林美疗师", result.getStringExtra("beauticianName"));
        assertTrue(a.isFinishing());
    }

    /** The user leaves the page while the server is too slow: the requests fail after the pages have gone, and nothing crashes. */
    @Test
    public void leavingBeforeTheRequestsFailLetsThemBe() throws InterruptedException {
        leaveBeforeTheRequestsFail(() -> launch(BeauticianHomeActivity.class, "beauticianUid", "10003"));
    }
}
