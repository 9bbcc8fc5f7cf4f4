/*
 * Exercises the home tab of MainActivity in both modes: a guest gets the list under homeList, and
 * a logged-in user the list under homeListView. Each test starts the host, waits in feed until the
 * wanted text has rendered, then taps views inside rows found by the text they show. Results are
 * checked either as the intent a tap starts, read with tapped and not run, or as follow, shield
 * and session rows in the server's store. Toasts confirm the outcome of each server-side action
 * and of each login gate.
 */
package com.zaldemex.beautycloud.old.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.AlertsDetailsActivity;
import com.zaldemex.beautycloud.activity.AllAlertsActivity;
import com.zaldemex.beautycloud.activity.AllListActivity;
import com.zaldemex.beautycloud.activity.AllRecommendedActivity;
import com.zaldemex.beautycloud.activity.BeautySalonDynamicDetailsActivity;
import com.zaldemex.beautycloud.activity.BeautySalonHomeActivity;
import com.zaldemex.beautycloud.activity.BeautySalonProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.HotTopicActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.MainActivity;
import com.zaldemex.beautycloud.activity.ProjectDetailsActivity;
import com.zaldemex.beautycloud.activity.PublishDynamicActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.Server;

/** The home tab of activity/MainActivity: the guest feed (fragment/home/HomeFragmentUnLogin) and the user's (HomeFragmentLogin). */
public class HomeFeedTest extends OldHomeTest {

    /**
     * Switches to the home tab and waits for the fragment's list view with the given id to exist.
     * It then waits for an adapter and for shows to appear in the laid-out rows. Matching against
     * the joined toString lets shows be part of a single text. Waiting matters because rows arrive
     * asynchronously, and a half-filled list would break the row lookups that follow.
     */
    private ListView feed(MainActivity main, int id, String shows) {
        tap(main, R.id.radioHome);
        idleUntil("the home tab", () -> main.findViewById(id) != null);
        ListView list = ((PullToRefreshListView) main.findViewById(id)).getRefreshableView();
        idleUntil("the feed shows " + shows, () -> list.getAdapter() != null && shown(rows(list)).toString().contains(shows));
        return list;
    }

