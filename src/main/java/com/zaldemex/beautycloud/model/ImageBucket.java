package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册: one album of local pictures, its name and its pictures.
 */
public class ImageBucket implements Serializable {
	public String bucketName;
	public List<ImageItem> imageList = new ArrayList<ImageItem>();

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
	}

	public List<ImageItem> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImageItem> imageList) {
		this.imageList = imageList;
	}
}
