/*
 * Checks the chat screen end to end against the stub server. It covers the five-row history
 * between 10001 and 10003, texts, emoji and a picture sent through the input bar, and what the
 * other user then sees. side reaches rows through the adapter and so adds the header count, while
 * rows skips headers itself. Two tests cover timing: a text sent before the history is shown, and
 * one sent before an older page is loaded, must both stay the newest row. The picture tests run
 * the picker and pager screens and hand the picker's result back by hand.
 */
package com.zaldemex.beautycloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.message.chart.ChartActivity_;
import com.zaldemex.beautycloud.ui.photopick.ImageInfo;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.photopick.PhotoPickActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.Server;

/** Chatting with a beautician: history, sending text, emoji and pictures; the other side reads what was sent. */
public class ChartTest extends MessageScreens {

    private static ListView list(Activity chat) {
        return chat.findViewById(R.id.mListView);
    }

    /** The row's text view on the left (the other side's) or right (own) side. */
    private static TextView side(ListView list, int row, boolean left) {
        // Adapter positions count header views, so row plus the header count reaches the same row
        // that rows() lists at index row.
        View v = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
        // left picks the other side's text view, right the own one, from the same row layout.
        return v.findViewById(left ? R.id.mLeftMessage : R.id.mMessage);
    }

    @Test
    public void historyShowsAndSentTextIsWhatTheOtherReads() {
        Activity chat = chat("10001", "10003");
        assertEquals("林美疗师", ((TextView) chat.findViewById(R.id.mBeauticianName)).getText().toString());
        assertEquals(5, rows(list(chat)).size());
        // Row 4, the newest history message, came from 10003; row 2 is one that 10001 sent.
        assertEquals("来之前不要化妆哦", side(list(chat), 4, true).getText().toString());
        assertEquals("好的，就两点", side(list(chat), 2, false).getText().toString());

        send(chat, "好的，谢谢");
        idleUntil("sent", () -> Server.store().findOne("messages", "content", "好的，谢谢") != null);
        // The input is cleared once the send went through.
        assertEquals("", ((EditText) chat.findViewById(R.id.enterEdit)).getText().toString());
        // The sent text is added as row 5, after the five history rows.
        assertEquals("好的，谢谢", side(list(chat), 5, false).getText().toString());

        Activity other = chat("10003", "10001");
        assertEquals("小美", ((TextView) other.findViewById(R.id.mBeauticianName)).getText().toString());
        assertEquals(6, rows(list(other)).size());
        // For 10003 the same text is the sixth row, shown on the left and visible.
        assertEquals("好的，谢谢", side(list(other), 5, true).getText().toString());
        assertEquals(View.VISIBLE, side(list(other), 5, true).getVisibility());
    }

    @Test
    public void aTextSentBeforeTheHistoryHasShownStaysTheNewestRow() throws InterruptedException {
        login("10001");
        // Opened directly rather than through chat(), which would wait for the history to show
        // first.
        Activity chat = start(ChartActivity_.class, with(ChartActivity_.class, "targetUid", "10003"));
        Thread.sleep(1000); // the history's answer arrives and waits on the main looper, not yet shown
        send(chat, "马上到");
        idleUntil("sent", () -> Server.store().findOne("messages", "content", "马上到") != null);
        // A condition that never holds makes this run the full second, so the delayed history
        // answer gets processed.
        idleFor(1000, () -> false);
        List<String> rows = rows(list(chat));
        // Five history rows plus the sent one, oldest first. The late history must neither push
        // the new text above it nor drop it.
        assertEquals(6, rows.size());
        assertEquals("2024-05-10 09:00|您好，请问周六下午有空吗？", rows.get(0));
        assertTrue(rows.get(5), rows.get(5).endsWith("|马上到"));
    }

