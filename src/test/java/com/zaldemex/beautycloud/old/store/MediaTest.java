/*
 * Tests photo and video picking and preview screens on a device set up by device(): three small
 * JPEG files in two albums, registered as media rows and loaded into AlbumHelper. Picked items
 * live in the static lists Bimp.drr and Bimp.drr0, which device clears before each test. Previews
 * built over those lists are kept in previews and torn down by closePreviews after the test. cell
 * lays a grid out at phone size, so its children exist before they are tapped.
 */
package com.zaldemex.beautycloud.old.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.zaldemex.beautycloud.MediaStoreRows;
import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.activity.ImagePriviewActivity;
import com.zaldemex.beautycloud.activity.ImagePriviewActivity0;
import com.zaldemex.beautycloud.activity.NetPhotoDisplayActivity;
import com.zaldemex.beautycloud.activity.ShowImageActivity;
import com.zaldemex.beautycloud.activity.ShowImageActivity0;
import com.zaldemex.beautycloud.activity.ShowVedioActivity;
import com.zaldemex.beautycloud.activity.TakeVedioActivity;
import com.zaldemex.beautycloud.activity.VideoPlayerActivity;
import com.zaldemex.beautycloud.fragment.ImageFragment;
import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.utils.AlbumHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The photo pickers (the device's albums and camera), the previews of picked photos and videos, the video player, the web photo pages. */
public class MediaTest extends OldStoreTest {
    /**
     * Paths of the files written by device, in the order written.
     */
    private final List<String> photos = new ArrayList<>();
    /**
     * Controllers of the previews opened in this test, so closePreviews can tear them down.
     */
    private final List<ActivityController<?>> previews = new ArrayList<>();

    /** A device with an SD card whose media store holds two camera photos and one saved from a chat app. */
    @Before
    public void device() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The picked lists are static and outlive a test, so each test starts them empty.
        Bimp.drr.clear();
        Bimp.drr0.clear();
        List<Object[]> media = new ArrayList<>();
        // Each entry is file name, bucket id and album name. The two camera photos share bucket 1.
        for (String[] p : new String[][]{{"IMG_2.jpg", "1", "Camera"}, {"IMG_1.jpg", "1", "Camera"}, {"chat.jpg", "2", "WeiXin"}}) {
            photos.add(jpeg(new File(app.getExternalFilesDir(null), p[0])));
            media.add(new Object[]{photos.get(photos.size() - 1), p[1], p[2]});
        }
        MediaStoreRows.register(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, media);
        // The helper is initialised and its albums built only after the rows are registered, so it
        // sees these three photos.
        AlbumHelper.getHelper().init(app);
        AlbumHelper.getHelper().getImagesBucketList(true);
    }

    /** A preview of the shared picked lists, closed after the test (its pager must not outlive them). */
    private <T extends android.app.Activity> T preview(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        previews.add(c);
        return c.get();
    }

    @After
    public void closePreviews() {
        // Each preview is paused, stopped and destroyed in turn, following the lifecycle order.
        for (ActivityController<?> c : previews) c.pause().stop().destroy();
    }

    private static String jpeg(File f) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 16 × 12 bitmap compressed as JPEG at quality 90 gives a small file that decodes as
            // an image.
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    /** The grid's cell at position, the grid laid out on a phone's screen. */
    private static View cell(GridView grid, int position) {
        // A GridView creates child views only on layout, so it is measured and laid out at 720 ×
        // 1280 first. getChildAt takes a child index, hence the position minus the first visible
        // position.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    private static BimpModel picked(int type, String path) {
        BimpModel m = new BimpModel();
        m.setType(type);
        // Type 0 sets the url, and any other type sets the video path instead.
        if (type == 0) m.setUrl(path);
        else m.setVedioPath(path);
        return m;
    }

    @Test
    public void photosArePickedFromTheAlbumsIntoThePostsPictures() {
        ShowImageActivity pick = start(ShowImageActivity.class);
        GridView grid = pick.findViewById(R.id.showImageGridView);
        // Four cells over three photos, and cell 0 has no check box. Checking cell 2 picks
        // photos.get(1), so cell n holds photo n − 1.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals(View.GONE, cell(grid, 0).findViewById(R.id.checkBox).getVisibility());
        tap(cell(grid, 2).findViewById(R.id.checkBox));
        assertEquals(Arrays.asList(photos.get(1)), urls(Bimp.drr));
        tap(pick, R.id.topTitle);
        android.widget.ListView albums = popup().findViewById(R.id.listview_popwindow);
        // The album popup's first row reads 4, followed by each album with its count.
        assertEquals(Arrays.asList("相机胶卷", "4", "Camera", "2", "WeiXin", "1"), shown(rows(albums)));
        // Choosing the WeiXin album sets the title and narrows the grid to its one photo.
        albums.performItemClick(rows(albums).get(2), 2, 0);
        assertEquals("WeiXin", text(pick, R.id.title));
        assertEquals(1, grid.getAdapter().getCount());
        // Tapping a cell, or the preview button, opens the preview. Next step closes the picker
        // and keeps the pick made before the album changed.
        grid.performItemClick(cell(grid, 0), 0, 0);
        assertEquals(new ComponentName(pick, ImagePriviewActivity.class), started(pick).getComponent());
        tap(pick, R.id.preview);
        assertEquals(ImagePriviewActivity.class.getName(), started(pick).getComponent().getClassName());
        tap(pick, R.id.nextStep);
        assertTrue(pick.isFinishing());
        assertEquals(Arrays.asList(photos.get(1)), urls(Bimp.drr));
    }

    @Test
    public void aPhotoTakenWithTheCameraJoinsTheLicencePhotosOrNoneWithoutAnSdCard() throws IOException {
        ShowImageActivity0 pick = start(ShowImageActivity0.class);
        GridView grid = pick.findViewById(R.id.showImageGridView);
        // With storage removed, tapping the first cell only shows the no-storage toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        grid.performItemClick(cell(grid, 0), 0, 0);
        assertEquals("没有储存卡", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        grid.performItemClick(cell(grid, 0), 0, 0);
        Intent camera = shadowOf(pick).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent names the output file. Writing a JPEG there and returning RESULT_OK
        // adds that path to Bimp.drr0 only and finishes the picker.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(out.getPath()));
        shadowOf(pick).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertTrue(pick.isFinishing());
        assertEquals(Arrays.asList(out.getPath()), urls(Bimp.drr0));
        assertTrue(Bimp.drr.isEmpty());

        ShowImageActivity0 again = start(ShowImageActivity0.class);
        // The preview button of this picker opens the other preview activity.
        assertEquals(ImagePriviewActivity0.class.getName(), tapped(again, R.id.preview).getComponent().getClassName());
    }

    @Test
    public void aPickedVideoIsPreviewedAndPlayedUntilItEnds() {
        Bimp.drr.add(picked(1, "/sdcard/zaldemex/clip.mp4"));
        // The preview starts with preview_postion -1. With one video item, the video flag is
        // visible.
        Intent intent = new Intent(app, ImagePriviewActivity.class).putExtra("preview_postion", -1);
        ImagePriviewActivity preview = preview(ImagePriviewActivity.class, intent);
        assertEquals(View.VISIBLE, preview.findViewById(R.id.vedioFlag).getVisibility());
        VideoPlayerActivity player = opens(preview, R.id.vedioFlag, VideoPlayerActivity.class);
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("/sdcard/zaldemex/clip.mp4", shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
        // Firing the completion listener by hand ends playback, and the player finishes.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }

    @Test
    public void picturesPickedArePreviewedFromTheOneTapped() {
        Bimp.drr0.addAll(Arrays.asList(picked(0, photos.get(0)), picked(0, photos.get(1)), picked(0, photos.get(2))));
        // Opened at position 0 over three pictures, the pager's current item is 1. The video flag
        // is hidden for photos.
        ImagePriviewActivity0 preview = preview(ImagePriviewActivity0.class, new Intent(app, ImagePriviewActivity0.class).putExtra("preview_postion", 0));
        ViewPager pager = preview.findViewById(R.id.mViewPager);
        assertEquals(Arrays.asList(3, 1, View.GONE), Arrays.asList(pager.getAdapter().getCount(), pager.getCurrentItem(),
                preview.findViewById(R.id.vedioFlag).getVisibility()));
    }

    @Test
    public void aWebPhotoPageShowsItsPictureNumberAndText() {
        NetPhotoDisplayActivity photo = start(NetPhotoDisplayActivity.class, new Intent(app, NetPhotoDisplayActivity.class)
                .putStringArrayListExtra("urls", new ArrayList<>(Arrays.asList("http://media.example/img/a.png", "http://media.example/img/b.png")))
                .putExtra("postion", 1).putExtra("title", "悦美美容会所").putExtra("content", "店内环境"));
        // A one-slot array lets the lambda hand back the page view it finds.
        View[] page = new View[1];
        idleUntil("the second picture", () -> {
            // Pager pages are fragments. The wait ends when one has a view whose number reads 2/2,
            // the page for postion 1 of two urls.
            for (android.support.v4.app.Fragment f : photo.getSupportFragmentManager().getFragments()) {
                if (f instanceof ImageFragment && f.getView() != null && text(f.getView(), R.id.number).equals("2/2")) page[0] = f.getView();
            }
            return page[0] != null;
        });
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(Arrays.asList("悦美美容会所", "店内环境"), Arrays.asList(text(page[0], R.id.beautysalonName), text(page[0], R.id.contentTv)));
    }

    @Test
    public void theVideoScreensWithoutAJobOnlyOpen() {
        // Only opening is checked: one screen has its progress view, and the other does not finish
        // itself.
        assertNotNull(start(TakeVedioActivity.class).findViewById(R.id.recorderProgress));
        assertFalse(start(ShowVedioActivity.class).isFinishing());
    }

    private static List<String> urls(List<BimpModel> picked) {
        // Collects each picked item's url in list order. Items built by picked with a non-zero
        // type leave the url unset.
        List<String> out = new ArrayList<>();
        for (BimpModel m : picked) out.add(m.getUrl());
        return out;
    }
}