    /**
     * Only rows that head a section show their more link. Tapping them in row order must start
     * AllList, AllAlerts, AllRecommended and HotTopic in that order, so a reordered or hidden
     * section changes the list. started waits for each intent before the next tap, which keeps one
     * intent per tap.
     */
    @Test
    public void guestFeedShowsEverySectionAndItsMoreLinksOpenTheFullLists() {
        MainActivity main = host(null);
        ListView list = feed(main, R.id.homeList, "话题");
        List<String> texts = shown(rows(list));
        // One text from each section of the guest feed, each matched whole against a single
        // visible text view.
        for (String s : new String[]{"榜单", "林美疗师", "资讯", "科技园店新增海盐SPA", "推荐", "悦美美容会所", "编辑推荐", "玻尿酸补水导入",
                "肩颈推拿", "换季护肤指南[护肤]", "补水要做对", "夏天防晒怎么做"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        List<String> more = new ArrayList<>();
        for (View row : rows(list)) {
            if (row.findViewById(R.id.homeLoadMoreLayout).getVisibility() == View.VISIBLE) {
                tap(row.findViewById(R.id.more));
                more.add(started(main).getComponent().getClassName());
            }
        }
        assertEquals(Arrays.asList(AllListActivity.class.getName(), AllAlertsActivity.class.getName(), AllRecommendedActivity.class.getName(),
                HotTopicActivity.class.getName()), more);
        assertEquals(LoginActivity.class.getName(), tapped(main, main.findViewById(R.id.login)).getComponent().getClassName());
    }

    /**
     * Guest rows open screens with the ids their data carries: alert 2, salon 20001, and project
     * 50001 from the second row of the recommendation's inner list.
     */
    @Test
    public void guestRowsOpenTheirScreensAndAskToLogInToFollowPraiseOrComment() {
        MainActivity main = host(null);
        ListView list = feed(main, R.id.homeList, "话题");
        Intent alert = tapped(main, row(list, "科技园店新增海盐SPA").findViewById(R.id.alertsContant));
        assertEquals(AlertsDetailsActivity.class.getName(), alert.getComponent().getClassName());
        assertEquals("2", alert.getStringExtra("ids"));
        Intent salon = tapped(main, row(list, "编辑推荐").findViewById(R.id.headLayout));
        assertEquals("20001", salon.getStringExtra("beautyId"));
        ListView items = row(list, "编辑推荐").findViewById(R.id.recommendedList);
        Intent item = tapped(main, rows(items).get(1).findViewById(R.id.item1Layout));
        assertEquals(BeautySalonProjectDetailsActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("50001", item.getStringExtra("itemId"));
        ListView articles = row(list, "换季护肤指南[护肤]").findViewById(R.id.topicList);
        Intent subject = tapped(main, rows(articles).get(0));
        assertEquals(ProjectDetailsActivity.class.getName(), subject.getComponent().getClassName());

        // Each gate is a row text, a view id and the expected toast. Tapping a follow, praise,
        // comment or focus control as a guest must start LoginActivity and show that toast.
        Object[][] gates = {{"林美疗师", R.id.attentionLayout, "登录之后才可以关注"}, {"科技园店新增海盐SPA", R.id.praiseLayout, "登录之后才可以点赞"},
                {"科技园店新增海盐SPA", R.id.alertsComment, "登录之后才可以评论"}, {"编辑推荐", R.id.recommendedFocusCheckBox, "关注需要先登录"}};
        for (Object[] g : gates) {
            Intent login = tapped(main, row(list, (String) g[0]).findViewById((Integer) g[1]));
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            idleUntilToast((String) g[2]);
        }
    }

    /**
     * Waiting for the reservation counts first lets the start-up request for those counts finish,
     * so it is not the request caught inside the synchronized block. The feed is requested 500 ms
     * after the tab shows, so idling one second sends that request before pause, stop and destroy
     * run. The test passes if nothing throws.
     */
    @Test
    public void leavingBeforeTheGuestFeedArrivesDoesNotCrash() throws InterruptedException {
        ActivityController<MainActivity> host = launch(MainActivity.class);
        idleUntil("the reservation counts", () -> text(host.get(), R.id.projectTv).length() > 0);
        synchronized (Server.store()) { // the server answers once the host is gone
            tap(host.get(), R.id.radioHome);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the feed is asked for 500 ms after it shows
            host.pause().stop().destroy();
        }
        // Once the block has exited, the server can answer the held feed request. The idle below
        // then delivers that answer's callbacks on the main looper to the destroyed host.
        letRequestsEnd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The user feed must hold a member post, a salon post, a forward and an alert recommendation,
     * plus exactly one visible advertise row. Rows without homeAdvertiseLayout are skipped by the
     * null check. The salon post's dynamicKey is 101, the dynamic the salon tests also open.
     */
    @Test
    public void userFeedMixesPostsSalonPostsForwardsARecommendationAndAnAd() {
        MainActivity main = host("10002");
        ListView list = feed(main, R.id.homeListView, "悦美美容会所");
        List<String> texts = shown(rows(list));
        for (String s : new String[]{"今天做了面部护理，皮肤水水的", "悦美五一焕颜季开始啦，面部护理八折", "学习了", "科技园店新增海盐SPA"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }
        long ads = rows(list).stream().filter(r -> r.findViewById(R.id.homeAdvertiseLayout) != null
                && r.findViewById(R.id.homeAdvertiseLayout).getVisibility() == View.VISIBLE).count();
        assertEquals(1, ads);
        Intent post = tapped(main, row(list, "悦美五一焕颜季开始啦，面部护理八折").findViewById(R.id.homeDynamicLayout));
        assertEquals(BeautySalonDynamicDetailsActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("101", post.getStringExtra("dynamicKey"));
        Intent salon = tapped(main, row(list, "悦美五一焕颜季开始啦，面部护理八折").findViewById(R.id.recommendedTitleName));
        assertEquals(BeautySalonHomeActivity.class.getName(), salon.getComponent().getClassName());
        // The camera button opens a popup. popup reads the content of the latest popup window,
        // whose dynamic item must start PublishDynamicActivity.
        tap(main, R.id.camera);
        assertEquals(PublishDynamicActivity.class.getName(), tapped(main, popup().findViewById(R.id.cameraItemDynamic)).getComponent().getClassName());
    }

    /**
     * Follow, shield and report each go through a popup opened from a row's title index. The
     * follow row links 10002 to poster 20001 with userType 1. After shielding 10001, a pull
     * refresh reloads the feed, which must drop those posts while keeping the forward. The report
     * intent carries the forward's key 4.
     */
    @Test
    public void userFollowsAPosterShieldsAnotherAndReportsAPost() {
        MainActivity main = host("10002");
        ListView list = feed(main, R.id.homeListView, "悦美美容会所");
        tap(row(list, "悦美五一焕颜季开始啦，面部护理八折").findViewById(R.id.dynamicTitleIndex));
        assertEquals("关注", ((android.widget.TextView) popup().findViewById(R.id.attention)).getText().toString());
        tap(popup().findViewById(R.id.attention));
        idleUntilToast("关注成功");
        assertNotNull(Server.store().findOne("follows", "uid", "10002", "followUid", "20001", "userType", "1"));

        tap(row(list, "小美").findViewById(R.id.dynamicTitleIndex));
        tap(popup().findViewById(R.id.shielding));
        idleUntilToast("屏蔽成功");
        assertNotNull(Server.store().findOne("shields", "uid", "10002", "targetUid", "10001"));
        ((PullToRefreshListView) main.findViewById(R.id.homeListView)).doPullRefreshing(true, 0);
        idleUntil("the feed without 10001's posts", () -> !shown(rows(list)).contains("小美") && shown(rows(list)).contains("学习了"));

        tap(row(list, "学习了").findViewById(R.id.forwadeDynamicTitleIndex));
        Intent report = tapped(main, popup().findViewById(R.id.report));
        assertEquals(ToReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("4", report.getStringExtra("key"));
    }

    /**
     * A follow made from one post of poster 20001 must turn the popup on another of that poster's
     * posts into the unfollow label. Tapping that label then removes the follow row from the
     * store.
     */
    @Test
    public void followingThroughOnePostShowsOnTheOtherPostsOfThatPoster() {
        MainActivity main = host("10002");
        ListView list = feed(main, R.id.homeListView, "周末会员日，到店即送面膜一片");
        tap(row(list, "悦美五一焕颜季开始啦，面部护理八折").findViewById(R.id.dynamicTitleIndex));
        tap(popup().findViewById(R.id.attention));
        idleUntilToast("关注成功");
        tap(row(list, "周末会员日，到店即送面膜一片").findViewById(R.id.dynamicTitleIndex));
        assertEquals("取消关注", text(popup(), R.id.attention));
        tap(popup().findViewById(R.id.attention));
        idleUntilToast("取消关注成功");
        assertNull(Server.store().findOne("follows", "uid", "10002", "followUid", "20001", "userType", "1"));
    }

    /**
     * The session is deleted after the host has logged in, so the next home-tab load must end in
     * the expired-login toast.
     */
    @Test
    public void userFeedNeedsALiveLogin() {
        MainActivity main = host("10002");
        Server.store().delete("sessions", "uid", "10002");
        tap(main, R.id.radioHome);
        idleUntilToast("登录已过期，请重新登录");
    }
}
