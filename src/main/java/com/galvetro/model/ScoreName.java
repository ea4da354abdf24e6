/*
 * Mutable record of one exam entry: id, name, grade, date and kinds are all strings, so ids and
 * grades compare and display as text, and nothing here parses or validates them.
 */
package com.galvetro.model;

public class ScoreName {
	//考试名称
	private String id;
	private String name;
	private String grade;
	private String date;
	private String kinds;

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

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getKinds() {
		return kinds;
	}

	public void setKinds(String kinds) {
		this.kinds = kinds;
	}
}
