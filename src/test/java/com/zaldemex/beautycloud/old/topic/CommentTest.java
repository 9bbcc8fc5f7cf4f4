/*
 * Tests writing a comment on post 1. The send button stays disabled until there is text or a
 * picked picture. A sent comment is stored with its uploaded picture and then heads the post's
 * comment tab. Each test signs in user 10003 on the host, loads the post, and opens
 * CommentActivity from the intent the comment button records. The second test checks that comments
 * loaded from a further page survive the reload that follows commenting.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Adapter;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.CommentActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.fragment.CommentFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import stubserver.Server;

/** activity/CommentActivity from a post's comment button: text and pictures; the post's comment tab then shows it. */
public class CommentTest extends OldTopicTest {

    @Test
    public void sendWaitsForTextOrPictureAndTheCommentShowsOnThePost() {
        host("10003");
        ActivityController<SquareDetailsActivity> post = loaded(SquareDetailsActivity.class, R.id.topFloatScrollview, "dynamicKey", "1");
        SquareDetailsActivity d = post.get();
        // opened builds CommentActivity from the recorded intent and keeps its controller, so the
        // screen can later be paused and resumed.
        ActivityController<CommentActivity> writing = opened(d, d.findViewById(R.id.recommendedComment), CommentActivity.class);
        CommentActivity c = writing.get();
        assertEquals("小美", text(c, R.id.commentUserNameText));
        assertEquals("今天做了面部护理，皮肤水水的", text(c, R.id.commentContent));
        View send = c.findViewById(R.id.rightText);
        // Before any text or picture, the send button must refuse taps.
        assertFalse(send.isClickable());

        // The picture is added while the screen is away, as the device picker does. After
        // returning, send must be clickable with a picture and no text.
        awayAndBack(writing, () -> pickPicture(Color.RED));
        assertTrue(send.isClickable());
        type(c, R.id.dynamicContent, "真不错");
        tap(send);
        idleUntil("comment sent", c::isFinishing);
        idleUntilToast(c.getString(R.string.up_load_success));
        // sourceType "1" with sourceId "1" is the post opened above with dynamicKey "1". Only the
        // first matching row is checked.
        List<Map<String, Object>> mine = stored("comments", "uid", "10003", "sourceType", "1", "sourceId", "1");
        assertEquals("真不错", mine.get(0).get("content"));
        // Every comma-separated URL in the image field must point at a file the stub server kept.
        assertTrue(uploaded(mine.get(0).get("image")));

        awayAndBack(post, () -> { });
        // At least 2 rows means the post's existing comment plus the new one. Row 0 being the new
        // one means newest first, and the count button then reads "2".
        Adapter comments = listed(d, CommentFragment.class, R.id.id_stickynavlayout_innerscrollview, 2);
        assertEquals("真不错", text(row(comments, 0), R.id.forwardingContent));
        assertEquals("2", text(d, R.id.recommendedComment));
    }

    @Test
    public void commentsLoadedFurtherStayOnThePostAfterCommenting() {
        // Ten extra comments by user 10002 on post 1, with keys "90" to "99" and rising times.
        // With the existing comment and the one sent below, the post holds 12.
        for (int i = 0; i < 10; i++) {
            Server.store().insert("comments", "key", "9" + i, "uid", "10002", "sourceId", "1", "sourceType", "1", "content", "第" + i + "条",
                    "image", "", "is_reply", "2", "replyUid", "", "time", String.valueOf(1765780000 + i));
        }
        host("10003");
        ActivityController<SquareDetailsActivity> post = loaded(SquareDetailsActivity.class, R.id.topFloatScrollview, "dynamicKey", "1");
        SquareDetailsActivity d = post.get();
        CommentActivity c = opened(d, d.findViewById(R.id.recommendedComment), CommentActivity.class).get();
        type(c, R.id.dynamicContent, "真不错");
        tap(c.findViewById(R.id.rightText));
        idleUntil("comment sent", c::isFinishing);
        awayAndBack(post, () -> { });
        // Waiting for only 10 rows means the first page of the comment tab is checked, not the
        // whole set.
        Adapter comments = listed(d, CommentFragment.class, R.id.id_stickynavlayout_innerscrollview, 10);
        for (Fragment f : d.getSupportFragmentManager().getFragments()) {
            // The footer hint's parent is tapped to load the next page; this is done for each
            // CommentFragment the manager holds.
            if (f instanceof CommentFragment) tap((View) f.getView().findViewById(R.id.pull_to_load_footer_hint_textview).getParent());
        }
        rows(comments, 12, "the further comments");

        awayAndBack(post, () -> { });
        // The condition never holds, so this runs the full wait and gives any late reload the
        // chance to shrink the list before the count is checked.
        idleFor(1000, () -> false);
        // 12 rows after returning means the further page was not dropped.
        assertEquals(12, comments.getCount());
    }
}
