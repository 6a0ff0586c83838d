/*
 * One ranking row as strings; Rank_Adpter shows id, username, company and number, and unit_id has
 * no getter.
 */
package com.pelrovio.domain;

/**
 * 评选排行的一行; id is the rank shown.
 */
public class Rank_Other_bean {
	/**
	 * Kept as a String so that TextView.setText shows it as text; an int would be taken as a
	 * resource id.
	 */
	private String id;
	private String company;
	private String number;
	private String unit_id;
	private String username;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
