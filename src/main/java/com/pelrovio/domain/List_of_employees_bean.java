/*
 * Holds one employee entry as ten string fields, each written through its setter. No field is
 * checked or converted, so whatever a caller sets, null included, is returned as is by the
 * getters.
 */
package com.pelrovio.domain;

/**
 * 参评员工
 */
public class List_of_employees_bean {
	/**
	 * id, unit_id and createtime have setters but no getter, so once set they cannot be read back
	 * through this class.
	 */
	private String id;
	private String username;
	private String mobile;
	private String company;
	private String unit_id;
	private String classid;
	private String content;
	private String createtime;
	private String image;
	private String number;

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setUnit_id(String unit_id) {
		this.unit_id = unit_id;
	}

	public String getClassid() {
		return classid;
	}

	public void setClassid(String classid) {
		this.classid = classid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
