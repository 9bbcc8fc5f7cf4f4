/*
 * Exercises the square opened from the Find tab. list finds a tab's fragment by its position in
 * the fragment manager and unwraps its pull-to-refresh list. contents waits for a row count and
 * reads each row's text. The tests cover the newest, hot and followed tabs, and the type filter's
 * beautician list with its paging, key handling and unfollow. They also cover each row's menu for
 * delete, follow and report, checking Server's tables wherever an action should add or remove
 * rows.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.PublishDynamicActivity;
import com.zaldemex.beautycloud.activity.SquareActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import stubserver.Server;

/** activity/SquareActivity from the Find tab: its new, hot and followed tabs, the type filter, the rows' menu (fragment/SquareFragment). */
public class SquareTest extends OldTopicTest {

    /** The list of the square's fragment number n (0-2 the pager's tabs, 3 the type filter's). */
    private static ListView list(Activity square, int n) {
        // Fragments are taken by their order in the manager. The wait is for more than n of them,
        // so at least 4 must exist before n = 3, the filter's fragment, can be read.
        FragmentManager fm = ((SquareActivity) square).getSupportFragmentManager();
        idleUntil("square fragment " + n, () -> fm.getFragments().size() > n);
        Fragment f = fm.getFragments().get(n);
        // The inner ListView is taken out of the pull-to-refresh wrapper, because adapters, clicks
        // and scroll listeners belong to it.
        return ((PullToRefreshListView) f.getView().findViewById(R.id.squareListView)).getRefreshableView();
    }

