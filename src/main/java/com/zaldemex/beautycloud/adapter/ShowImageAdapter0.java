/*
 * Reuses all of ShowImageAdapter's grid and click logic and changes only which static list
 * getSelectList returns, so ticks here fill a separate selection.
 */
package com.zaldemex.beautycloud.adapter;

import android.app.Activity;

import com.zaldemex.beautycloud.model.Bimp;
import com.zaldemex.beautycloud.model.BimpModel;
import com.zaldemex.beautycloud.model.ImageItem;

import java.util.List;

/**
 * 同 ShowImageAdapter，勾选的图片放入 Bimp.drr0（证书照片）
 */
public class ShowImageAdapter0 extends ShowImageAdapter {

	public ShowImageAdapter0(Activity activity, List<ImageItem> imageItems) {
		super(activity, imageItems);
	}

	@Override
	protected List<BimpModel> getSelectList() {
		return Bimp.drr0;
	}
}
