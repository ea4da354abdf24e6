/*
 * Carries per-subject study figures as doubles alongside the same-grade averages they are compared
 * with. Every field starts at 0.0, and no value here is computed from another.
 */
package com.galvetro.model;

public class LearningEffect {

	private double hour;// 门科目时长
	private String subject;// 学科
	private double score;// 成绩
	/**
	 * Efficiency is stored as given, not derived from hour and score, so a caller that changes
	 * either of those must set it again itself.
	 */
	private double subject_efficiency;// 科目的学习效率
	private double average_score;// 同年级平均成绩
	private double average_efficiency;// 同年级学习效率

	public double getHour() {
		return hour;
	}

	public void setHour(double hour) {
		this.hour = hour;
	}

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

	public double getSubject_efficiency() {
		return subject_efficiency;
	}

	public void setSubject_efficiency(double subject_efficiency) {
		this.subject_efficiency = subject_efficiency;
	}

	public double getAverage_score() {
		return average_score;
	}

	public void setAverage_score(double average_score) {
		this.average_score = average_score;
	}

	public double getAverage_efficiency() {
		return average_efficiency;
	}

	public void setAverage_efficiency(double average_efficiency) {
		this.average_efficiency = average_efficiency;
	}

}
