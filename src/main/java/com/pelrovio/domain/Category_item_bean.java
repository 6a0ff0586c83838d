/*
 * Holds an id and a name as strings; the list adapters show the name of each.
 */
package com.pelrovio.domain;

/**
 * 单位或评选类别
 */
public class Category_item_bean {
	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
