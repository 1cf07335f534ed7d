/*
 * Orders country entries by sort letter, putting "@" first and "#" last and comparing other
 * letters as strings; for example, "@" < "A" < "Z" < "#".
 */
package com.evvevia.sdk.utils;

import com.evvevia.sdk.adapter.PhoneCountryModel;

import java.util.Comparator;

/**
 * @Description: 字母排序
 * @function:比较函数
 */
public class PinyinComparator implements Comparator<PhoneCountryModel> {

	@Override
	public int compare(PhoneCountryModel o1, PhoneCountryModel o2) {
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			// A null sort letter on o1 throws NullPointerException before any branch is reached.
			return 0;
		} else if (o1.getSortLetters().equals("@")
				|| o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#")
				|| o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
