/*
 * Mutable record of one subject's result. The score and the class and grade averages are doubles,
 * while the date and the remaining values stay unparsed strings. Setters store what they are given
 * with no range or format checks, so an unset double reads 0.0 and an unset string reads null.
 */
package com.galvetro.model;

public class Score {
	//成绩
	private String subject;
	private double score;
	private double class_average;
	private double grade_average;
	private String date;
	/**
	 * scores, xiaolv, jihuascore and jihuadate are kept as text; nothing here converts them or
	 * ties them to the numeric score.
	 */
	private String scores;
	private String xiaolv;
	private String jihuascore;
	private String jihuadate;

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public double getClass_average() {
		return class_average;
	}

	public void setClass_average(double class_average) {
		this.class_average = class_average;
	}

	public double getGrade_average() {
		return grade_average;
	}

	public void setGrade_average(double grade_average) {
		this.grade_average = grade_average;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getScores() {
		return scores;
	}

	public void setScores(String scores) {
		this.scores = scores;
	}

	public String getXiaolv() {
		return xiaolv;
	}

	public void setXiaolv(String xiaolv) {
		this.xiaolv = xiaolv;
	}

	public String getJihuascore() {
		return jihuascore;
	}

	public void setJihuascore(String jihuascore) {
		this.jihuascore = jihuascore;
	}

	public String getJihuadate() {
		return jihuadate;
	}

	public void setJihuadate(String jihuadate) {
		this.jihuadate = jihuadate;
	}
}
