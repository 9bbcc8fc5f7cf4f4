/*
 * Opens the conversation list from home and after an expired session. Each row joins its visible
 * texts with |, giving name, time, last message and an unread count. The first two rows show such
 * a count, and reading a chat removes it. conversations opens the list again and waits for its
 * rows.
 */
package com.zaldemex.beautycloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.WelComeActivity_;
import com.zaldemex.beautycloud.ui.login.LoginActivity_;
import com.zaldemex.beautycloud.ui.message.MessageListActivity_;
import com.zaldemex.beautycloud.ui.message.SystemMessageActivity_;
import com.zaldemex.beautycloud.ui.message.chart.ChartActivity_;
import com.zaldemex.beautycloud.ui.profile.beautician.ProfileBeauticianActivity_;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Server;

/** The conversation list, opened from the Home tab's message icon. */
public class MessageListTest extends MessageScreens {

    private Activity conversations() {
        Activity list = start(MessageListActivity_.class);
        idleUntil("conversations", () -> !rows(list.findViewById(R.id.mListView)).isEmpty());
        return list;
    }

    @Test
    public void homeMessageIconOpensConversationsWhoseUnreadCountsFollowReading() {
        login("10001");
        // The splash screen leads on to the main screen while the session is logged in.
        Activity main = next(start(WelComeActivity_.class));
        main.findViewById(R.id.mMessage).performClick();
        Activity list = next(main);
        assertTrue(list instanceof MessageListActivity_);
        ListView lv = list.findViewById(R.id.mListView);
        idleUntil("conversations", () -> !rows(lv).isEmpty());
        assertEquals(Arrays.asList("系统消息|2024-05-12 10:00|生日祝福|3", "林美疗师|2024-05-12 20:01|来之前不要化妆哦|2",
                "陈美疗师|2024-05-11 15:00|您好，新到了身体护理套餐，欢迎体验"), rows(lv));

        // Adapter positions include one header: 2 is the 林美疗师 row, and position 1 below is the
        // system messages row.
        lv.getAdapter().getView(2, null, lv).findViewById(R.id.mLayout).performClick();
        Activity chat = next(list);
        assertTrue(chat instanceof ChartActivity_);
        assertEquals("10003", chat.getIntent().getStringExtra("targetUid"));
        // Opening the chat updates the server; this waits until no message to 10001 keeps isRead
        // 1.
        idleUntil("chat read", () -> Server.store().find("messages", "toUid", "10001", "isRead", "1").isEmpty());
        List<String> after = rows(conversations().findViewById(R.id.mListView));
        // Same row as before, with its unread count of 2 gone.
        assertEquals("林美疗师|2024-05-12 20:01|来之前不要化妆哦", after.get(1));

        // lv is the first list, still open behind the chat.
        lv.getAdapter().getView(1, null, lv).findViewById(R.id.mLayout).performClick();
        assertTrue(next(list) instanceof SystemMessageActivity_);
        list.findViewById(R.id.mProfileBeautician).performClick();
        assertTrue(next(list) instanceof ProfileBeauticianActivity_);
    }

    @Test
    public void anExpiredLoginLeadsToTheLoginScreen() {
        login("10001");
        // Dropping every server session turns the stored login into an expired one.
        Server.store().table("sessions").clear();
        Activity list = start(MessageListActivity_.class);
        assertTrue(next(list) instanceof LoginActivity_);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
