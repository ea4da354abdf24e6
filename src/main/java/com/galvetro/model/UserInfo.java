/*
 * Mutable record of the logged-in user as the local user_info row holds it. AppSupport fills every
 * field from the server's login answer and stores the object through SqlDao.add. stu_grade and
 * stu_state are ints parsed there from the answer's strings, so a non-numeric answer fails before
 * anything is stored.
 */
package com.galvetro.model;

public class UserInfo {
	//登录用户信息
	private int id;
	private String loginName;
	private String passWord;
	/**
	 * Filled from the login answer's stu_id. ExchangeMessageActivityTest replaces it with an id
	 * the school server does not know to make the teacher request fail, so requests made for this
	 * student carry it.
	 */
	private String webid;
	private int stu_state;
	private String stu_year;
	private int stu_grade;
	private String stu_name;
	private String f_id;
	private String deposit;
	private String stu_infoid;

	public void setId(int id) {
		this.id = id;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}

	public String getWebid() {
		return webid;
	}

	public void setWebid(String webid) {
		this.webid = webid;
	}

	public int getStu_state() {
		return stu_state;
	}

	public void setStu_state(int stu_state) {
		this.stu_state = stu_state;
	}

	public String getStu_year() {
		return stu_year;
	}

	public void setStu_year(String stu_year) {
		this.stu_year = stu_year;
	}

	public int getStu_grade() {
		return stu_grade;
	}

	public void setStu_grade(int stu_grade) {
		this.stu_grade = stu_grade;
	}

	public String getStu_name() {
		return stu_name;
	}

	public void setStu_name(String stu_name) {
		this.stu_name = stu_name;
	}

	public String getF_id() {
		return f_id;
	}

	public void setF_id(String f_id) {
		this.f_id = f_id;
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
