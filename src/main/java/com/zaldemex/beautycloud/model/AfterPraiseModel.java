/*
 * Holds up to five users in fixed numbered slots, each slot having a uid, an image URL, a user
 * name and a time, all Strings. The slots are separate fields rather than a list, so callers fill
 * or read them through each slot's own numbered getter and setter. A slot that was never set
 * returns null in all four fields. Nothing keeps the four fields of a slot consistent or the slots
 * in order; callers decide which slot holds which user.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;

public class AfterPraiseModel implements Serializable {

	/**
	 * This is slot 1; slots 2 to 5 repeat the same four-field group.
	 */
	private String uid1;
	private String userImageUrl1;
	private String userName1;
	private String time1;

	/**
	 * Adding a sixth slot would take four new fields and eight accessors in this same pattern.
	 */
	private String uid2;
	private String userImageUrl2;
	private String userName2;
	private String time2;

	private String uid3;
	private String userImageUrl3;
	private String userName3;
	private String time3;

	private String uid4;
	private String userImageUrl4;
	private String userName4;
	private String time4;

	private String uid5;
	private String userImageUrl5;
	private String userName5;
	private String time5;

	/**
	 * No slot index is computed anywhere, so a loop over slots has to call each numbered method by
	 * name.
	 */
	public String getUid1() {
		return uid1;
	}

	public void setUid1(String uid1) {
		this.uid1 = uid1;
	}

	public String getUserImageUrl1() {
		return userImageUrl1;
	}

	public void setUserImageUrl1(String userImageUrl1) {
		this.userImageUrl1 = userImageUrl1;
	}

	public String getUserName1() {
		return userName1;
	}

	public void setUserName1(String userName1) {
		this.userName1 = userName1;
	}

	/**
	 * The time is kept as the given text, with no parsing or format check.
	 */
	public String getTime1() {
		return time1;
	}

	public void setTime1(String time1) {
		this.time1 = time1;
	}

	public String getUid2() {
		return uid2;
	}

	public void setUid2(String uid2) {
		this.uid2 = uid2;
	}

	public String getUserImageUrl2() {
		return userImageUrl2;
	}

	public void setUserImageUrl2(String userImageUrl2) {
		this.userImageUrl2 = userImageUrl2;
	}

	public String getUserName2() {
		return userName2;
	}

	public void setUserName2(String userName2) {
		this.userName2 = userName2;
	}

	public String getTime2() {
		return time2;
	}

	public void setTime2(String time2) {
		this.time2 = time2;
	}

	public String getUid3() {
		return uid3;
	}

	public void setUid3(String uid3) {
		this.uid3 = uid3;
	}

	public String getUserImageUrl3() {
		return userImageUrl3;
	}

	public void setUserImageUrl3(String userImageUrl3) {
		this.userImageUrl3 = userImageUrl3;
	}

	public String getUserName3() {
		return userName3;
	}

	public void setUserName3(String userName3) {
		this.userName3 = userName3;
	}

	public String getTime3() {
		return time3;
	}

	public void setTime3(String time3) {
		this.time3 = time3;
	}

	public String getUid4() {
		return uid4;
	}

	public void setUid4(String uid4) {
		this.uid4 = uid4;
	}

	public String getUserImageUrl4() {
		return userImageUrl4;
	}

	public void setUserImageUrl4(String userImageUrl4) {
		this.userImageUrl4 = userImageUrl4;
	}

	public String getUserName4() {
		return userName4;
	}

	public void setUserName4(String userName4) {
		this.userName4 = userName4;
	}

	public String getTime4() {
		return time4;
	}

	public void setTime4(String time4) {
		this.time4 = time4;
	}

	public String getUid5() {
		return uid5;
	}

	public void setUid5(String uid5) {
		this.uid5 = uid5;
	}

	public String getUserImageUrl5() {
		return userImageUrl5;
	}

	public void setUserImageUrl5(String userImageUrl5) {
		this.userImageUrl5 = userImageUrl5;
	}

	public String getUserName5() {
		return userName5;
	}

	public void setUserName5(String userName5) {
		this.userName5 = userName5;
	}

	public String getTime5() {
		return time5;
	}

	public void setTime5(String time5) {
		this.time5 = time5;
	}

}
