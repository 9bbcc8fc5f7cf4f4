/*
 * Holds one certificate: its name and an image string, both set and read through plain accessors
 * with no checks.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

/**
 * 证书对应的model: a certificate name and its picture.
 */
public class ProfileCertModel implements Serializable {
	private String name;
	private String img;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
