/*
 * Serializable holder for one picked image path, so lists of picks can travel in Intent extras.
 */
package com.zaldemex.beautycloud.ui.photopick;

import java.io.Serializable;

/**
 * 选中的一张图片：path是它的地址（文件路径或uri字符串），在Intent里整列传递。
 */
public class ImageInfo implements Serializable {
    public String path;

    public ImageInfo(String path) {
        this.path = path;
    }
}
