/*
 * Reaches chat settings through the chat's settings button and checks what each control changes on
 * the stub server and in both users' chats. settings waits for the beautician name so the screen's
 * data has arrived before any control is used. say sends as another user and waits until the
 * server holds the message. shownTo opens the chat again and counts its rows. Users 10001 and
 * 10003 start with five history rows.
 */
package com.zaldemex.beautycloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.beautician.beautician.BeauticianHomeActivity;
import com.zaldemex.beautycloud.ui.message.MessageListActivity_;
import com.zaldemex.beautycloud.ui.message.chart.ChartSetActivity_;
import com.zaldemex.beautycloud.ui.message.chart.ReportActivity_;

import org.junit.Test;

import stubserver.Server;

/** Chat settings, opened from the chat: block, delete the conversation, the beautician's page, report. */
public class ChartSetTest extends MessageScreens {

    private Activity settings(String me, String with) {
        Activity chat = chat(me, with);
        chat.findViewById(R.id.mSet).performClick();
        Activity set = next(chat);
        assertTrue(set instanceof ChartSetActivity_);
        idleUntil("settings", () -> ((TextView) set.findViewById(R.id.mBeauticianName)).length() > 0);
        return set;
    }

    private void say(String me, String to, String text) {
        send(chat(me, to), text);
        // Matches by content, so every text sent in a test must be unique, or an earlier copy
        // would satisfy the wait.
        idleUntil("sent", () -> Server.store().findOne("messages", "content", text) != null);
    }

    private int shownTo(String me, String with) {
        // Each call logs in again and opens a fresh chat, so the count reflects what the server
        // delivers at that moment.
        return rows((ListView) chat(me, with).findViewById(R.id.mListView)).size();
    }

    @Test
    public void blockingStopsDeliveryUntilLifted() {
        Activity set = settings("10001", "10003");
        assertEquals("专注面部护理八年", ((TextView) set.findViewById(R.id.mBeauticianIntroduce)).getText().toString());
        CheckBox shield = set.findViewById(R.id.mShieldingChart);
        assertFalse(shield.isChecked());
        shield.performClick();
        // The switch is judged first by the shields row for 10001 blocking 10003, then by the
        // success dialog.
        idleUntil("blocked", () -> Server.store().findOne("shields", "uid", "10001", "targetUid", "10003") != null);
        idleUntil("dialog", () -> dialogTexts().contains("屏蔽成功"));
        say("10003", "10001", "在吗");
        // Still only the five history rows: the blocked user's new message is not shown.
        assertEquals(5, shownTo("10001", "10003"));

        set = settings("10001", "10003");
        assertTrue(((CheckBox) set.findViewById(R.id.mShieldingChart)).isChecked());
        set.findViewById(R.id.mShieldingChart).performClick();
        // Unblocking removes the only shields row, leaving the table empty.
        idleUntil("unblocked", () -> Server.store().find("shields").isEmpty());
        say("10003", "10001", "周六见");
        // Five history rows plus the new message. The one sent while blocked stays hidden, giving
        // 6, not 7.
        assertEquals(6, shownTo("10001", "10003"));
    }

    @Test
    public void deletingTheConversationKeepsItForTheOtherSide() {
        Activity set = settings("10001", "10003");
        set.findViewById(R.id.mDeleteChart).performClick();
        idleUntil("deleted", () -> dialogTexts().contains("删除成功"));
        // Deletion empties the chat only for 10001; 10003 still sees all five rows below.
        assertEquals(0, shownTo("10001", "10003"));
        Activity list = start(MessageListActivity_.class);
        idleUntil("conversations", () -> !rows(list.findViewById(R.id.mListView)).isEmpty());
        // The deleted conversation's beautician name no longer appears in any row of the list.
        assertFalse(String.join(",", rows(list.findViewById(R.id.mListView))).contains("林美疗师"));
        assertEquals(5, shownTo("10003", "10001"));
    }

    @Test
    public void openTheBeauticiansPageAndTheReport() {
        Activity set = settings("10001", "10003");
        set.findViewById(R.id.mUserLayout).performClick();
        Intent home = shadowOf(set).getNextStartedActivity();
        assertEquals(BeauticianHomeActivity.class.getName(), home.getComponent().getClassName());
        // Both screens this one opens receive the other side's uid, 10003.
        assertEquals("10003", home.getStringExtra("beauticianUid"));
        set.findViewById(R.id.mReport).performClick();
        Intent report = shadowOf(set).getNextStartedActivity();
        assertEquals(ReportActivity_.class.getName(), report.getComponent().getClassName());
        assertEquals("10003", report.getStringExtra("targetObject"));
        assertEquals("3", report.getStringExtra("type"));
    }
}
