/*
 * Mutable holder for a school's id and name, both kept as strings and returned exactly as set,
 * with no checks.
 */
package com.galvetro.model;

public class SchoolInfo {
	//学校
	private String school_id;
	private String school_name;

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
}
