/*
 * Measures and empties the picture cache directory under the external storage root, walking
 * subdirectories recursively.
 */
package com.zaldemex.beautycloud.util;

import android.os.Environment;

import com.zaldemex.beautycloud.support.config.Constants;

import java.io.File;
import java.util.Locale;

/**
 * 图片缓存文件（外部存储下的 Constants.IMAGE_CATCH_PATH）
 */
public class FileUtils {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getPictureCacheDir() {
        return new File(Environment.getExternalStorageDirectory(), Constants.IMAGE_CATCH_PATH);
    }

    /**
     * 缓存大小，如 "1.25M"
     */
    public static String getPictureCacheSize() {
        // Example: 1310720 bytes / 1024 / 1024 = 1.25, giving "1.25M". Locale.US keeps the decimal
        // point as a dot.
        return String.format(Locale.US, "%.2fM", getSize(getPictureCacheDir()) / 1024f / 1024f);
    }

    public static void deletePictureCache() {
        delete(getPictureCacheDir());
    }

    /**
     * listFiles returns null for a plain file, so that file's length is counted; a directory sums
     * its children recursively. A missing path has length 0.
     */
    private static long getSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getSize(f);
        }
        return size;
    }

    /**
     * 删除目录下的所有文件，目录本身保留
     */
    protected static void delete(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Each child is emptied first because File.delete fails on a non-empty directory; the top
        // directory itself is not deleted.
        for (File f : files) {
            delete(f);
            f.delete();
        }
    }
}
