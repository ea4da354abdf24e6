/*
 * Plain bean for one weekly homework report: a course, a weeks value and the week's start and end,
 * all held as text.
 */
package com.galvetro.model;

public class Homework_Week {
	//作业周报
	private String reportid;
	private String course;
	private String weeks;
	/**
	 * weekstart and weekend are Strings, so no date parsing or range check happens here.
	 */
	private String weekstart;
	private String weekend;

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public String getCourse() {
		return course;
	}

	public void setCourse(String course) {
		this.course = course;
	}

	public String getWeeks() {
		return weeks;
	}

	public void setWeeks(String weeks) {
		this.weeks = weeks;
	}

	public String getWeekstart() {
		return weekstart;
	}

	public void setWeekstart(String weekstart) {
		this.weekstart = weekstart;
	}

	public String getWeekend() {
		return weekend;
	}

	public void setWeekend(String weekend) {
		this.weekend = weekend;
	}
}
