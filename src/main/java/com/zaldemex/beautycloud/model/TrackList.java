/*
 * Holds one entry of a user's track as plain fields filled by setters. One class carries the
 * fields of several kinds of entry: text, images, video and forwards for posts, a subject, title
 * and logo, the detail user's face, name and id, and order data such as orderno, unitprice and
 * num. Nothing here checks which fields belong to which type or operate value. Every value is
 * stored as given, with no parsing.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * TA的轨迹对应的model: one entry of a user's track.
 */
public class TrackList implements Serializable {
	private String face;
	private String nickname;
	private String time;
	/**
	 * operate and type are free strings; this class does not limit them to any set of values.
	 */
	private String operate;
	private String type;
	private String key;
	private String content;
	/**
	 * Starts as an empty list, so getImg gives an empty list rather than null until setImg is
	 * given null.
	 */
	private List<String> img = new ArrayList<String>();
	private String subject;
	private String title;
	private String detailFace;
	private String detailUserName;
	private String detailUid;
	private String logo;
	private String video;
	private String thumb;
	/**
	 * Starts empty; the setter replaces the list reference with the caller's list, which is not
	 * copied.
	 */
	private List<TransmitContent> transmitContents = new ArrayList<TransmitContent>();
	private String cate;
	private String orderno;
	private String id;
	/**
	 * unitprice and num stay strings, so any arithmetic on them needs parsing by the caller.
	 */
	private String unitprice;
	private String num;
	private String detailSign;
	private String desc;

	public String getFace() {
		return face;
	}

	public void setFace(String face) {
		this.face = face;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOperate() {
		return operate;
	}

	public void setOperate(String operate) {
		this.operate = operate;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<String> getImg() {
		return img;
	}

	public void setImg(List<String> img) {
		this.img = img;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDetailFace() {
		return detailFace;
	}

	public void setDetailFace(String detailFace) {
		this.detailFace = detailFace;
	}

	public String getDetailUserName() {
		return detailUserName;
	}

	public void setDetailUserName(String detailUserName) {
		this.detailUserName = detailUserName;
	}

	public String getDetailUid() {
		return detailUid;
	}

	public void setDetailUid(String detailUid) {
		this.detailUid = detailUid;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public void setTransmitContents(List<TransmitContent> transmitContents) {
		this.transmitContents = transmitContents;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public void setOrderno(String orderno) {
		this.orderno = orderno;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUnitprice(String unitprice) {
		this.unitprice = unitprice;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setDetailSign(String detailSign) {
		this.detailSign = detailSign;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
