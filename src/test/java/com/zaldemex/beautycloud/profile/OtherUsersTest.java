/*
 * Opens other people's screens from the profile area. TaHomeActivity_ is reached either through an
 * intent with targetUid or through an ACTION_VIEW link carrying a uid. The beautician list is
 * checked A–Z. Follow and unfollow are checked in the store, the share and report menu through the
 * latest popup window, and navigation through the intents that started records.
 */
package com.zaldemex.beautycloud.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.message.chart.ReportActivity_;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.profile.TaHomeActivity_;
import com.zaldemex.beautycloud.ui.profile.beautician.ProfileBeauticianActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileHomeActivity_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Another user's home (TaHomeActivity) and my beauticians A–Z (ProfileBeauticianActivity). */
public class OtherUsersTest extends ProfileAreaTest {

    /** A reviewer's avatar opens the reviewer's home with targetUid, as the comment adapters do. */
    private static Activity taHome(String targetUid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaHomeActivity_.class).putExtra("targetUid", targetUid);
        return start(TaHomeActivity_.class, intent);
    }

    @Test
    public void anotherUsersHomeShowsThemAndFollowsUnfollowsAndReports() {
        loginAs("10002", "0");
        Activity home = taHome(ME);
        idleUntilText(home, R.id.mUserNickName, "小美");
        assertEquals("女", text(home, R.id.mSex));
        assertEquals("爱美丽，爱生活", text(home, R.id.mUserSign));
        assertEquals("关注此人", text(home, R.id.mAttentionUser));
        click(home, R.id.mBeauticianImg);
        // The avatar's URL goes to the pager as the first imageUrls entry.
        assertEquals("http://media.example/img/face_10001.png",
                started(ImagePagerActivity_.class).getStringArrayListExtra("imageUrls").get(0));

        click(home, R.id.mFocusBtn);
        idleUntilText(home, R.id.mAttentionUser, "取消关注");
        // Following a user stores a follows row with userType 2.
        assertNotNull(stored("follows", "uid", "10002", "followUid", ME, "userType", "2"));
        click(home, R.id.mFocusBtn);
        idleUntilText(home, R.id.mAttentionUser, "关注此人");
        // The unfollow check leaves out userType, so no follows row of any type may remain.
        assertNull(stored("follows", "uid", "10002", "followUid", ME));

        click(home, R.id.mMore);
        // getLatestPopupWindow gives the most recently shown popup, here the share menu.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        share.getContentView().findViewById(R.id.mWeChartFriendsLayout).performClick();
        // Picking a share target dismisses the menu.
        assertFalse(share.isShowing());
        click(home, R.id.mMore);
        // The menu is opened again to reach report, since the first pick closed it.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.mReportLayout).performClick();
        Intent report = started(ReportActivity_.class);
        assertEquals(ME, report.getStringExtra("targetObject"));
        // Reporting a user sends ME as targetObject and type 3.
        assertEquals("3", report.getStringExtra("type"));
    }

    @Test
    public void myOwnUidFromALinkOpensMyProfileInstead() {
        loginAs(ME, "0");
        // ACTION_VIEW with data plus an explicit class, shaped as a link would arrive.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("beautycloud://user?uid=" + ME))
                .setClass(RuntimeEnvironment.getApplication(), TaHomeActivity_.class);
        Activity home = start(TaHomeActivity_.class, link);
        started(ProfileHomeActivity_.class);
        assertTrue(home.isFinishing());
    }

    @Test
    public void myBeauticiansAreListedAToZAndOpenTheirHome() {
        loginAs(ME, "0");
        ListView list = loaded(start(ProfileBeauticianActivity_.class), 3);
        String[] names = {"陈美疗师", "林美疗师", "王美疗师"};
        // The expected names are in A–Z order of their group letters; row 0's group is C.
        for (int i = 0; i < names.length; i++) assertEquals(names[i], text(row(list, i), R.id.mBeauticianName));
        assertEquals("C", text(row(list, 0), R.id.mGroup));
        // Row 1, 林美疗师, must open the home of beautician 10003.
        row(list, 1).findViewById(R.id.mLayout).performClick();
        assertEquals("10003", started(BeauticianHomeActivity.class).getStringExtra("beauticianUid"));
    }
}