    private static List<String> contents(ListView list, int rows) {
        Adapter a = adapter(list);
        // rows waits for the requested count. The loop then reads every row the adapter holds at
        // that moment.
        rows(a, rows, rows + " rows");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) out.add(text(row(a, i), R.id.squareContent));
        return out;
    }

    @Test
    public void newestPostsOpenTheirDetailsAndAddOpensPublishing() {
        Activity square = fromFind(null, R.id.squareLayout);
        ListView list = list(square, 0);
        // The newest tab lists the four seeded posts newest first, so the oldest one, post 1 by
        // 小美, is row 3.
        assertEquals(List.of("学习了", "今天给顾客做的SPA护理", "新做的美甲，好看吗", "今天做了面部护理，皮肤水水的"), contents(list, 4));
        View first = row(adapter(list), 3);
        assertEquals("小美", text(first, R.id.userName));
        assertEquals("2", text(first, R.id.alertsPraiseNumber));
        // Clicking position 3 must open the details screen with dynamicKey 1.
        list.performItemClick(first, 3, 0);
        assertEquals("1", started(square, SquareDetailsActivity.class).getStringExtra("dynamicKey"));
        opens(square, R.id.addDynamic, PublishDynamicActivity.class);
    }

    @Test
    public void hotTabRanksByReactionsAndFollowedTabShowsFollowedUsers() {
        Activity square = fromFind("10001", R.id.squareLayout);
        tap(square, R.id.hotRadioButton);
        // The hot tab puts post 1 first. SquareDetailsTest shows that post with two praises, one
        // comment and one forward.
        assertEquals("今天做了面部护理，皮肤水水的", contents(list(square, 1), 4).get(0));
        tap(square, R.id.attentionRadioButton);
        // Logged in as 10001, the followed tab lists three posts, leaving out post 1, which is
        // 10001's own.
        assertEquals(List.of("学习了", "今天给顾客做的SPA护理", "新做的美甲，好看吗"), contents(list(square, 2), 3));
    }

    @Test
    public void typeFilterListsBeauticiansAndAllReturnsToThePosts() {
        Activity square = fromFind(null, R.id.squareLayout);
        tap(square, R.id.topTitle);
        String expert = text(popup(), R.id.beautyExpert);
        tap(popup().findViewById(R.id.beautyExpert));
        // The beautician entry sets the title to its own text and shows the filter's fragment in
        // place of the pager. Picking All below brings the pager back.
        assertEquals(expert, text(square, R.id.title));
        assertTrue(square.findViewById(R.id.fragment).isShown());
        Adapter users = adapter(list(square, 3));
        rows(users, 3, "beauticians");
        assertEquals(square.getString(R.string.beautician), text(row(users, 0), R.id.talentType));
        tap(square, R.id.topTitle);
        tap(popup().findViewById(R.id.all));
        assertTrue(square.findViewById(R.id.squareViewPagerLayout).isShown());
    }

    @Test
    public void theBeauticianFilterLoadsMoreAtItsEndAndAKeyPressedOnARowKeepsIt() {
        // Eight more beauticians join the three seeded ones, 11 in all. The first page shows 10,
        // and reaching the end loads the 1 that remains.
        for (int i = 0; i < 8; i++) Server.store().insert("users", "uid", "1011" + i, "nickname", "美疗师" + i, "isBeautician", "1");
        Activity square = fromFind(null, R.id.squareLayout);
        tap(square, R.id.topTitle);
        tap(popup().findViewById(R.id.beautyExpert));
        ListView list = list(square, 3);
        Adapter users = adapter(list);
        assertEquals(10, rows(users, 10, "a page of beauticians"));
        // The selection skips footer rows and lands on the last data row. Once it is visible, the
        // scroll listener is invoked with the idle state directly, as a finished scroll would
        // invoke it.
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        idleUntil("the end of the list", () -> list.getLastVisiblePosition() == list.getCount() - 1);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals(11, rows(users, 11, "the next page"));

        // A down arrow and then Enter move focus onto a row and act on it through the key path.
        assertTrue(list.requestFocus()); // a keyboard's arrows and Enter pick a row
        for (int key : new int[]{KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_ENTER}) {
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            list.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        // The count stays at 11 after the key presses.
        assertEquals(11, users.getCount());
    }

    @Test
    public void theBeauticianFilterShowsAFollowedBeauticianFollowedAndItsTapUnfollows() {
        Activity square = fromFind("10001", R.id.squareLayout);
        tap(square, R.id.topTitle);
        tap(popup().findViewById(R.id.beautyExpert));
        Adapter users = adapter(list(square, 3));
        rows(users, 3, "beauticians");
        View followed = row(users, 0);
        // The seeded data has 10001 following beautician 10003, shown on row 0. Tapping its follow
        // image removes that follow row.
        assertEquals("林美疗师", text(followed, R.id.talentName));
        tap(followed.findViewById(R.id.attentionImageView));
        idleUntilToast("取消关注成功");
        assertEquals(0, stored("follows", "uid", "10001", "followUid", "10003", "userType", "2").size());
    }

    @Test
    public void rowMenuDeletesOwnPostFollowsOthersAndReportsThem() {
        Activity square = fromFind("10002", R.id.squareLayout);
        ListView list = list(square, 0);
        contents(list, 4);
        // As 10002, row 2 is post 2, the user's own post, so its menu offers delete. The delete
        // removes key 2 from the store, and the list shrinks from 4 rows to 3.
        tap(row(adapter(list), 2).findViewById(R.id.userDynamicIndex));
        tap(popup().findViewById(R.id.delete));
        idleUntilToast(square.getString(R.string.delete_success));
        assertNull(Server.store().findOne("dynamics", "key", "2"));
        assertEquals(List.of("学习了", "今天给顾客做的SPA护理", "今天做了面部护理，皮肤水水的"), contents(list, 3));

        tap(row(adapter(list), 2).findViewById(R.id.userDynamicIndex));
        // Row 2 is now post 1 by 10001, so delete is hidden and attention follows 10001.
        assertEquals(View.GONE, popup().findViewById(R.id.delete).getVisibility());
        tap(popup().findViewById(R.id.attention));
        idleUntilToast("关注成功");
        assertEquals(1, stored("follows", "uid", "10002", "followUid", "10001", "userType", "2").size());
        // Row 1 is post 3, so the report carries key 3 and type 1.
        tap(row(adapter(list), 1).findViewById(R.id.userDynamicIndex));
        tap(popup().findViewById(R.id.report));
        Intent report = started(square, ToReportActivity.class);
        assertEquals("3", report.getStringExtra("key"));
        assertEquals("1", report.getStringExtra("type"));
    }

    @Test
    public void unfollowingAnAuthorInOnePostsMenuOffersFollowInHisOtherPosts() {
        Activity square = fromFind("10001", R.id.squareLayout);
        ListView list = list(square, 0);
        contents(list, 4);
        // As 10001, rows 0 and 2 share one author, 10002 as the final check shows. Unfollowing
        // from row 0's menu must switch row 2's menu back to the attention label.
        tap(row(adapter(list), 0).findViewById(R.id.userDynamicIndex));
        tap(popup().findViewById(R.id.attention));
        idleUntilToast("取消关注成功");
        tap(row(adapter(list), 2).findViewById(R.id.userDynamicIndex));
        assertEquals(square.getString(R.string.attention), text(popup(), R.id.attention));
        tap(popup().findViewById(R.id.attention));
        idleUntilToast("关注成功");
        assertEquals(1, stored("follows", "uid", "10001", "followUid", "10002", "userType", "2").size());
    }

    @Test
    public void praisingARowCountsItAndAGuestIsSentToLogin() {
        Activity square = fromFind("10002", R.id.squareLayout);
        ListView list = list(square, 0);
        contents(list, 4);
        View row = row(adapter(list), 1);
        // Row 1 is post 3. Its praise number reaches 1, and one praise row is stored for uid 10002
        // with type 1 and source 3.
        tap(row.findViewById(R.id.praiseLayout));
        idleUntil("praise counted", () -> text(row, R.id.alertsPraiseNumber).equals("1"));
        assertEquals(1, stored("praises", "uid", "10002", "sourceType", "1", "sourceId", "3").size());

        // With the login flag cleared, the menu's attention sends the user to login instead of
        // following.
        SharedPreferencesUtil.setIsLogin(app, false);
        tap(row(adapter(list), 1).findViewById(R.id.userDynamicIndex));
        tap(popup().findViewById(R.id.attention));
        started(square, LoginActivity.class);
    }
}
