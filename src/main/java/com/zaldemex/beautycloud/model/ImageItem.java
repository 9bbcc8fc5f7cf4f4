package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 相册中的一张图片: its path on the device.
 */
public class ImageItem implements Serializable {
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}
}
