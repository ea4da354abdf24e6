/*
 * Holds one page of results as a list of Object, which callers must cast, with an int count and a
 * size kept as text.
 */
package com.galvetro.model;

import java.util.List;

public class PageList {
	//分页数据
	private List<Object> list;
	private int count;
	private String size;

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}
}
