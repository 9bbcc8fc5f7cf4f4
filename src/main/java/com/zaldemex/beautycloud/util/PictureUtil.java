/*
 * Decodes a local image at a power-of-two sample size so its long side is at most 1280, then
 * compresses it to JPEG at quality 80 and returns it as Base64 without line breaks.
 */
package com.zaldemex.beautycloud.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 上传图片的处理
 */
public class PictureUtil {
    private static final int MAX_SIDE = 1280;

    /**
     * 本地图片（路径或 file:// 地址）缩到长边不超过 1280 像素，压成 JPEG 后转为 Base64 字符串
     */
    public static String bitmapToString(String path) {
        String file = path.startsWith("file://") ? Uri.parse(path).getPath() : path;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight; no pixels are allocated.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize(opts);
        Bitmap bitmap = BitmapFactory.decodeFile(file, opts);
        // Returns an empty string when the file cannot be decoded.
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 只读了尺寸（inJustDecodeBounds）的图片缩到长边不超过 1280 像素的 inSampleSize
     */
    public static int sampleSize(BitmapFactory.Options bounds) {
        int sample = 1;
        // Example: 4000x3000 gives 4000 > 1280, then 2000 > 1280, then 1000, so the sample is 4
        // and the result is 1000x750. An unreadable file reports -1 sizes and gives 1.
        while (Math.max(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }
}
