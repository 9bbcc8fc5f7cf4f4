/*
 * Turns a picked image into a downscaled JPEG file in the app cache. scal calls decode twice. The
 * first pass reads bounds only, so PictureUtil can pick a sample size from the reported
 * dimensions. The second pass decodes the pixels at that size. The bitmap is then written at
 * quality 85 to a new temp file, and that File is returned.
 */
package com.zaldemex.beautycloud.ui.photopick;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zaldemex.beautycloud.util.PictureUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片缩放：把选中的图片按比例缩到长边不超过1280像素（PictureUtil.sampleSize），存成缓存目录里的jpg文件。
 */
public class PhotoOperate {
    private Context context;

    public PhotoOperate(Context context) {
        this.context = context;
    }

    /**
     * uri可以是content://、file://或不带scheme的文件路径；读不出图片时抛IOException。
     */
    public File scal(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels and returns null; it only fills outWidth and
        // outHeight for the sample-size choice.
        options.inJustDecodeBounds = true;
        decode(uri, options);
        options.inSampleSize = PictureUtil.sampleSize(options);
        // Must be cleared, or the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = decode(uri, options);
        // A null result on the full decode means the stream held no decodable image.
        if (bitmap == null) {
            throw new IOException("不是图片：" + uri);
        }
        File file = File.createTempFile("photo", ".jpg", context.getCacheDir());
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } finally {
            out.close();
            bitmap.recycle();
        }
        return file;
    }

    private Bitmap decode(Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? context.getContentResolver().openInputStream(uri)
                : new FileInputStream(uri.getPath());
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
