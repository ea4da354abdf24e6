/*
 * Plain bean for a student's registration record, with every value a String. SetActivity reads it
 * from the server, edits a few fields and sends the whole record back.
 */
package com.galvetro.model;

public class RegInfo {
	//学生注册信息
	private String id;
	private String stuname;
	/**
	 * SetActivity writes "0" or "1" from the sex spinner position, and reads "1" as 女 and anything
	 * else as 男.
	 */
	private String stusex;
	private String brondate;
	private String guardian;
	private String nation;
	private String idcard;
	private String grade;
	private String years;
	/**
	 * schoolname and schoolid are separate fields, and no link between them is kept here.
	 */
	private String schoolname;
	private String schoolid;
	/**
	 * SetActivity compares this value with the edited phone to decide whether the duplicate check
	 * and a login name change are needed.
	 */
	private String phone;
	private String pwd;
	private String classes;
	private String state;
	/**
	 * province_name and city_name must both be non-null for SetActivity to request the county
	 * list.
	 */
	private String province_name;
	private String city_name;
	/**
	 * area_name is matched against that list to preselect the county, and it is replaced by the
	 * chosen county on save.
	 */
	private String area_name;
	private String u_id;
	/**
	 * createtime, registerdate and enddate are held as text, and nothing here parses them.
	 */
	private String createtime;
	private String registerdate;
	private String enddate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStuname() {
		return stuname;
	}

	public void setStuname(String stuname) {
		this.stuname = stuname;
	}

	public String getStusex() {
		return stusex;
	}

	public void setStusex(String stusex) {
		this.stusex = stusex;
	}

	public void setBrondate(String brondate) {
		this.brondate = brondate;
	}

	public void setGuardian(String guardian) {
		this.guardian = guardian;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getYears() {
		return years;
	}

	public void setYears(String years) {
		this.years = years;
	}

	public String getSchoolname() {
		return schoolname;
	}

	public void setSchoolname(String schoolname) {
		this.schoolname = schoolname;
	}

	public String getSchoolid() {
		return schoolid;
	}

	public void setSchoolid(String schoolid) {
		this.schoolid = schoolid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getClasses() {
		return classes;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getU_id() {
		return u_id;
	}

	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getRegisterdate() {
		return registerdate;
	}

	public void setRegisterdate(String registerdate) {
		this.registerdate = registerdate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}
}
