/*
 * Plain bean for one row of the phone country list, with every field null until its setter is
 * called. The sort letter lets rows be grouped and ordered by index letter.
 */
package com.evvevia.sdk.adapter;

/**
 * 手机号国家/地区: name, dialling code and the letter it is sorted under
 */
public class PhoneCountryModel {
	private String countryName;
	private String countryCode;
	private String sortLetters;

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
