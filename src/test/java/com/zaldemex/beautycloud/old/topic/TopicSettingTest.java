/*
 * Checks that the topic owner can edit the topic from the detail screen's share sheet and that the
 * detail screen shows the edits afterwards. The tag is picked in a separate activity whose result
 * is fed back by hand, as Robolectric does not route results between activities. After a new name
 * and picture are set, saving is confirmed by the screen finishing, a toast and the stored topic
 * row. The detail controller is kept so the detail screen can be left and resumed at the end.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.widget.Adapter;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ShowImageActivity;
import com.zaldemex.beautycloud.activity.TopicDetailActivity;
import com.zaldemex.beautycloud.activity.TopicFlagSerlectActivity;
import com.zaldemex.beautycloud.activity.TopicSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.Map;

import stubserver.Server;

/** activity/TopicSettingActivity from the owner's share sheet: picture, name and a tag picked in TopicFlagSerlectActivity. */
public class TopicSettingTest extends OldTopicTest {

    @Test
    public void theOwnerRenamesRetagsAndRepicturesTheTopic() {
        host("10001");
        // The controller is kept, not just the activity, so the detail screen can be sent away and
        // brought back after the save.
        ActivityController<TopicDetailActivity> detail = loaded(TopicDetailActivity.class, R.id.srcollView, "topicId", "1");
        TopicDetailActivity t = detail.get();
        tap(t, R.id.moreImage);
        ActivityController<TopicSettingActivity> screen = opened(t, popup().findViewById(R.id.collectingLayout), TopicSettingActivity.class);
        TopicSettingActivity s = screen.get();
        assertEquals(List.of("夏天防晒怎么做", "护肤"), List.of(text(s, R.id.topicName), text(s, R.id.cateId)));

        tap(s, R.id.tag);
        // The tag screen is started for a result; its intent is taken here and used both to build
        // that screen and to deliver its result back.
        ShadowActivity.IntentForResult pick = shadowOf(s).getNextStartedActivityForResult();
        TopicFlagSerlectActivity flags = Robolectric.buildActivity(TopicFlagSerlectActivity.class, pick.intent).setup().get();
        Adapter tags = adapter((ListView) flags.findViewById(R.id.flagList));
        assertEquals(4, rows(tags, 4, "tags"));
        assertEquals("美甲", text(row(tags, 2), R.id.areaName));
        // Tapping a tag row finishes the picker with a result; row 2 is "美甲", which is stored
        // below as tag_id "3".
        tap(row(tags, 2).findViewById(R.id.areaLayout));
        assertTrue(flags.isFinishing());
        shadowOf(s).receiveResult(pick.intent, shadowOf(flags).getResultCode(), shadowOf(flags).getResultIntent());
        assertEquals("美甲", text(s, R.id.cateId));

        type(s, R.id.topicName, "夏日防晒");
        tap(s, R.id.topicImage);
        started(s, ShowImageActivity.class);
        // The settings screen is paused and resumed around a green picture being picked, as when
        // the user leaves for the gallery and comes back.
        awayAndBack(screen, () -> pickPicture(Color.GREEN));
        tap(s, R.id.rightText);
        // Saving finishes the screen before the toast is checked, so both are awaited in that
        // order.
        idleUntil("saved", s::isFinishing);
        idleUntilToast(s.getString(R.string.modify_success));
        Map<String, Object> topic = Server.store().findOne("topics", "key", "1");
        assertEquals(List.of("夏日防晒", "3"), List.of(topic.get("subject"), topic.get("tag_id")));
        assertTrue(uploaded(topic.get("face")));

        // Leaving and returning to the detail screen with nothing in between is what makes it show
        // the saved name and tag.
        awayAndBack(detail, () -> { });
        idleUntil("topic renamed", () -> text(t, R.id.topicName).equals("夏日防晒") && text(t, R.id.topicFlag).equals("美甲"));
    }
}
