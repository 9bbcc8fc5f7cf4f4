/*
 * Drives the chat screen end to end against the stub server, from both sides of one conversation.
 * The first test has customer 10001 open the chat from ME's public page and send a text with an
 * emoji, then a picture queued in the static Bimp.drr. It then logs in as ME to see the unread
 * count and last preview among her customers, open the thread and reply. The second test, as ME,
 * has an empty send refused, then shields and deletes the talk from its settings screen. It checks
 * the chat list empties once the screen resumes. Server.store() holds every effect the tests
 * check.
 */
package com.zaldemex.beautycloud.old.beautician;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.BeauticanChartActivity;
import com.zaldemex.beautycloud.activity.BeauticanCustomerActivity;
import com.zaldemex.beautycloud.activity.ChartNoticeActivity;
import com.zaldemex.beautycloud.config.Application;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Server;

/** Letters between a customer and her: both sides of one conversation, pictures, and the talk's settings. */
public class ChatTest extends OldBeauticianTest {

    /**
     * Gets the chat's message list through list, handing it a message the talk is expected to hold
     * before rows are read.
     */
    private static ListView talk(Activity chat, String text) {
        return list(chat, R.id.mListView, text);
    }

    /**
     * Types first, so sendTyped carries its usual checks: the edit is emptied and the success
     * toast is shown.
     */
    private static void send(Activity chat, String text) {
        type(chat, R.id.chartEdit, text);
        sendTyped(chat);
    }

