/*
 * Orders beauticians by their firstPY letter: equal letters compare as 0, "#" sorts after every
 * other value, and the rest use String.compareTo.
 */
package com.zaldemex.beautycloud.ui.profile.beautician;

import com.zaldemex.beautycloud.bean.beautician.MyBeauticianItemObject;

import java.util.Comparator;

public class PinyinBeauticianComparator implements Comparator<MyBeauticianItemObject> {
	@Override
	public int compare(MyBeauticianItemObject o1, MyBeauticianItemObject o2) {
		return o1.getFirstPY().equals(o2.getFirstPY()) ? 0 : o2.getFirstPY().equals("#") ? -1 : o1.getFirstPY().equals("#") ? 1 : o1.getFirstPY().compareTo(o2.getFirstPY());
	}
}
