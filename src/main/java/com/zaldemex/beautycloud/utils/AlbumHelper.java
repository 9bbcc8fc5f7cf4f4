/*
 * A process-wide singleton that reads every external image from the media store and groups the
 * images by folder. init must be called with a context before the first getImagesBucketList. The
 * result is cached until a refresh is requested. The query sorts by modification date, newest
 * first, and the LinkedHashMap keeps first-seen order, so the album holding the newest image comes
 * first and images inside each album are newest first.
 */
package com.zaldemex.beautycloud.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.zaldemex.beautycloud.model.ImageBucket;
import com.zaldemex.beautycloud.model.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 相册帮助类：从媒体库读出手机图片，按相册（文件夹）分组，最新的在前。
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    private Context context;
    /**
     * Replaced with a new list on each rebuild, so a list returned earlier is not changed by a
     * later refresh.
     */
    private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
    private boolean hasBuildImagesBucketList = false;

    private AlbumHelper() {
    }

    public static AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * @param refresh true时重新读取媒体库，否则沿用上次读出的相册
     */
    public List<ImageBucket> getImagesBucketList(boolean refresh) {
        if (refresh || !hasBuildImagesBucketList) {
            buildImagesBucketList();
        }
        return bucketList;
    }

    private void buildImagesBucketList() {
        LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
        // The column order fixes the cursor indices used below: 0 is the path, 1 the bucket id, 2
        // the display name.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor produces an empty list that is still marked as built.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Grouping is by bucket id rather than by name, so two folders with the same
                // display name stay separate.
                String bucketId = cursor.getString(1);
                ImageBucket bucket = buckets.get(bucketId);
                if (bucket == null) {
                    bucket = new ImageBucket();
                    bucket.setBucketName(cursor.getString(2));
                    buckets.put(bucketId, bucket);
                }
                ImageItem item = new ImageItem();
                item.setImagePath(cursor.getString(0));
                bucket.getImageList().add(item);
            }
            cursor.close();
        }
        bucketList = new ArrayList<ImageBucket>(buckets.values());
        hasBuildImagesBucketList = true;
    }
}
