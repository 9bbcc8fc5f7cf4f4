/*
 * Reuses the product image grid adapter unchanged for a salon's photo list, passing the activity
 * and the list straight to it.
 */
package com.zaldemex.beautycloud.ui.find.beauty;

import android.app.Activity;

import com.zaldemex.beautycloud.ui.home.project.ProjectDetailProductDetailImageAdapter;

import java.util.List;

/**
 * 美容院内部相册的图片格子：与产品图片格子相同，点一张打开图片浏览。
 */
public class BeautyInfoPhotoAdapter extends ProjectDetailProductDetailImageAdapter {

    public BeautyInfoPhotoAdapter(Activity activity, List<String> beautyPic) {
        super(activity, beautyPic);
    }
}
