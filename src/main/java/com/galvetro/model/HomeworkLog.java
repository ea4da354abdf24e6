/*
 * Holds one homework record as plain text values, set and read through matching getters and
 * setters with no checks or conversions between them.
 */
package com.galvetro.model;

public class HomeworkLog {
	//做作业列表
	private String homeworkid;
	private String times;//做题时间
	private String complete;//完成状态
	/**
	 * Counts and rates are kept as String, so nothing here enforces a numeric range. Callers that
	 * need arithmetic must parse them and handle null, which every field starts as.
	 */
	private String  questioncount;//完成习题数
	private String accuracy;//正确率
	private String createtime;
	private String course;

	public String getHomeworkid() {
		return homeworkid;
	}


	public void setHomeworkid(String homeworkid) {
		this.homeworkid = homeworkid;
	}


	public String getTimes() {
		return times;
	}


	public void setTimes(String times) {
		this.times = times;
	}


	public String getComplete() {
		return complete;
	}


	public void setComplete(String complete) {
		this.complete = complete;
	}


	public String getQuestioncount() {
		return questioncount;
	}


	public void setQuestioncount(String questioncount) {
		this.questioncount = questioncount;
	}


	public String getAccuracy() {
		return accuracy;
	}


	public void setAccuracy(String accuracy) {
		this.accuracy = accuracy;
	}


	public String getCreatetime() {
		return createtime;
	}


	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}


	public String getCourse() {
		return course;
	}


	public void setCourse(String course) {
		this.course = course;
	}
	
}
