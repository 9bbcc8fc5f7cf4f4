/*
 * Extends util.FileUtils to reuse its protected recursive delete and its cache helpers. Adds
 * clearing of the image folder, and JPEG, Base64 and size reduction for bitmaps and files to
 * upload.
 */
package com.zaldemex.beautycloud.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;

import com.zaldemex.beautycloud.config.Constants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 文件工具（图片缓存见 util.FileUtils），另有上传用的Base64编码和图片文件夹（外部存储下的 Constants.IMAGE_PATH）
 */
public class FileUtils extends com.zaldemex.beautycloud.util.FileUtils {

    /**
     * 清空图片文件夹
     */
    public static void deleteDir() {
        // The path is joined as a string, so Constants.IMAGE_PATH needs its own leading separator;
        // the folder itself is kept.
        delete(new File(Environment.getExternalStorageDirectory() + Constants.IMAGE_PATH));
    }

    /**
     * 图片转为JPEG的Base64字符串
     */
    public static String bitmaptoString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 produces the largest JPEG.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 降低JPEG质量直到不超过100KB
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Example: 250 KB at quality 100, 180 KB at 90 and 95 KB at 80 stops at 80. The loop also
        // stops at quality 10 even if the JPEG is still over 100 KB.
        while (out.size() > 100 * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] data = out.toByteArray();
        // The returned bitmap has the same pixel size and memory use as the input, only with JPEG
        // artefacts.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * 文件内容转为Base64字符串（如上传视频）
     */
    public static String encodeBase64File(String path) throws IOException {
        // The whole file is held in memory, then a Base64 copy about 4/3 its size is made; finally
        // closes the stream even when reading fails.
        InputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            in.close();
        }
    }
}