    @Test
    public void aSentTextStaysWhenOlderMessagesAreLoaded() {
        for (int i = 0; i < 20; i++) {
            // Twenty newer messages from 10003, ids 90 to 919 and times 10:10 to 10:29, fill the
            // first page; the five original history messages become the older page.
            Server.store().insert("messages", "msgId", "9" + i, "fromUid", "10003", "toUid", "10001", "type", "1",
                    "content", "第" + i + "条", "width", "", "height", "", "sendTime", "2024-05-13 10:" + (10 + i),
                    "isRead", "2", "delFrom", "0", "delTo", "0");
        }
        Activity chat = chat("10001", "10003");
        // Only the newest 20 show at first.
        assertEquals(20, rows(list(chat)).size());
        send(chat, "马上到");
        idleUntil("sent", () -> Server.store().findOne("messages", "content", "马上到") != null);
        idleFor(1000, () -> false);
        list(chat).setSelectionFromTop(1, 300); // the first row moved down: the header above it in sight
        idleUntil("at the top", () -> list(chat).getFirstVisiblePosition() == 0);
        // Delivers the idle scroll state to the list's own listener, as a settling fling would;
        // this is what requests the older page.
        shadowOf(list(chat)).getOnScrollListener().onScrollStateChanged(list(chat), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The 20 newest plus the sent text make 21, so more than 21 means older rows were added.
        idleUntil("older page", () -> rows(list(chat)).size() > 21);
        List<String> rows = rows(list(chat));
        // Older rows must go above, leaving the sent text last.
        assertTrue(rows.get(rows.size() - 1), rows.get(rows.size() - 1).endsWith("|马上到"));
    }

    @Test
    public void emptyTextIsNotSentAndEmojiGoesOut() {
        Activity chat = chat("10001", "10003");
        // Counts stored messages, so the test can show that the empty send adds nothing.
        int stored = Server.store().table("messages").size();
        send(chat, "");
        idleFor(500, () -> false);
        assertEquals(stored, Server.store().table("messages").size());
        assertEquals(5, rows(list(chat)).size());

        chat.findViewById(R.id.enterEmojiBtn).performClick();
        FragmentManager pages = ((FragmentActivity) chat).getSupportFragmentManager();
        // Waits until the first page's grid has at least 21 cells, so the cell at index 20 used
        // below exists.
        idleUntil("emoji panel", () -> !pages.getFragments().isEmpty()
                && ((GridView) pages.getFragments().get(0).getView()).getChildCount() > 20);
        GridView emoji = (GridView) pages.getFragments().get(0).getView();
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        emoji.performItemClick(emoji.getChildAt(1), 1, 1);
        emoji.performItemClick(emoji.getChildAt(20), 20, 20);
        chat.findViewById(R.id.enterSendText).performClick();
        // Passes once a stored message's whole content equals this escaped string after the three
        // taps.
        idleUntil("sent", () -> Server.store().findOne("messages", "content", "\uD83D\uDE00") != null);
    }

    @Test
    public void pictureChosenInThePickerIsSentAndOpensInThePager() throws Exception {
        // Two 64 by 48 PNGs for the picker to list.
        deviceImages(2);
        Activity chat = chat("10001", "10003");
        chat.findViewById(R.id.enterSendImage).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The chat limits the picker to one picture.
        assertEquals(1, pick.getIntExtra("EXTRA_MAX", 0));
        Activity picker = start(PhotoPickActivity.class, pick);
        GridView grid = picker.findViewById(R.id.mGridView);
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(picker.findViewById(R.id.mDone).isEnabled());
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // The second tap goes over the limit of 1 and only shows a toast, so one picture stays
        // picked.
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        assertTrue(picker.findViewById(R.id.mDone).isEnabled());
        picker.findViewById(R.id.mDone).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is handed back to the chat with the request intent the chat started
        // it with.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        idleUntil("picture sent", () -> Server.store().findOne("messages", "type", "2") != null);
        Map<String, Object> sent = Server.store().findOne("messages", "type", "2");
        // The stored width, as a string, matches the 64-pixel width of the picked file.
        assertEquals("64", sent.get("width"));
        // content holds the uploaded file's address on the media host, not the device path.
        assertTrue(String.valueOf(sent.get("content")).startsWith("http://media.example/upload/"));

        Activity other = chat("10003", "10001");
        // The header count plus 5 is the sixth row: the picture after the five history rows, on
        // 10003's left side.
        View row = list(other).getAdapter().getView(list(other).getHeaderViewsCount() + 5, null, list(other));
        row.findViewById(R.id.mLeftImg).performClick();
        Intent pager = shadowOf(other).getNextStartedActivity();
        assertEquals(ImagePagerActivity_.class.getName(), pager.getComponent().getClassName());
        assertEquals(sent.get("content"), pager.getStringArrayListExtra("imageUrls").get(0));
        Activity shown = start(ImagePagerActivity_.class, pager);
        // A single URL gives 1/1; with no isDelete extra, the delete control stays hidden.
        assertEquals("1/1", ((TextView) shown.findViewById(R.id.mIndicator)).getText().toString());
        assertEquals(View.GONE, shown.findViewById(R.id.mDelete).getVisibility());
    }

    @Test
    public void aPickedFileThatIsNoPictureIsNotSent() {
        Activity chat = chat("10001", "10003");
        ArrayList<ImageInfo> picked = new ArrayList<>();
        // A path with no file behind it, handed back as if it had been picked.
        picked.add(new ImageInfo("file:///no/such/picture.jpg"));
        chat.findViewById(R.id.enterSendImage).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        // Scaling fails with a toast and nothing is sent, so the chat still shows the five history
        // rows.
        assertEquals("缩放图片失败", ShadowToast.getTextOfLatestToast());
        assertEquals(5, rows(list(chat)).size());
    }
}
