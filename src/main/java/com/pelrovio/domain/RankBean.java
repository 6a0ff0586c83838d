/*
 * Holds a name and a phone number as strings, set and read through plain accessors without checks.
 */
package com.pelrovio.domain;

/**
 * 排行榜的一行
 */
public class RankBean {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
