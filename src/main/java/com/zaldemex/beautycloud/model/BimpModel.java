package com.zaldemex.beautycloud.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 选中的图片或视频: type 0 is a picture at url, type 1 a video at vedioPath with vedioBitmap
 * as its thumbnail.
 */
public class BimpModel implements Serializable {
	private int type;
	private String url;
	/**
	 * Not serialized: a Bitmap is not Serializable, and the pickers pass these lists as extras.
	 */
	private transient Bitmap vedioBitmap;
	private String vedioPath;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Bitmap getVedioBitmap() {
		return vedioBitmap;
	}

	public void setVedioBitmap(Bitmap vedioBitmap) {
		this.vedioBitmap = vedioBitmap;
	}

	public String getVedioPath() {
		return vedioPath;
	}

	public void setVedioPath(String vedioPath) {
		this.vedioPath = vedioPath;
	}
}