    /** Sends what the edit holds as the keyboard's send key does; the edit is emptied once the server took it. */
    private static void sendTyped(Activity chat) {
        ((EditText) chat.findViewById(R.id.chartEdit)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntil("sent", () -> text(chat, R.id.chartEdit).isEmpty());
        // Only the latest toast is read, so this check must come after the wait, once this send's
        // toast has been shown.
        assertEquals(chat.getString(R.string.send_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCustomerWritesAndSendsAPictureAndSheSeesItAmongHerCustomers() {
        Activity home = beauticianHome(host("10001"));
        // The tap's intent is captured rather than followed, so the chat can be built with its own
        // controller and later taken through pause, stop and restart.
        Intent open = intentOf(home, R.id.privatChartBtn);
        ActivityController<BeauticanChartActivity> controller = Robolectric.buildActivity(BeauticanChartActivity.class, open).setup();
        BeauticanChartActivity chat = controller.get();
        // The name is the one beauticianHome passed in its extras.
        assertEquals("林美疗师", text(chat, R.id.beauticanName));
        ListView list = talk(chat, "来之前不要化妆哦");
        assertTrue(shown(rows(list)).containsAll(java.util.List.of("您好，请问周六下午有空吗？", "有的，下午两点可以吗？")));
        type(chat, R.id.chartEdit, "周六见");
        tap(chat, R.id.faceImageView);
        ViewPager pages = (ViewPager) chat.findViewById(R.id.mViewPager);
        // The emoji pages are made after the face button is tapped, so the grid is fetched only
        // once the pager has a child.
        idleUntil("the emoji pages", () -> pages.getChildCount() > 0);
        GridView faces = (GridView) pages.getChildAt(0).findViewById(R.id.gridview);
        // Clicking the first face, at position 0, appends the token that the stored content at the
        // next step ends with.
        faces.performItemClick(null, 0, 0);
        sendTyped(chat);
        Map<String, Object> letter = Server.store().findOne("messages", "content", "周六见[f_static_00]");
        assertEquals("10001", letter.get("fromUid"));
        assertEquals(ME, letter.get("toUid"));

        // Bimp.drr is static, so it is cleared first; picked() then names its file picked0.jpg,
        // and exactly one picture is queued.
        Bimp.drr.clear();
        picked();
        // The test expects the restarted and resumed screen to send the queued picture as a type
        // "2" letter and then empty Bimp.drr.
        controller.pause().stop().restart().start().resume();
        idleUntil("picture sent", () -> Server.store().findOne("messages", "fromUid", "10001", "type", "2") != null);
        idleUntil("picked pictures cleared", Bimp.drr::isEmpty);
        // The stored content is an upload URL on the stub media host, not the local path of
        // picked0.jpg.
        assertTrue(String.valueOf(Server.store().findOne("messages", "type", "2").get("content")).startsWith("http://media.example/upload/"));

        loginOldAs(ME);
        BeauticanCustomerActivity customers = opens(profile(ME), R.id.myCustomerLayout, BeauticanCustomerActivity.class);
        View row = row(list(customers, R.id.mListView, "小美"), "小美");
        // The unread count of 2 matches the two letters 10001 sent in this test: the text and the
        // picture.
        assertEquals("2", text(row, R.id.noReadNumber));
        // The picture was sent last, so the row previews it as [图片].
        assertEquals("[图片]", text(row, R.id.beauticanTackContent));
        Activity hers = opens(customers, row.findViewById(R.id.tackLayout), BeauticanChartActivity.class);
        talk(hers, "周六见[f_static_00]");
        // Opening the thread must leave no letter from 10001 to her with isRead "1".
        assertTrue(Server.store().find("messages", "fromUid", "10001", "toUid", ME, "isRead", "1").isEmpty());
        send(hers, "好的");
        assertEquals("10001", Server.store().findOne("messages", "content", "好的").get("toUid"));
    }

    @Test
    public void sheShieldsAndDeletesATalkFromItsSettings() {
        host(ME);
        loginOldAs(ME);
        // The chat is built directly with the extras for her side of the talk, with 10001 as the
        // receiver and isBeautican set.
        ActivityController<BeauticanChartActivity> controller = Robolectric.buildActivity(BeauticanChartActivity.class, new Intent(app, BeauticanChartActivity.class)
                .putExtra("isBeautican", true).putExtra("listId", "10001").putExtra("beauticanName", "小美").putExtra("receiveUid", "10001")).setup();
        BeauticanChartActivity chat = controller.get();
        talk(chat, "好的，就两点");
        // The row count is taken before the empty send, so an unchanged count shows nothing was
        // posted.
        int letters = Server.store().table("messages").size();
        ((EditText) chat.findViewById(R.id.chartEdit)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        idleUntilToast("消息内容不能为空");
        assertEquals(letters, Server.store().table("messages").size());
        ChartNoticeActivity settings = opens(chat, R.id.setting, ChartNoticeActivity.class);
        // With isBeautican set, settings is opened with role "2".
        assertEquals("2", settings.getIntent().getStringExtra("role"));
        idleUntil("the other side", () -> text(settings, R.id.beauticanName).equals("小美"));
        assertEquals("爱美丽，爱生活", text(settings, R.id.beauticanIntro));
        assertFalse(((android.widget.CheckBox) settings.findViewById(R.id.isShiledChart)).isChecked());
        tap(settings, R.id.isShiledChart);
        idleUntil("shielded", () -> Server.store().findOne("shields", "uid", ME, "targetUid", "10001") != null);
        tap(settings, R.id.deleteChartLog);
        // Deleting hides every letter to ME on her side (none keeps delTo "0") and her letters to
        // 10001 (none keeps delFrom "0"). Rows stay stored, as the last assertion shows.
        idleUntil("deleted", () -> Server.store().find("messages", "toUid", ME, "delTo", "0").isEmpty());
        assertTrue(Server.store().find("messages", "fromUid", ME, "toUid", "10001", "delFrom", "0").isEmpty());
        idleUntil("the talk marked deleted", () -> Application.isDeleteChartData);

        // On resume the screen is expected to act on Application.isDeleteChartData and empty its
        // list.
        controller.pause().resume();
        // PullToRefreshListView wraps the real ListView; count reads that list without headers or
        // footers.
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.mListView)).getRefreshableView();
        idleUntil("the talk emptied", () -> count(list) == 0);
        // Her letter is still visible on 10001's side (delTo "0"), so the delete applies to one
        // side only.
        assertNotNull(Server.store().findOne("messages", "fromUid", ME, "delTo", "0", "toUid", "10001"));
    }
}
