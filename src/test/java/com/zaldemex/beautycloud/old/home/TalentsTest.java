/*
 * Covers the talents list and the recommended list. Both are loaded through list, which waits out
 * the first load and the automatic pull-down refresh before any row is tapped. The talents test
 * follows and unfollows user 10001 as 10002, reading the follows table after each toast. The
 * recommendations test taps as a guest, then calls loginOldAs on the same open screen and expects
 * the follow to go through.
 */
package com.zaldemex.beautycloud.old.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AllListActivity;
import com.zaldemex.beautycloud.activity.AllRecommendedActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Server;

/** The beauty talents list (AllListActivity, the guest feed's "more") and the recommended salons and projects (AllRecommendedActivity). */
public class TalentsTest extends OldHomeTest {

    /** Both screens load once at start and again by the pull-down they start 500 ms on: the list once both have shown. */
    private static ListView list(android.app.Activity screen, int id, String shows) {
        PullToRefreshListView pull = screen.findViewById(id);
        ListView list = pull.getRefreshableView();
        // First wait: the initial load has put the row on screen.
        idleUntil("the list shows " + shows, () -> shown(rows(list)).contains(shows));
        // Advancing the main looper by 600 ms passes the 500 ms point at which the screens start
        // their own pull-down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The first child of the pull view reaching height 0 is taken as the refresh having
        // closed; the row is checked again because the refresh reloads the list.
        idleUntil("the refresh shows " + shows, () -> pull.getChildAt(0).getLayoutParams().height == 0 && shown(rows(list)).contains(shows));
        return list;
    }

    @Test
    public void talentsRankByFansAndAUserFollowsAndUnfollowsOne() {
        host("10002");
        AllListActivity all = open(AllListActivity.class);
        ListView list = list(all, R.id.allList, "王美疗师");
        // The first row belongs to 林美疗师, ranked first by fans, followed by 美容师, 2 and the profile
        // line.
        assertEquals(Arrays.asList("林美疗师", "美容师", "2", "专注面部护理八年"), shown(rows(list)).subList(0, 4));
        tap(row(list, "小美").findViewById(R.id.attentionImageView));
        idleUntilToast("关注成功");
        // Following a talent writes userType 2; the salon follow below writes userType 1.
        assertNotNull(Server.store().findOne("follows", "uid", "10002", "followUid", "10001", "userType", "2"));
        tap(row(list, "小美").findViewById(R.id.attentionImageView));
        idleUntilToast("取消关注成功");
        // A second tap on the same image removes the row.
        assertNull(Server.store().findOne("follows", "uid", "10002", "followUid", "10001", "userType", "2"));
        Intent home = tapped(all, row(list, "小美").findViewById(R.id.listLayout));
        assertEquals(TaHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("10001", home.getStringExtra("uid"));
    }

    @Test
    public void recommendationsOpenSalonsAndProjectsAndTheSalonIsFollowedOnceLoggedIn() {
        AllRecommendedActivity all = fromFind(host(null), R.id.recommendedLayout, AllRecommendedActivity.class);
        ListView list = list(all, R.id.recommendedList, "水漾美容SPA");
        // As a guest, the follow checkbox leads to LoginActivity, along with the toast checked
        // next.
        assertEquals(LoginActivity.class.getName(), tapped(all, row(list, "悦美美容会所").findViewById(R.id.recommendedFocusCheckBox)).getComponent().getClassName());
        idleUntilToast("关注请先登录");
        Intent item = tapped(all, row(list, "肩颈推拿").findViewById(R.id.item1Layout));
        assertEquals(BeautySalonProjectDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("50002", item.getStringExtra("itemId"));
        Intent salon = tapped(all, row(list, "水漾美容SPA").findViewById(R.id.beautySalonLayout));
        assertEquals(BeautySalonHomeActivity.class.getName(), salon.getComponent().getClassName());
        assertEquals("20002", salon.getStringExtra("beautyId"));

        // The screen is not reopened after login: the next tap on the same row follows salon 20001
        // with userType 1.
        loginOldAs("10002");
        tap(row(list, "悦美美容会所").findViewById(R.id.recommendedFocusCheckBox));
        idleUntilToast("关注成功");
        assertNotNull(Server.store().findOne("follows", "uid", "10002", "followUid", "20001", "userType", "1"));
    }
}
