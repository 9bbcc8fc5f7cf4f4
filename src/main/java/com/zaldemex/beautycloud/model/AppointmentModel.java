/*
 * Holds one user's booked or bought project as plain fields that are filled through setters and
 * read back through getters, with no checks or conversion. Every value except the picture list is
 * a String, so prices, totals and times stay in the text form they were set in. Nothing here
 * relates appointmentStatus to status or checks that they agree. Instances can be written with
 * Java serialization as long as img holds a serializable list.
 */
package com.zaldemex.beautycloud.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 预约对应的model: one booked or bought project of the user.
 */
public class AppointmentModel implements Serializable {
	private String order_id;
	private String item_id;
	private String appointmentStatus;
	private String beautician;
	private String status;
	private String type;
	/**
	 * Starts as an empty ArrayList, so getImg returns an empty list rather than null on a fresh
	 * object; setImg(null) undoes that.
	 */
	private List<String> img = new ArrayList<String>();
	private String title;
	/**
	 * price and total are kept as separate texts; nothing here computes total from price or checks
	 * that they match.
	 */
	private String price;
	private String total;
	/**
	 * Times are stored exactly as given; any parsing or formatting is up to the caller.
	 */
	private String expense_time;
	private String item_title;
	private String reserve_time;
	private String beauty;
	private String beautician_uid;

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public String getAppointmentStatus() {
		return appointmentStatus;
	}

	public void setAppointmentStatus(String appointmentStatus) {
		this.appointmentStatus = appointmentStatus;
	}

	public String getBeautician() {
		return beautician;
	}

	public void setBeautician(String beautician) {
		this.beautician = beautician;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Returns the stored list itself, so adding to the result changes this model's pictures.
	 */
	public List<String> getImg() {
		return img;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list show up
	 * here; a list type that is not Serializable makes writing this object with ObjectOutputStream
	 * fail.
	 */
	public void setImg(List<String> img) {
		this.img = img;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getExpense_time() {
		return expense_time;
	}

	public void setExpense_time(String expense_time) {
		this.expense_time = expense_time;
	}

	public String getItem_title() {
		return item_title;
	}

	public void setItem_title(String item_title) {
		this.item_title = item_title;
	}

	public String getReserve_time() {
		return reserve_time;
	}

	public void setReserve_time(String reserve_time) {
		this.reserve_time = reserve_time;
	}

	public String getBeauty() {
		return beauty;
	}

	public void setBeauty(String beauty) {
		this.beauty = beauty;
	}

	public String getBeautician_uid() {
		return beautician_uid;
	}

	public void setBeautician_uid(String beautician_uid) {
		this.beautician_uid = beautician_uid;
	}
}
