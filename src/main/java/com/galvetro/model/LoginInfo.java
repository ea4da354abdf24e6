/*
 * Carries the server's answer to a login, with every value held as a String; LoadActivity copies
 * it into UserInfo on success.
 */
package com.galvetro.model;

public class LoginInfo {
	//登录返回信息
	private String flag;
	private String downUrl;
	private String stu_name;
	/**
	 * stu_grade and stu_state stay text here, but LoadActivity parses both with Integer.parseInt,
	 * so they must hold decimal integers.
	 */
	private String stu_grade;
	/**
	 * LoadActivity stores stu_id as the user's webid.
	 */
	private String stu_id;
	private String stu_state;
	private String f_id;
	private String stu_year;
	/**
	 * phonecode goes to TitleAndPhoneApp after a successful login.
	 */
	private String phonecode;
	private String deposit;
	private String stu_infoid;

	/**
	 * LoadActivity treats only "1" as a successful login; any other value, including null, shows
	 * the wrong-password message.
	 */
	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getDownUrl() {
		return downUrl;
	}

	public void setDownUrl(String downUrl) {
		this.downUrl = downUrl;
	}

	public String getStu_name() {
		return stu_name;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}

	public String getStu_grade() {
		return stu_grade;
	}

	public void setStu_grade(String stu_grade) {
		this.stu_grade = stu_grade;
	}

	public String getStu_id() {
		return stu_id;
	}

	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}

	public String getStu_state() {
		return stu_state;
	}

	public void setStu_state(String stu_state) {
		this.stu_state = stu_state;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
	}

	public String getStu_year() {
		return stu_year;
	}

	public void setStu_year(String stu_year) {
		this.stu_year = stu_year;
	}

	public String getPhonecode() {
		return phonecode;
	}

	public void setPhonecode(String phonecode) {
		this.phonecode = phonecode;
	}

	public String getDeposit() {
		return deposit;
	}

	public void setDeposit(String deposit) {
		this.deposit = deposit;
	}

	public String getStu_infoid() {
		return stu_infoid;
	}

	public void setStu_infoid(String stu_infoid) {
		this.stu_infoid = stu_infoid;
	}
}
