/*
 * Checks the square's detail screen against posts seeded in Server's store. details opens a post
 * by key and waits for its scroll view, and other tests reuse it. The cases cover post 1's counts
 * and tab lists, forward post 4 with its embedded original, and guests sent to login. They also
 * cover a logged-in user's praise, follow, collect, share and report, and a key the server does
 * not hold.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.PopupWindow;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.activity.ToReportActivity;
import com.zaldemex.beautycloud.fragment.CommentFragment;
import com.zaldemex.beautycloud.fragment.ForwardingFragment;
import com.zaldemex.beautycloud.fragment.SquarePraiseFragment;

import org.junit.Test;

/**
 * activity/SquareDetailsActivity as the square's rows start it (extra dynamicKey): the post, its comment, forward and
 * praise tabs (fragment/CommentFragment, ForwardingFragment, SquarePraiseFragment), praise, collect, follow, share, report.
 */
public class SquareDetailsTest extends OldTopicTest {

    /**
     * Package-visible so other tests can open a post's details by key. loaded waits on
     * R.id.topFloatScrollview before the activity is returned.
     */
    static SquareDetailsActivity details(String dynamicKey) {
        return loaded(SquareDetailsActivity.class, R.id.topFloatScrollview, "dynamicKey", dynamicKey).get();
    }

    @Test
    public void aPostShowsWithItsCommentsForwardsAndPraisers() {
        // host(null) runs the screen with no logged-in user.
        host(null);
        SquareDetailsActivity d = details("1");
        assertEquals("今天做了面部护理，皮肤水水的", text(d, R.id.detailsContent));
        assertEquals("小美", text(d, R.id.userName));
        assertEquals("iPhone", text(d, R.id.sourceFrom));
        // The share and comment buttons show a count of 1 each. The praise number shows 2,
        // matching the two praisers listed under the praise tab below.
        assertEquals("1", text(d, R.id.shareButton));
        assertEquals("1", text(d, R.id.recommendedComment));
        assertEquals("2", text(d, R.id.dynamicPraiseNumber));
        assertEquals("好羡慕", text(row(listed(d, CommentFragment.class, R.id.id_stickynavlayout_innerscrollview, 1), 0), R.id.forwardingContent));

        tap(d, R.id.forwardRadio);
        assertEquals("学习了", text(row(listed(d, ForwardingFragment.class, R.id.id_stickynavlayout_innerscrollview, 1), 0), R.id.forwardingContent));
        tap(d, R.id.praiseRadio);
        // listed is given a count of 2, so rows 0 and 1 can both be read.
        Adapter praisers = listed(d, SquarePraiseFragment.class, R.id.id_stickynavlayout_innerscrollview, 2);
        assertEquals("林美疗师", text(row(praisers, 0), R.id.userName));
        assertEquals("阿雅", text(row(praisers, 1), R.id.userName));
    }

    @Test
    public void aForwardShowsItsOriginalWhichOpensOnTap() {
        host(null);
        SquareDetailsActivity d = details("4");
        assertEquals("学习了", text(d, R.id.detailsContent));
        assertEquals("小美", text(d, R.id.forwardeUserName));
        assertEquals("今天做了面部护理，皮肤水水的", text(d, R.id.forwarderPublishContent));
        tap(d, R.id.forwardeLayout);
        // Forward 4 quotes post 1's text, and tapping it starts this screen again with dynamicKey
        // 1.
        assertEquals("1", started(d, SquareDetailsActivity.class).getStringExtra("dynamicKey"));
    }

    @Test
    public void aGuestIsSentToLoginToPraiseCommentOrForward() {
        host(null);
        SquareDetailsActivity d = details("1");
        // Each of the three buttons must send the guest to login.
        for (int id : new int[]{R.id.dynamicPraiseLayout, R.id.recommendedComment, R.id.shareButton}) {
            tap(d, id);
            started(d, LoginActivity.class);
        }
        // Post 1 still has exactly its two praises of source type 1, so the guest's praise tap
        // stored none.
        assertTrue(stored("praises", "sourceId", "1", "sourceType", "1").size() == 2);
    }

    @Test
    public void aUserPraisesCollectsFollowsSharesAndReports() {
        host("10003");
        SquareDetailsActivity d = details("2");
        tap(d, R.id.dynamicPraiseLayout);
        // Post 2's praise number must reach 2 after this user's praise, and exactly one praise row
        // for uid 10003 must exist for it.
        idleUntil("praise counted", () -> text(d, R.id.dynamicPraiseNumber).equals("2"));
        assertEquals(1, stored("praises", "uid", "10003", "sourceType", "1", "sourceId", "2").size());
        tap(d, R.id.praiseRadio);
        assertEquals(2, listed(d, SquarePraiseFragment.class, R.id.id_stickynavlayout_innerscrollview, 2).getCount());

        tap(d, R.id.userIsAttentioned);
        idleUntilToast("关注成功");
        // The follow is stored for author 10002 with userType 2. The more menu then offers to
        // cancel the attention.
        assertEquals(1, stored("follows", "uid", "10003", "followUid", "10002", "userType", "2").size());

        tap(d, R.id.more);
        assertEquals(d.getString(R.string.share_cancel_attention), text(popup(), R.id.attentionStation));
        tap(popup().findViewById(R.id.collectingLayout));
        idleUntilToast("收藏成功");
        assertEquals(1, stored("collections", "uid", "10003", "sourceType", "1", "sourceId", "2").size());
        tap(d, R.id.more);
        tap(popup().findViewById(R.id.sinaLayout));
        tap(d, R.id.more);
        tap(popup().findViewById(R.id.reportlayout));
        Intent report = started(d, ToReportActivity.class);
        // The report screen gets key 2 and type 1, the same source type used for this post's
        // praises and collections.
        assertEquals("2", report.getStringExtra("key"));
        assertEquals("1", report.getStringExtra("type"));
        tap(d, R.id.userName);
        assertEquals("10002", started(d, TaHomeActivity.class).getStringExtra("uid"));
    }

    @Test
    public void moreOnAPostTheServerDoesNotHoldOpensNothing() {
        host("10001");
        SquareDetailsActivity d = launch(SquareDetailsActivity.class, "dynamicKey", "99").get();
        // The condition never holds, so the full 1000 ms pass before the menu is tapped.
        idleFor(1000, () -> false); // the server answers that the post is gone
        tap(d, R.id.more);
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        // Either no popup was ever created or the latest one is not showing. Both cases count as
        // the menu opening nothing.
        assertTrue("no pop-up", p == null || !p.isShowing());
    }
}
