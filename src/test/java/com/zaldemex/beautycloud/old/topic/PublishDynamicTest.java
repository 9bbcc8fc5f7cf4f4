/*
 * Drives the square's publishing screen end to end. publishing logs a user in, launches the square
 * and opens the publish screen from its add button. send taps the publish action, then waits for
 * the screen to finish and for the success toast. The tests read the last stored dynamic to check
 * its content, author and uploaded files, then look at the square or the details screen for the
 * new post. Other cases check the refusals for empty content, a deleted session and a cleared
 * login, and the confirmation shown on back.
 */
package com.zaldemex.beautycloud.old.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.LoginActivity;
import com.zaldemex.beautycloud.activity.PublishDynamicActivity;
import com.zaldemex.beautycloud.activity.ShowImageActivity;
import com.zaldemex.beautycloud.activity.SquareActivity;
import com.zaldemex.beautycloud.activity.SquareDetailsActivity;
import com.zaldemex.beautycloud.fragment.SquareFragment;
import com.zaldemex.beautycloud.utils.SharedPreferencesUtil;
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubserver.Server;

/** activity/PublishDynamicActivity from the square's add button: text with emoji, pictures or one video. */
public class PublishDynamicTest extends OldTopicTest {

    /** The square (as the Find tab starts it) and its publishing screen. */
    private ActivityController<SquareActivity> square;

    /**
     * Keeps the square's controller in the field, so a test can later bring the square back with
     * awayAndBack and read its refreshed list.
     */
    private ActivityController<PublishDynamicActivity> publishing(String uid) {
        host(uid);
        square = launch(SquareActivity.class);
        return opened(square.get(), square.get().findViewById(R.id.addDynamic), PublishDynamicActivity.class);
    }

    /**
     * The wait for isFinishing comes before the toast check. A caller therefore reads
     * last("dynamics") only after the screen has closed.
     */
    private static void send(Activity p) {
        tap(p, R.id.rightText);
        idleUntil("published", p::isFinishing);
        idleUntilToast("发布成功");
    }

    @Test
    public void textWithAnEmojiAndTwoPicturesLeadsTheSquare() {
        ActivityController<PublishDynamicActivity> screen = publishing("10001");
        PublishDynamicActivity p = screen.get();
        type(p, R.id.dynamicContent, "周末去做了SPA");
        tap(p, R.id.faceBar);
        // The face button reveals the bottom panel. The emoji grid is waited for separately
        // because it may not exist yet when the panel first shows.
        assertTrue(p.findViewById(R.id.bottom).isShown());
        idleUntil("emoji page", () -> p.findViewById(R.id.gridview) != null);
        AdapterView<?> emoji = p.findViewById(R.id.gridview);
        // Item 1 is clicked with a real row view taken from the adapter. The expected text shows
        // that the emoji is appended after the typed words as its bracketed code.
        emoji.performItemClick(emoji.getAdapter().getView(1, null, emoji), 1, 1);
        assertEquals("周末去做了SPA[f_static_01]", text(p, R.id.dynamicContent));
        tap(p, R.id.photoBar);
        started(p, ShowImageActivity.class);
        // Both pictures are picked while the screen is away, so it takes them up when it comes
        // back.
        awayAndBack(screen, () -> {
            pickPicture(Color.RED);
            pickPicture(Color.BLUE);
        });
        // Two picked pictures give three grid entries, one more than the pictures. The same rule
        // shows in PublishTopicTest, where no pictures give a count of 1.
        assertEquals(3, ((AdapterView<?>) p.findViewById(R.id.photoGridView)).getAdapter().getCount());
        send(p);
        Map<String, Object> d = last("dynamics");
        assertEquals("周末去做了SPA[f_static_01]", d.get("content"));
        assertEquals("10001", d.get("uid"));
        // img is a comma-separated list, so two parts mean both pictures were sent, and uploaded
        // checks that they reached the server.
        assertEquals(2, String.valueOf(d.get("img")).split(",").length);
        assertTrue(uploaded(d.get("img")));

        // After the square comes back, its first fragment must show 5 rows: the four seeded posts
        // plus the new one, with the new text in row 0.
        awayAndBack(square, () -> { });
        SquareFragment newest = (SquareFragment) square.get().getSupportFragmentManager().getFragments().get(0);
        ListView list = ((PullToRefreshListView) newest.getView().findViewById(R.id.squareListView)).getRefreshableView();
        idleUntil("new post on top", () -> adapter(list).getCount() == 5
                && text(row(adapter(list), 0), R.id.squareContent).equals("周末去做了SPA[f_static_01]"));
    }

    @Test
    public void oneRecordedVideoAloneIsPublished() throws Exception {
        // External storage is reported as mounted before the screen opens and before the video
        // button is tapped.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PublishDynamicActivity p = publishing("10001").get();
        tap(p, R.id.videoBar);
        // The video button starts a capture for result. The test fills the file named by its
        // output Uri in place of the camera.
        Intent camera = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        File video = new File(((android.net.Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Exactly eight bytes are written, and the size check after upload expects 8.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // A frame registered for this path lets the metadata retriever return a bitmap for the
        // video. The thumb uploaded later is checked next to the video.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(p).receiveResult(camera, Activity.RESULT_OK, null);

        // While a video is held, tapping pictures and tapping video again are both refused with
        // toasts, so a post carries one video and no pictures.
        tap(p, R.id.photoBar);
        idleUntilToast(p.getString(R.string.please_delete_vedio));
        tap(p, R.id.videoBar);
        idleUntilToast(p.getString(R.string.now_one_vedio_and_one_type));
        send(p);
        Map<String, Object> d = last("dynamics");
        assertTrue(uploaded(d.get("video")) && uploaded(d.get("thumb")));
        // The uploaded file's name is the stored video path after its last slash. Its size must be
        // the same 8 bytes that were written.
        assertEquals(8L, Files.size(Server.store().dataDir().resolve("upload").resolve(String.valueOf(d.get("video")).replaceAll(".*/", ""))));
        // The new post is opened by its stored key, and its details must show the video marker as
        // visible.
        SquareDetailsActivity shown = SquareDetailsTest.details(String.valueOf(d.get("key")));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.vedioImg).getVisibility());
    }

    @Test
    public void nothingToSendAnExpiredLoginAndAGuestAreRefused() {
        PublishDynamicActivity p = publishing("10001").get();
        // With no content, the send is refused before any request is made.
        tap(p, R.id.rightText);
        idleUntilToast(p.getString(R.string.publish_content_cant_null));
        // Deleting the session row makes the server answer the next send with the expired-login
        // toast.
        Server.store().delete("sessions", "uid", "10001");
        type(p, R.id.dynamicContent, "hi");
        tap(p, R.id.rightText);
        idleUntilToast("登录已过期，请重新登录");
        // Once the login flag is cleared, the send starts LoginActivity. The final check confirms
        // that no dynamic with the content hi was stored at any step.
        SharedPreferencesUtil.setIsLogin(app, false);
        tap(p, R.id.rightText);
        started(p, LoginActivity.class);
        assertEquals(0, stored("dynamics", "content", "hi").size());
    }

    @Test
    public void backAfterTypingAsksBeforeDiscarding() {
        PublishDynamicActivity p = publishing("10001").get();
        type(p, R.id.dynamicContent, "hi");
        // Back with typed text must not finish the screen at once. Only the popup's sure button
        // finishes it.
        p.onBackPressed();
        assertFalse("finished at once", p.isFinishing());
        tap(popup().findViewById(R.id.sure));
        assertTrue(p.isFinishing());
    }
}
