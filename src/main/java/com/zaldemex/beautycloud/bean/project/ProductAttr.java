/*
 * Name and value pair for one service specification, with a static parser that turns a JSON array
 * of objects holding name and value keys into a list of them.
 */
package com.zaldemex.beautycloud.bean.project;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 服务规格实体
 */
public class ProductAttr implements Serializable {
	private String name;
	private String value;

	/**
	 * Returns one ProductAttr per element in array order, or an empty list for an empty array. A
	 * missing name or value key throws JSONException and discards the whole list.
	 */
	public static List<ProductAttr> parseProductAttr(JSONArray jsonArray) throws JSONException {
		List<ProductAttr> productAttrList = new ArrayList<ProductAttr>();
		for (int i = 0; i < jsonArray.length(); i++) {
			ProductAttr productAttr = new ProductAttr();
			productAttr.setName(jsonArray.getJSONObject(i).getString("name"));
			productAttr.setValue(jsonArray.getJSONObject(i).getString("value"));
			productAttrList.add(productAttr);
		}
		return productAttrList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
