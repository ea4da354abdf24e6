/*
 * Mutable record of one contact, in which only id is numeric and the string fields are stored
 * unchecked. ExchangeParentActivityTest gets these objects from getFriendList and finds an entry
 * by comparing getId with another student's numeric id, so id must hold the same number the server
 * uses for that person.
 */
package com.galvetro.model;

public class Teacher {
	//老师
	private int id;
	private String name;
	private String subjectName;
	private String mobileNum;
	private String classNum;
	private String deposit_type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getMobileNum() {
		return mobileNum;
	}

	public void setMobileNum(String mobileNum) {
		this.mobileNum = mobileNum;
	}

	public String getClassNum() {
		return classNum;
	}

	public void setClassNum(String classNum) {
		this.classNum = classNum;
	}

	public String getDeposit_type() {
		return deposit_type;
	}

	public void setDeposit_type(String deposit_type) {
		this.deposit_type = deposit_type;
	}
}
