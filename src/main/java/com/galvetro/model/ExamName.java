/*
 * Plain bean for one exam: an id and a name, with a boolean flag that starts false.
 */
package com.galvetro.model;

public class ExamName {
	//考试
	private String id;
	private String name;
	private boolean flag;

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

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
