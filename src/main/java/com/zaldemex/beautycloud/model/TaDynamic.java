/*
 * Extends TaPublishedModel with its own picture list and a praised flag, so it carries everything
 * a published item has plus these two.
 */
package com.zaldemex.beautycloud.model;

import java.util.ArrayList;
import java.util.List;

/**
 * TA的动态对应的model: a published dynamic with its pictures and our praise state.
 */
public class TaDynamic extends TaPublishedModel {
	private List<String> dynamicImages = new ArrayList<String>();
	/**
	 * A primitive boolean, so it is false until setIsPraised(true) is called.
	 */
	private boolean isPraised;

	public List<String> getDynamicImages() {
		return dynamicImages;
	}

	public void setDynamicImages(List<String> dynamicImages) {
		this.dynamicImages = dynamicImages;
	}

	public boolean isPraised() {
		return isPraised;
	}

	public void setIsPraised(boolean isPraised) {
		this.isPraised = isPraised;
	}
}
