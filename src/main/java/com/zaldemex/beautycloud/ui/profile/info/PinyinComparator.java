/*
 * Orders cities by their getFirstPY string, with "#" always sorting after every other value so
 * that group ends up last.
 */
package com.zaldemex.beautycloud.ui.profile.info;

import com.zaldemex.beautycloud.bean.profile.CityData;

import java.util.Comparator;

public class PinyinComparator implements Comparator<CityData> {

	@Override
	public int compare(CityData o1, CityData o2) {
		if (o1.getFirstPY().equals(o2.getFirstPY())) {
			return 0;
		} else if (o2.getFirstPY().equals("#")) {
			return -1;
		} else if (o1.getFirstPY().equals("#")) {
			return 1;
		} else {
			return o1.getFirstPY().compareTo(o2.getFirstPY());
		}
	}
}
