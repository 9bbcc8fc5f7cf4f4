/*
 * Drives the topic detail screen and the all-discussions screen through guest, owner and
 * other-user sessions, and checks both the views and the stub server's stored rows. Each test
 * first sets who is signed in (host or loginOldAs), then opens a screen and taps through its
 * share-sheet popup or a row's menu. Actions that reach the server are confirmed by polling the
 * store or by waiting for a toast before the next step reads anything. The two helpers here open a
 * topic by key and read a discussion row's popup menu.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.TopicDetailActivity;
import com.zaldemex.beautycloud.activity.TopicDisccussActivity;
import com.zaldemex.beautycloud.activity.TopicDisccussDetailsActivity;
import com.zaldemex.beautycloud.activity.TopicSettingActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.List;

import stubserver.Server;

/**
 * activity/TopicDetailActivity as the topic rows start it (extra topicId): the topic, its recommended discussions,
 * following, reporting, the owner's settings; activity/TopicDisccussActivity with all discussions and their rows' menu.
 */
public class TopicDetailTest extends OldTopicTest {

    /**
     * Opens the detail screen with key as the topicId extra and returns the activity;
     * R.id.srcollView is the view passed to loaded for this screen.
     */
    static TopicDetailActivity topic(String key) {
        return loaded(TopicDetailActivity.class, R.id.srcollView, "topicId", key).get();
    }

    /**
     * Opens a discussion row's menu and returns the popup's first item label, so tests can see
     * which action the current viewer is offered; the popup stays open for the caller to tap.
     */
    static String menu(Adapter discussions, int row) {
        View r = row(discussions, row);
        // A row holds either its own discussion layout or a forwarded one, each with its own menu
        // anchor, and only the visible layout's anchor can open the menu; for example row 0 of the
        // all-discussions list is a forward, so its forwarded anchor is used.
        View index = r.findViewById(R.id.topicDisscussLayout).getVisibility() == View.VISIBLE ? r.findViewById(R.id.dynamicTitleIndex) : r.findViewById(R.id.forwadeDynamicTitleIndex);
        tap(index);
        return text(popup(), R.id.attention);
    }

    @Test
    public void aGuestReadsTheTopicAndItsRecommendationsAndIsSentToLoginToTakePart() {
        // A null host means nobody is signed in, so every take-part action below is expected to
        // start LoginActivity instead of acting.
        host(null);
        TopicDetailActivity t = topic("1");
        assertEquals(List.of("夏天防晒怎么做", "小美", "护肤", "阅读:(13)", "粉丝:(1)", "大家分享一下自己的防晒心得吧"),
                List.of(text(t, R.id.topicName), text(t, R.id.topicUserName), text(t, R.id.topicFlag), text(t, R.id.topicRead),
                        text(t, R.id.topicFance), text(t, R.id.topicContent)));
        // The stored read count matches the 13 the screen shows.
        assertEquals("13", Server.store().findOne("topics", "key", "1").get("readNum"));
        assertEquals(View.GONE, t.findViewById(R.id.listTitle).getVisibility());
        Adapter recommended = adapter((ListView) t.findViewById(R.id.discussList));
        assertEquals(1, recommended.getCount());
        assertEquals("每天出门前涂防晒霜，两小时补一次", text(row(recommended, 0), R.id.dynamicContent));
        // Tapping the recommended row's discussion layout opens that discussion by its key, passed
        // as disscussId.
        tap(row(recommended, 0).findViewById(R.id.topicDisscussLayout));
        assertEquals("1", started(t, TopicDisccussDetailsActivity.class).getStringExtra("disscussId"));

        tap(t, R.id.publishDiscuss);
        started(t, LoginActivity.class);
        tap(t, R.id.moreImage);
        // The settings item is hidden for a guest; for the owner the same item opens
        // TopicSettingActivity.
        assertEquals(View.GONE, popup().findViewById(R.id.collectingLayout).getVisibility());
        tap(popup().findViewById(R.id.attentionLayout));
        started(t, LoginActivity.class);
        tap(t, R.id.moreImage);
        tap(popup().findViewById(R.id.reportlayout));
        Intent report = started(t, ToReportActivity.class);
        // The report screen gets the topic key and a type of "2" as string extras.
        assertEquals(List.of("1", "2"), List.of(report.getStringExtra("key"), report.getStringExtra("type")));
    }

