/*
 * Covers the review screen for a served order: the five rating bars, the text box, photos picked
 * through PhotoPickActivity, and the commit button's enabling rule. The gallery helper fills the
 * device's MediaStore with real PNG files so the picker has ten pictures to offer, one more than
 * its limit. A full review is confirmed by the order's status changing and by the stored evaluate
 * row, whose scores and image list come from the inputs set here. The second test shows that
 * commit is enabled only while every bar has a rating and the text is not empty.
 */
package com.zaldemex.beautycloud.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.order.AddCommentActivity_;
import com.zaldemex.beautycloud.ui.photopick.PhotoPickActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;

import javax.imageio.ImageIO;

import stubserver.Server;

/** Reviewing a served order (ui/order/AddCommentActivity, from "立即评价"): five ratings, text and up to nine photos. */
public class AddCommentTest extends OrderScreenTest {
    /**
     * Five bars in the order the tests rate them; a bar's index decides its score in the first
     * test.
     */
    private static final int[] BARS = {R.id.mEffectRatingBar, R.id.mEnvironmentRatingBar, R.id.mSkillsRatingBar,
            R.id.mPunctualityRatingBar, R.id.mCommunicationRatingBar};

    /**
     * Signs in as customer 10001 and opens the review for order 50008, the served order the Order
     * tab's "待评价" row points to.
     */
    private Activity review() {
        loginAs("10001", "0");
        return start(AddCommentActivity_.class, new Intent(RuntimeEnvironment.getApplication(), AddCommentActivity_.class).putExtra("orderId", "50008"));
    }

    /** The device's gallery: ten small pictures. */
    private void gallery() throws Exception {
        // Ten pictures, one more than the nine the picker allows, so the limit's toast can be
        // reached.
        for (int i = 0; i < 10; i++) {
            ContentValues photo = new ContentValues();
            photo.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + i + ".png");
            photo.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // MediaStore assigns each insert a file path, read back from the DATA column; a real
            // 40×30 PNG is written there so the picker and upload find an image file.
            Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
            try (Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                File file = new File(row.getString(0));
                // The path's folders may not exist yet on the test file system.
                file.getParentFile().mkdirs();
                ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
            }
        }
    }

    @Test
    public void aServedOrderIsReviewedWithScoresTextAndNinePhotos() throws Exception {
        gallery();
        Activity review = review();
        // Scores alternate 5 - i % 2: 5, 4, 5, 4, 5, so the environment bar at index 1 gets 4,
        // stored as envScore "4.0".
        for (int i = 0; i < BARS.length; i++) ((RatingBar) review.findViewById(BARS[i])).setRating(5 - i % 2);
        ((TextView) review.findViewById(R.id.mEdit)).setText("手法专业，效果很好");
        RecyclerView photos = review.findViewById(R.id.mRecyclerView);
        // The photo grid shows only the add tile until a photo is chosen, so one child means it is
        // ready to be tapped.
        idleUntil("the add-photo tile", () -> photos.getChildCount() == 1);
        photos.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(review).getNextStartedActivityForResult();
        Activity picker = start(PhotoPickActivity.class, pick.intent);
        AdapterView<?> grid = picker.findViewById(R.id.mGridView);
        // All ten are tapped; the tenth is refused with the limit's toast, leaving nine chosen.
        for (int i = 0; i < 10; i++) grid.performItemClick(null, i, i);
        assertEquals("最多只能选择9张图片", ShadowToast.getTextOfLatestToast());
        picker.findViewById(R.id.mDone).performClick();
        // The picker's result is delivered by hand with RESULT_OK, so the review screen receives
        // the nine chosen photos.
        shadowOf(review).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        review.findViewById(R.id.mCommitBtn).performClick();
        // Committing moves the order to status "7", which signals the review has been saved.
        idleUntil("the review stored", () -> "7".equals(order("50008").get("status")));
        Map<String, Object> stored = Server.store().findOne("evaluates", "orderId", "50008");
        assertEquals("手法专业，效果很好", stored.get("evaluateContent"));
        assertEquals("4.0", stored.get("envScore"));
        // The stored image field is a comma-separated list with one entry per uploaded photo.
        assertEquals(9, ((String) stored.get("evaluateImg")).split(",").length);
    }

    @Test
    public void theReviewWantsEveryRatingAndText() {
        Activity review = review();
        View commit = review.findViewById(R.id.mCommitBtn);
        ((TextView) review.findViewById(R.id.mEdit)).setText("不错");
        // Four of the five bars rated, text present: commit stays disabled until the last bar is
        // rated.
        for (int i = 0; i < BARS.length - 1; i++) ((RatingBar) review.findViewById(BARS[i])).setRating(3);
        assertFalse(commit.isEnabled());
        ((RatingBar) review.findViewById(BARS[BARS.length - 1])).setRating(3);
        assertTrue(commit.isEnabled());
        ((TextView) review.findViewById(R.id.mEdit)).setText("");
        assertFalse(commit.isEnabled());
    }
}
