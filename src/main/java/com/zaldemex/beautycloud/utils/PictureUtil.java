/*
 * Inherits the upload encoding from util.PictureUtil and adds a box blur done in two passes: first
 * along each row, then along each column of the result.
 */
package com.zaldemex.beautycloud.utils;

import android.graphics.Bitmap;

/**
 * 图片处理（上传用的 bitmapToString 见 util.PictureUtil），另有模糊效果
 */
public class PictureUtil extends com.zaldemex.beautycloud.util.PictureUtil {

    /**
     * 均值模糊，radius 为模糊半径（像素）；canReuseInBitmap 为 true 时直接在原图上处理
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        // The copy is mutable; when reusing, sentBitmap itself must be mutable for setPixels.
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        // Rows are h lines of w pixels, step 1, each starting w apart; columns are w lines of h
        // pixels, step w, each starting 1 apart.
        blurLines(pix, h, w, 1, w, radius);
        blurLines(pix, w, h, w, 1, radius);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * 对 count 条线分别做均值：每条线 length 个像素，线内像素间隔 step，线与线间隔 lineStep
     */
    private static void blurLines(int[] pix, int count, int length, int step, int lineStep, int radius) {
        // Each line is copied first so every average uses the line's values from before this pass,
        // not ones already blurred.
        int[] line = new int[length];
        for (int l = 0; l < count; l++) {
            int start = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pix[start + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the ends, so edge pixels average fewer values, e.g.
                // radius 2 at i = 0 averages j = 0..2 with n = 3. Radius 0 leaves the image
                // unchanged.
                for (int j = Math.max(0, i - radius); j <= Math.min(length - 1, i + radius); j++) {
                    // The unsigned shift keeps alpha between 0 and 255 instead of letting it go
                    // negative.
                    a += line[j] >>> 24;
                    r += (line[j] >> 16) & 0xff;
                    g += (line[j] >> 8) & 0xff;
                    b += line[j] & 0xff;
                    n++;
                }
                pix[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
