package com.zaldemex.beautycloud.model;

/**
 * 我赞过的对应的model: a praised item, as a collected item plus the salon uid.
 */
public class ProfilePraiseModel extends CollectionModel {
	private String beautyUid;

	public String getBeautyUid() {
		return beautyUid;
	}

	public void setBeautyUid(String beautyUid) {
		this.beautyUid = beautyUid;
	}
}
