/*
 * Tests the discussion details screen launched with extra disscussId. Discussion 2 is an original
 * and discussion 3 forwards it. A guest sees the content, the comment and praise tabs, and is sent
 * to login by praise, comment or forward. Signed-in user 10002 praises, unfollows the author
 * 10003, and opens the comment and author screens. The discussion helper is also used by
 * ForwardTest.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.CommentActivity;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.TaHomeActivity;
import com.zaldemex.beautycloud.activity.TopicDisccussDetailsActivity;
import com.zaldemex.beautycloud.fragment.CommentFragment;
import com.zaldemex.beautycloud.fragment.TopicDisscussPraiseFramgnet;

import org.junit.Test;

import java.util.List;

/**
 * activity/TopicDisccussDetailsActivity as the discussion rows start it (extra disscussId): the discussion, its comment
 * and praise tabs (fragment/CommentFragment, TopicDisscussPraiseFramgnet), praise, follow, comment.
 */
public class DiscussDetailsTest extends OldTopicTest {

    /**
     * Waits for topFloatScrollview to show, which marks the discussion's server answer as arrived.
     */
    static TopicDisccussDetailsActivity discussion(String key) {
        return loaded(TopicDisccussDetailsActivity.class, R.id.topFloatScrollview, "disscussId", key).get();
    }

    @Test
    public void aDiscussionShowsWithItsCommentsAndPraisersAndAGuestIsSentToLogin() {
        host(null);
        TopicDisccussDetailsActivity d = discussion("2");
        // In order: the text, the author, then the praise, comment and forward counts, each "1"
        // for discussion 2.
        assertEquals(List.of("推荐物理防晒，对皮肤更温和", "林美疗师", "1", "1", "1"), List.of(text(d, R.id.detailsContent),
                text(d, R.id.userName), text(d, R.id.dynamicPraiseNumber), text(d, R.id.recommendedComment), text(d, R.id.shareButton)));
        // An original discussion hides the forwarded block but shows the bottom bar of actions.
        assertEquals(View.GONE, d.findViewById(R.id.forwardeLayout).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.bottomBarLayout).getVisibility());
        assertEquals("请问用的哪款？", text(row(listed(d, CommentFragment.class, R.id.id_stickynavlayout_innerscrollview, 1), 0), R.id.forwardingContent));
        // Switching to the praise tab makes its fragment the visible one, which listed looks for.
        tap(d, R.id.praiseRadio);
        Adapter praisers = listed(d, TopicDisscussPraiseFramgnet.class, R.id.id_stickynavlayout_innerscrollview, 1);
        assertEquals("小美", text(row(praisers, 0), R.id.userName));
        for (int id : new int[]{R.id.dynamicPraiseLayout, R.id.recommendedComment, R.id.shareButton}) {
            tap(d, id);
            // Each started call takes the next recorded intent, so each of the three guest taps
            // must lead to login on its own.
            started(d, LoginActivity.class);
        }
    }

    @Test
    public void aForwardedDiscussionShowsItsOriginal() {
        host(null);
        TopicDisccussDetailsActivity d = discussion("3");
        // The forwarded block shows discussion 2's author and text under the forward's own reason.
        assertEquals(List.of("说得对", "林美疗师", "推荐物理防晒，对皮肤更温和"),
                List.of(text(d, R.id.detailsContent), text(d, R.id.forwardeUserName), text(d, R.id.forwarderPublishContent)));
    }

    @Test
    public void aUserPraisesFollowsTheAuthorAndOpensComment() {
        host("10002");
        TopicDisccussDetailsActivity d = discussion("2");
        tap(d, R.id.dynamicPraiseLayout);
        // The count goes from "1" to "2" once the server has counted the praise.
        idleUntil("praise counted", () -> text(d, R.id.dynamicPraiseNumber).equals("2"));
        // Praises on discussions are stored with sourceType "3", the same pair the comment intent
        // carries below.
        assertEquals(1, stored("praises", "uid", "10002", "sourceType", "3", "sourceId", "2").size());
        tap(d, R.id.praiseRadio);
        assertEquals(2, listed(d, TopicDisscussPraiseFramgnet.class, R.id.id_stickynavlayout_innerscrollview, 2).getCount());
        tap(d, R.id.userIsAttentioned);
        // 10002 already follows 10003, so this tap unfollows, and the follow row is then gone.
        idleUntilToast("取消关注成功");
        assertEquals(0, stored("follows", "uid", "10002", "followUid", "10003").size());
        tap(d, R.id.recommendedComment);
        Intent comment = started(d, CommentActivity.class);
        assertEquals(List.of("3", "2"), List.of(comment.getStringExtra("sourceType"), comment.getStringExtra("sourceId")));
        tap(d, R.id.userName);
        assertEquals("10003", started(d, TaHomeActivity.class).getStringExtra("uid"));
    }
}
