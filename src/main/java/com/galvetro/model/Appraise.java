/*
 * Plain bean for one row of an area evaluation: an id, a subject name, three double values and a
 * boolean flag.
 */
package com.galvetro.model;

public class Appraise {
	//区域评价
	private String id;
	private String subjectName;
	/**
	 * The doubles start at 0 and the flag at false until their setters run.
	 */
	private double score;
	private double z_score;
	private double percen;
	private boolean flag;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setZ_score(double z_score) {
		this.z_score = z_score;
	}

	public double getPercen() {
		return percen;
	}

	public void setPercen(double percen) {
		this.percen = percen;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
