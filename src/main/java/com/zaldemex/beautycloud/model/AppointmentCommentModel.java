/*
 * Serializable holder for one comment entry. It holds the type and key, the item id, the
 * commenter's uid, name and face image, the evaluation time, three score strings, the comment text
 * with its images, and the item's title, images and intro. Accessors only read or write fields, so
 * no score is parsed or combined here.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppointmentCommentModel implements Serializable {
	private String type;
	private String key;
	private String item_id;
	private String uid;
	private String customerName;
	private String customerFace;
	private String eval_time;
	/**
	 * e_score, s_score and x_score are separate Strings; any average or numeric check must parse
	 * them, and null means the score was never set.
	 */
	private String e_score;
	private String s_score;
	private String x_score;
	private String evaluateContent;
	/**
	 * Both image lists start empty, so their getters return non-null lists until a setter passes
	 * null; the setters store the caller's list itself.
	 */
	private List<String> evaluateImg = new ArrayList<String>();
	
	private String itemTitle;
	private List<String> itemImg = new ArrayList<String>();
	private String itemIntro;
	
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
	
	/**
	 * The accessor names keep the underscores of their fields, as getItem_id, getEval_time and the
	 * score getters show.
	 */
	public String getItem_id() {
		return item_id;
	}
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public String getCustomerFace() {
		return customerFace;
	}
	public void setCustomerFace(String customerFace) {
		this.customerFace = customerFace;
	}
	public String getEval_time() {
		return eval_time;
	}
	public void setEval_time(String eval_time) {
		this.eval_time = eval_time;
	}
	public String getE_score() {
		return e_score;
	}
	public void setE_score(String e_score) {
		this.e_score = e_score;
	}
	public String getS_score() {
		return s_score;
	}
	public void setS_score(String s_score) {
		this.s_score = s_score;
	}
	public String getX_score() {
		return x_score;
	}
	public void setX_score(String x_score) {
		this.x_score = x_score;
	}
	public String getEvaluateContent() {
		return evaluateContent;
	}
	public void setEvaluateContent(String evaluateContent) {
		this.evaluateContent = evaluateContent;
	}
	/**
	 * Returns the live list, so changes made by the caller alter this object.
	 */
	public List<String> getEvaluateImg() {
		return evaluateImg;
	}
	public void setEvaluateImg(List<String> evaluateImg) {
		this.evaluateImg = evaluateImg;
	}
	public String getItemTitle() {
		return itemTitle;
	}
	public void setItemTitle(String itemTitle) {
		this.itemTitle = itemTitle;
	}
	public List<String> getItemImg() {
		return itemImg;
	}
	public void setItemImg(List<String> itemImg) {
		this.itemImg = itemImg;
	}
	public String getItemIntro() {
		return itemIntro;
	}
	public void setItemIntro(String itemIntro) {
		this.itemIntro = itemIntro;
	}
	
	
}
