/*
 * Tests the topic and discussion publishing screens against Server's store. The first case opens
 * the topic form from the topic list and checks the empty-send refusal and the ## placeholder. It
 * then fills a name, content, the first tag and one picture, and checks the stored topic and the
 * list's new order. The other cases check the name rule and the send button's clickable state,
 * show that back leaves no picked picture for the next publisher, and post a discussion from a
 * topic's detail screen.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.HotTopicActivity;
import com.zaldemex.beautycloud.activity.PublishDisscussActivity;
import com.zaldemex.beautycloud.activity.PublishDynamicActivity;
import com.zaldemex.beautycloud.activity.PublishTopicActivity;
import com.zaldemex.beautycloud.activity.ShowImageActivity;
import com.zaldemex.beautycloud.activity.TopicDetailActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

/** activity/PublishTopicActivity from the topic list's add button, PublishDisscussActivity from a topic's publish button. */
public class PublishTopicTest extends OldTopicTest {

    @Test
    public void aNamedTaggedTopicWithAPictureJoinsTheTopics() {
        host("10002");
        ActivityController<HotTopicActivity> hot = launch(HotTopicActivity.class);
        // names is called with a count of 2 before the form is opened, and again with 3 once one
        // topic has been added.
        HotTopicTest.names(hot.get(), 2);
        ActivityController<PublishTopicActivity> screen = opened(hot.get(), hot.get().findViewById(R.id.addDynamic), PublishTopicActivity.class);
        PublishTopicActivity p = screen.get();
        Adapter tags = adapter((AdapterView<?>) p.findViewById(R.id.flagGridView));
        // The tag grid must hold 4 tags. Row 0's name is tapped later, and the topic is then
        // stored with tag_id 1.
        rows(tags, 4, "tags");
        tap(p, R.id.rightText);
        idleUntilToast(p.getString(R.string.publish_content_cant_null));

        // The name field starts as the two hashes. The name is typed wrapped in hashes, and the
        // stored subject, checked below, has them removed.
        assertEquals("##", text(p, R.id.topicName));
        type(p, R.id.topicName, "#秋冬补水#");
        type(p, R.id.topicContent, "大家都用什么面霜");
        tap(row(tags, 0).findViewById(R.id.flagName));
        tap(p, R.id.photoBar);
        started(p, ShowImageActivity.class);
        awayAndBack(screen, () -> pickPicture(Color.YELLOW));
        tap(p, R.id.rightText);
        idleUntil("published", p::isFinishing);
        idleUntilToast("发布成功");
        Map<String, Object> t = last("topics");
        assertEquals(List.of("10002", "秋冬补水", "大家都用什么面霜", "1"), List.of(t.get("uid"), t.get("subject"), t.get("content"), t.get("tag_id")));
        // The single picture is stored both as the topic's face and as its img.
        assertTrue(uploaded(t.get("face")) && t.get("face").equals(t.get("img")));

        awayAndBack(hot, () -> { });
        // In the refreshed list, the new topic sits between the two topics that were listed before
        // it.
        assertEquals(List.of("夏天防晒怎么做", "秋冬补水", "美甲配色推荐"), HotTopicTest.names(hot.get(), 3));
    }

    @Test
    public void aTopicNeedsANameBetweenItsHashesAndSendWaitsForText() {
        host("10002");
        PublishTopicActivity p = launch(PublishTopicActivity.class).get();
        type(p, R.id.topicContent, "没有名字的话题");
        // Send is clickable while there is content. The name is still the bare hashes, so the send
        // is refused with a toast and the screen stays open.
        assertTrue(p.findViewById(R.id.rightText).isClickable());
        tap(p, R.id.rightText);
        idleUntilToast("请输入话题名称");
        assertFalse(p.isFinishing());
        // Clearing the content makes send no longer clickable.
        type(p, R.id.topicContent, "");
        assertFalse(p.findViewById(R.id.rightText).isClickable());
    }

    @Test
    public void theBackKeyLeavesNoPictureForTheNextPost() {
        host("10002");
        ActivityController<PublishTopicActivity> screen = launch(PublishTopicActivity.class);
        // A picture is picked and back is pressed. The next publishing screen's grid then holds 1
        // entry, the count for no pictures, so the pick did not carry over.
        awayAndBack(screen, () -> pickPicture(Color.YELLOW));
        screen.get().onBackPressed();
        assertTrue(screen.get().isFinishing());
        PublishDynamicActivity publish = start(PublishDynamicActivity.class);
        assertEquals(1, ((AdapterView<?>) publish.findViewById(R.id.photoGridView)).getAdapter().getCount());
    }

    @Test
    public void aDiscussionWithAPictureShowsOnItsTopic() {
        host("10002");
        // loaded waits on the topic's scroll view for topicId 2, and the discussion below is
        // stored with topicKey 2.
        ActivityController<TopicDetailActivity> topic = loaded(TopicDetailActivity.class, R.id.srcollView, "topicId", "2");
        TopicDetailActivity t = topic.get();
        ActivityController<PublishDisscussActivity> screen = opened(t, t.findViewById(R.id.publishDiscuss), PublishDisscussActivity.class);
        PublishDisscussActivity p = screen.get();
        tap(p, R.id.rightText);
        idleUntilToast(p.getString(R.string.publish_content_cant_null));
        awayAndBack(screen, () -> pickPicture(Color.MAGENTA));
        // With a picture picked, the video button is refused with a toast.
        tap(p, R.id.videoBar);
        idleUntilToast(p.getString(R.string.now_one_vedio_and_one_type));
        type(p, R.id.dynamicContent, "裸粉色很百搭");
        tap(p, R.id.rightText);
        idleUntil("published", p::isFinishing);
        Map<String, Object> d = last("discussions");
        assertEquals(List.of("10002", "2", "裸粉色很百搭"), List.of(d.get("uid"), d.get("topicKey"), d.get("content")));
        assertTrue(uploaded(d.get("img")));

        awayAndBack(topic, () -> { });
        Adapter discussions = adapter((ListView) t.findViewById(R.id.discussList));
        rows(discussions, 1, "discussion listed");
        // After the topic comes back, the list title must read 全部讨论 and the new discussion must be
        // row 0.
        assertEquals("全部讨论", text(t, R.id.listTitle));
        assertEquals("裸粉色很百搭", text(row(discussions, 0), R.id.dynamicContent));
    }
}
