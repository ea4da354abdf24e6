/*
 * Mutable record of one study-plan entry. id and datetime are ints that read 0 until set, while
 * subjectid, subject, hour and year are strings that read null until set. hour stays text, so any
 * arithmetic on it needs the caller to parse it first.
 */
package com.galvetro.model;

public class SubjectHour {
	//学习计划
	private int id;
	private String subjectid;
	private String subject;
	private String hour;
	private int datetime;
	private String year;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSubjectid() {
		return subjectid;
	}

	public void setSubjectid(String subjectid) {
		this.subjectid = subjectid;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public int getDatetime() {
		return datetime;
	}

	public void setDatetime(int datetime) {
		this.datetime = datetime;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}
}
