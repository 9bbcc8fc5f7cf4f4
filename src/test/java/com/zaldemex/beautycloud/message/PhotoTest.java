/*
 * Runs the picker with an earlier pick and a limit of nine, and the pager with deleting on. It
 * checks the counters and the results each screen hands back. deviceImages returns paths newest
 * first, so images.get(0) is the first grid cell.
 */
package com.zaldemex.beautycloud.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.ui.photopick.ImageInfo;
import com.zaldemex.beautycloud.ui.photopick.ImagePagerActivity_;
import com.zaldemex.beautycloud.ui.photopick.PhotoPickActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The picker and the pager as the comment screen opens them: photos picked before, up to nine, deleting in the pager. */
public class PhotoTest extends MessageScreens {

    @Test
    public void pickerStartsFromThePhotosPickedBeforeAndTogglesPicks() throws Exception {
        List<String> images = deviceImages(3);
        ArrayList<ImageInfo> before = new ArrayList<>(Arrays.asList(new ImageInfo("file://" + images.get(0))));
        Activity picker = start(PhotoPickActivity.class, new Intent(app, PhotoPickActivity.class)
                .putExtra("EXTRA_MAX", 9).putExtra("EXTRA_PICKED", before));
        GridView grid = picker.findViewById(R.id.mGridView);
        TextView done = picker.findViewById(R.id.mDone);
        // Only the first cell, the earlier pick, shows its picked label; the others show no text.
        assertEquals(Arrays.asList("已选", "", ""), rows(grid));
        assertEquals("完成(1/9)", done.getText().toString());
        // Cell 0 is unpicked, then cells 2 and 1 are picked, which leaves 2 of 9.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        grid.performItemClick(null, 1, 1);
        assertEquals("完成(2/9)", done.getText().toString());
        done.performClick();
        @SuppressWarnings("unchecked")
        ArrayList<ImageInfo> picked = (ArrayList<ImageInfo>) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        // Results keep pick order, so image 2 comes before image 1.
        assertEquals("file://" + images.get(2), picked.get(0).path);
        assertEquals("file://" + images.get(1), picked.get(1).path);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
    }

    @Test
    public void pagerPagesThroughTheImagesAndGivesBackTheDeletedOnes() {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList("http://media.example/img/a.png",
                "http://media.example/img/b.png", "http://media.example/img/c.png"));
        Activity pager = start(ImagePagerActivity_.class, new Intent(app, ImagePagerActivity_.class)
                .putStringArrayListExtra("imageUrls", urls).putExtra("position", 1).putExtra("isDelete", true));
        TextView indicator = pager.findViewById(R.id.mIndicator);
        assertEquals("2/3", indicator.getText().toString());
        ((ViewPager) pager.findViewById(R.id.mViewPager)).setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());
        // Deleting the last image leaves two and shows the new last one as 2/2.
        pager.findViewById(R.id.mDelete).performClick();
        assertEquals("2/2", indicator.getText().toString());
        pager.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
        // Finishing returns only the deleted address, c.png.
        assertEquals(Arrays.asList("http://media.example/img/c.png"),
                shadowOf(pager).getResultIntent().getStringArrayListExtra("mDelUrls"));
        assertTrue(pager.isFinishing());
    }
}
