/*
 * Tests the hot topic list opened from the Find tab. A guest sees topics most discussed first,
 * opens a topic's details, and is sent to login by follow or add. Signed-in user 10001 follows
 * topic 2, switches to followed topics through the title pop-up, and opens publishing. topics and
 * names read rows from the pull-to-refresh list's wrapped adapter.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Adapter;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.PublishTopicActivity;
import com.zaldemex.beautycloud.activity.TopicDetailActivity;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** activity/HotTopicActivity from the Find tab: hot topics or the user's followed ones, following in rows, publishing. */
public class HotTopicTest extends OldTopicTest {

    static Adapter topics(Activity hot) {
        return adapter(((PullToRefreshListView) hot.findViewById(R.id.topicListView)).getRefreshableView());
    }

    static List<String> names(Activity hot, int rows) {
        Adapter a = topics(hot);
        // The wait is for an exact count, so extra rows keep it waiting until idleUntil gives up.
        idleUntil(rows + " topics", () -> a.getCount() == rows);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows; i++) out.add(text(row(a, i), R.id.topicName));
        return out;
    }

    @Test
    public void hotTopicsComeMostDiscussedFirstAndOpenTheirDetails() {
        Activity hot = fromFind(null, R.id.topicLayout);
        assertEquals(List.of("夏天防晒怎么做", "美甲配色推荐"), names(hot, 2));
        // The first row shows its discussion count, for example 3 discussions as "3人讨论".
        assertEquals("3人讨论", text(row(topics(hot), 0), R.id.topicCommentNumber));
        tap(row(topics(hot), 1).findViewById(R.id.topicLayout));
        // Row 1 is topic "2", the same key followed in the next test.
        assertEquals("2", started(hot, TopicDetailActivity.class).getStringExtra("topicId"));
        tap(row(topics(hot), 1).findViewById(R.id.topicAttentionImage));
        started(hot, LoginActivity.class);
        tap(hot, R.id.addDynamic);
        started(hot, LoginActivity.class);
    }

    @Test
    public void aFollowedTopicShowsUnderMyTopicsAndAddOpensPublishing() {
        Activity hot = fromFind("10001", R.id.topicLayout);
        names(hot, 2);
        tap(row(topics(hot), 1).findViewById(R.id.topicAttentionImage));
        idleUntilToast("关注成功");
        // Exactly one follow row for user 10001 and topic 2 must exist.
        assertEquals(1, stored("topicFollows", "uid", "10001", "topicKey", "2").size());
        tap(hot, R.id.topTitle);
        // The title opens a pop-up whose otherTopic entry switches the list to followed topics.
        tap(popup().findViewById(R.id.otherTopic));
        assertEquals(hot.getString(R.string.my_attention_topic), text(hot, R.id.title));
        assertEquals(List.of("美甲配色推荐"), names(hot, 1));
        // Signed in, add opens publishing instead of login.
        opens(hot, R.id.addDynamic, PublishTopicActivity.class);
    }
}
