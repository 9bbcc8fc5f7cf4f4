/*
 * Tests forwarding, using the shared forward helper. From post 1 the dynamic forward screen is
 * used, and the forward is stored as a new dynamic that heads the post's forwards tab. From
 * discussion 2 the topic forward screen is used, and the forward is stored as a discussion in the
 * same topic. In both cases an empty reason is refused with a toast before the real send.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ForwardeDynamicActivity;
import com.zaldemex.beautycloud.activity.ForwardeTopicActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.activity.TopicDisccussDetailsActivity;
import com.zaldemex.beautycloud.fragment.ForwardingFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** activity/ForwardeDynamicActivity and ForwardeTopicActivity from the forward buttons of a post and of a discussion. */
public class ForwardTest extends OldTopicTest {

    /** Sending without a reason is refused; with one, the screen closes. */
    private static void forward(Activity f, String reason) {
        // The first send has no reason, so it must be refused with a toast, and the screen stays
        // open for the second send.
        tap(f, R.id.rightText);
        idleUntilToast("请输入转发理由");
        type(f, R.id.dynamicContent, reason);
        tap(f, R.id.rightText);
        // The screen finishing marks the server's answer, after which the success toast is
        // expected.
        idleUntil("forwarded", f::isFinishing);
        idleUntilToast("转发成功");
    }

    @Test
    public void aPostForwardedWithAReasonShowsInItsForwards() {
        host("10003");
        ActivityController<SquareDetailsActivity> post = loaded(SquareDetailsActivity.class, R.id.topFloatScrollview, "dynamicKey", "1");
        SquareDetailsActivity d = post.get();
        // The forwards tab is opened and its single existing row awaited first, so the later
        // reload has something to replace.
        tap(d, R.id.forwardRadio);
        listed(d, ForwardingFragment.class, R.id.id_stickynavlayout_innerscrollview, 1);
        ForwardeDynamicActivity f = opens(d, R.id.shareButton, ForwardeDynamicActivity.class);
        assertEquals("今天做了面部护理，皮肤水水的", text(f, R.id.forwardeContant));
        forward(f, "转给大家看看");
        // last takes the newest row of the table. A forward of post 1 is stored with type "3" and
        // parentKey "1".
        Map<String, Object> forward = last("dynamics");
        assertEquals(List.of("10003", "3", "1", "转给大家看看"), List.of(forward.get("uid"), forward.get("type"), forward.get("parentKey"), forward.get("content")));

        awayAndBack(post, () -> { });
        // Two rows with the new reason at row 0, and the forward button then counts "2".
        assertEquals("转给大家看看", text(row(listed(d, ForwardingFragment.class, R.id.id_stickynavlayout_innerscrollview, 2), 0), R.id.forwardingContent));
        idleUntil("forward counted", () -> text(d, R.id.shareButton).equals("2"));
    }

    @Test
    public void aDiscussionForwardedWithAReasonJoinsItsTopic() {
        host("10002");
        TopicDisccussDetailsActivity d = DiscussDetailsTest.discussion("2");
        ForwardeTopicActivity f = opens(d, R.id.shareButton, ForwardeTopicActivity.class);
        assertEquals("林美疗师", text(f, R.id.userName));
        forward(f, "同意");
        Map<String, Object> forward = last("discussions");
        // Forwarding discussion 2 stores a discussion in topic "1" with parentKey "2".
        assertEquals(List.of("10002", "1", "2", "同意"), List.of(forward.get("uid"), forward.get("topicKey"), forward.get("parentKey"), forward.get("content")));
    }
}