    @Test
    public void theOwnerFollowsAndOpensSettingsAndAllDiscussions() {
        host("10001");
        TopicDetailActivity t = topic("1");
        tap(t, R.id.moreImage);
        tap(popup().findViewById(R.id.attentionLayout));
        // Following is checked in the store, where it lands as a topicFollows row for this user
        // and topic.
        idleUntil("followed", () -> !stored("topicFollows", "uid", "10001", "topicKey", "1").isEmpty());
        // The condition never holds, so this just runs the loop for the full 200 ms, giving the
        // screen time to take the follow reply before the menu is reopened and its label read.
        idleFor(200, () -> false);
        tap(t, R.id.moreImage);
        assertEquals(t.getString(R.string.share_cancel_attention), text(popup(), R.id.attentionStation));
        tap(popup().findViewById(R.id.collectingLayout));
        Intent settings = started(t, TopicSettingActivity.class);
        assertEquals(List.of("1", "夏天防晒怎么做", "护肤", "1", "http://media.example/img/topic_1.png"),
                List.of(settings.getStringExtra("topicId"), settings.getStringExtra("topicName"), settings.getStringExtra("topicCate"),
                        settings.getStringExtra("topicCateId"), settings.getStringExtra("topicImage")));
        // The all-discussions screen is handed the topic and the owner's uid, and the next test
        // starts it with the same extras.
        Intent all = opens(t, R.id.lookAllDisccuss, TopicDisccussActivity.class).getIntent();
        assertEquals(List.of("1", "10001"), List.of(all.getStringExtra("topicId"), all.getStringExtra("publishUid")));
    }

    @Test
    public void allDiscussionsNewestFirstWithRecommendForTheOwnerAndFollowOrShieldForOthers() {
        host("10001");
        // Signed in as 10001 while publishUid is also 10001, so the viewer is the owner and row
        // menus offer "推荐".
        Activity all = launch(TopicDisccussActivity.class, "topicId", "1", "publishUid", "10001").get();
        Adapter list = adapter(((PullToRefreshListView) all.findViewById(R.id.allProjectList)).getRefreshableView());
        rows(list, 3, "discussions");
        // Newest first: row 0 is a forward of the discussion in row 1, showing its own text above
        // the forwarded one.
        assertEquals("说得对", text(row(list, 0), R.id.forwardeContent));
        assertEquals("推荐物理防晒，对皮肤更温和", text(row(list, 0), R.id.forwarderPublishContent));
        assertEquals("推荐物理防晒，对皮肤更温和", text(row(list, 1), R.id.dynamicContent));
        assertEquals("推荐", menu(list, 1));
        tap(popup().findViewById(R.id.attention));
        idleUntilToast("推荐成功");
        assertEquals("1", Server.store().findOne("discussions", "key", "2").get("isRecommend"));

        // A second user opens the same topic; with publishUid still 10001 the viewer is no longer
        // the owner, so the first menu item becomes "关注".
        loginOldAs("10003");
        Activity other = launch(TopicDisccussActivity.class, "topicId", "1", "publishUid", "10001").get();
        Adapter rows = adapter(((PullToRefreshListView) other.findViewById(R.id.allProjectList)).getRefreshableView());
        rows(rows, 3, "discussions");
        assertEquals("关注", menu(rows, 2));
        tap(popup().findViewById(R.id.attention));
        idleUntilToast("关注成功");
        // Following row 2's author is stored as a follows row from 10003 to 10002 with userType
        // "2".
        assertEquals(1, stored("follows", "uid", "10003", "followUid", "10002", "userType", "2").size());
        // Row 0 is a forward by the owner, so shielding from its menu stores a shield against
        // 10001.
        menu(rows, 0);
        tap(popup().findViewById(R.id.shielding));
        idleUntilToast("屏蔽成功");
        assertEquals(1, stored("shields", "uid", "10003", "targetUid", "10001").size());
    }
}
