/*
 * Checks the favourites and follows lists against the stub server's store. Expected totals are
 * counted from the store first, so they follow the seed instead of fixed numbers. Every removal is
 * checked both in the list and in the store. Two tests cover timing: a second swipe-delete issued
 * while the first one's dialog shows, and a retry after the session row was deleted and then put
 * back.
 */
package com.zaldemex.beautycloud.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.find.beauty.BeautyHomeActivity;
import com.zaldemex.beautycloud.ui.home.project.ProjectDetailActivity;
import com.zaldemex.beautycloud.ui.profile.TaHomeActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileCollectionActivity_;
import com.zaldemex.beautycloud.ui.profile.info.ProfileFocusActivity_;

import org.junit.Test;

import java.util.Map;

import stubserver.Server;

/** My favourite projects (ProfileCollectionActivity) and whom I follow (ProfileFocusActivity). */
public class FavouritesAndFollowsTest extends ProfileAreaTest {

    @Test
    public void favouritesShowLatestFirstOpenTheProjectAndAreSwipeRemoved() {
        loginAs(ME, "0");
        // Counted from the store so the expected row total follows the seed.
        int kept = count("collects", "uid", ME);
        ListView list = loaded(start(ProfileCollectionActivity_.class), kept);
        assertEquals("精油全身SPA【90分钟】", text(row(list, 0), R.id.mProjectName));
        // Latest first: the newest favourite is row 0 and the oldest is row kept - 1.
        assertEquals("深层补水面部护理【60分钟】", text(row(list, kept - 1), R.id.mProjectName));
        row(list, 0).findViewById(R.id.mLayout).performClick();
        // Row 0's project is 30004, the one the swipe then removes.
        assertEquals("30004", started(ProjectDetailActivity.class).getStringExtra("itemId"));

        swipeMenuClick(list, 0);
        idleUntil("removed", () -> rows(list).getCount() == kept - 1);
        assertNull(stored("collects", "uid", ME, "itemId", "30004"));
    }

    /**
     * Inserts a third favourite, 30002, whose time places it second. Removing row 0 and then row 1
     * before the list refreshes must delete 30002, not whatever has shifted into row 1.
     */
    @Test
    public void aFavouriteRemovedWhileTheLastRemovalIsConfirmedIsTheOneRemoved() {
        loginAs(ME, "0");
        // insert takes the table, then alternating field names and values.
        Server.store().insert("collects", "uid", ME, "itemId", "30002", "time", "2024-05-20 10:00");
        ListView list = loaded(start(ProfileCollectionActivity_.class), 3);
        assertEquals("美白嫩肤护理【75分钟】", text(row(list, 1), R.id.mProjectName));
        swipeMenuClick(list, 0);
        // The success dialog shows the first removal was answered, while its row may still be
        // listed.
        idleUntilDialog("删除成功");
        swipeMenuClick(list, 1); // 美白嫩肤护理, still second until the first removal leaves the list
        // Three rows minus two removals leaves one.
        idleUntil("both removed", () -> rows(list).getCount() == 1);
        assertNull(stored("collects", "uid", ME, "itemId", "30002"));
        // Only 深层补水面部护理 is left, so the intended two were deleted.
        assertEquals("深层补水面部护理【60分钟】", text(row(list, 0), R.id.mProjectName));
        assertEquals(1, count("collects", "uid", ME));
    }

    /**
     * Each kind of follow opens its own home with its own extra: a user gives targetUid, a
     * beautician gives beauticianUid, and a salon through mBeautyLayout gives beautyUid.
     */
    @Test
    public void followsOpenTheirHomesAndAreUnfollowed() {
        loginAs(ME, "0");
        int follows = count("follows", "uid", ME);
        ListView list = loaded(start(ProfileFocusActivity_.class), follows);
        rowShowing(list, "阿雅").findViewById(R.id.mUserLayout).performClick();
        assertEquals("10002", started(TaHomeActivity_.class).getStringExtra("targetUid"));
        rowShowing(list, "林美疗师").findViewById(R.id.mUserLayout).performClick();
        assertEquals("10003", started(BeauticianHomeActivity.class).getStringExtra("beauticianUid"));
        rowShowing(list, "悦美美容会所").findViewById(R.id.mBeautyLayout).performClick();
        assertEquals("20001", started(BeautyHomeActivity.class).getStringExtra("beautyUid"));

        // Users are unfollowed through mFocusLayout and salons through mBeautyFocusLayout; each
        // drop is checked by the row count and in the store.
        rowShowing(list, "阿雅").findViewById(R.id.mFocusLayout).performClick();
        idleUntil("unfollowed", () -> rows(list).getCount() == follows - 1);
        assertNull(stored("follows", "uid", ME, "followUid", "10002"));
        rowShowing(list, "悦美美容会所").findViewById(R.id.mBeautyFocusLayout).performClick();
        idleUntil("unfollowed", () -> rows(list).getCount() == follows - 2);
        assertNull(stored("follows", "uid", ME, "followUid", "20001"));
    }

    @Test
    public void aRetryAfterARefreshRefusedForAnExpiredLoginShowsEachFollowOnce() {
        loginAs(ME, "0");
        int follows = count("follows", "uid", ME);
        ProfileFocusActivity_ focus = start(ProfileFocusActivity_.class);
        ListView list = loaded(focus, follows);
        // The session row is kept so it can be restored unchanged.
        Map<String, Object> session = stored("sessions", "uid", ME);
        Server.store().delete("sessions", "uid", ME);
        focus.onRefresh(); // pulled down while the server refuses the login
        View retry = focus.findViewById(R.id.foot_update_layout);
        idleUntil("the retry offered", () -> retry.isShown() && retry.isClickable());
        // Puts the same map back, so the login is accepted again.
        Server.store().table("sessions").add(session);
        retry.performClick();
        // The footer going GONE marks page 1 as reloaded.
        idleUntil("page 1 again", () -> retry.getVisibility() == View.GONE);
        // Exactly follows rows: the retry replaced the list rather than appending to it.
        assertEquals(follows, rows(list).getCount());
    }

    /** The row whose user or salon name is name. */
    private static View rowShowing(ListView list, String name) {
        // Builds each row from the adapter in turn, because rows are found by name, not position.
        for (int i = 0; i < rows(list).getCount(); i++) {
            View row = row(list, i);
            // A row matches on either name view, so users, beauticians and salons are found by one
            // helper.
            if (name.equals(text(row, R.id.mUserName)) || name.equals(text(row, R.id.mBeautyName))) return row;
        }
        // Fails with the missing name when no row matches.
        throw new AssertionError("no row " + name);
    }
}
