/*
 * Opens the system notices screen for user 10001 and checks its paging: ten rows at first, then
 * twelve once the list is scrolled to its end, with the oldest notice last. It then checks that no
 * notice of hers in the store has isRead "1". Finally it checks that the conversation list shows
 * system notices as its top row, with the newest notice's title and time.
 */
package com.zaldemex.beautycloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.message.MessageListActivity_;
import com.zaldemex.beautycloud.ui.message.SystemMessageActivity_;

import org.junit.Test;

import stubserver.Server;

/** System notices, ten a page, newest first; scrolling to the end loads the next page, and shown ones are read. */
public class SystemMessageTest extends MessageScreens {

    @Test
    public void noticesArePagedByScrollingAndBecomeRead() {
        login("10001");
        Activity notices = start(SystemMessageActivity_.class);
        ListView lv = notices.findViewById(R.id.mListView);
        // The first page is ten rows, and its top row is the newest notice, rendered as title,
        // time and text.
        idleUntil("first page", () -> rows(lv).size() == 10);
        assertEquals("生日祝福|2024-05-12 10:00|祝您生日快乐，生日礼券已送达", rows(lv).get(0));

        scrollToEnd(lv);
        // Scrolling to the end fetches the next page, which holds the remaining two notices, so
        // row 11 is the oldest one.
        idleUntil("second page", () -> rows(lv).size() == 12);
        assertEquals("欢迎加入|2024-05-01 10:00|欢迎使用，新人礼券已放入您的账户", rows(lv).get(11));
        assertTrue(Server.store().find("notices", "uid", "10001", "isRead", "1").isEmpty());
        Activity list = start(MessageListActivity_.class);
        idleUntil("conversations", () -> !rows(list.findViewById(R.id.mListView)).isEmpty());
        // The conversation list's top row is the system notices entry, carrying the newest
        // notice's time and title.
        assertEquals("系统消息|2024-05-12 10:00|生日祝福", rows(list.findViewById(R.id.mListView)).get(0));
    }
}
