/*
 * Collects one student's weekly report for one course: identity and week bounds, personal and
 * class time totals, three averages with image strings, four string arrays, and fourteen lettered
 * exercise groups. Every field is a boxed or reference type, so an unset value reads back as null
 * rather than zero. Each getter and setter pair only reads or assigns its own field. Nothing here
 * computes, validates or links one field to another, so any relation between them is kept by
 * whatever fills the object.
 */
package com.galvetro.model;

public class StuHomewrokWeeksReport {
	/**
	 * The four points arrays are stored by reference: a setter keeps the caller's array itself, so
	 * later changes to that array, or to one returned by a getter, show through in this report.
	 */
	private String[] points1;
	private String[] points2;
	private String[] points3;
	private String[] points4;
	/**
	 * image_d has no matching avg field, unlike image_a to image_c, which sit beside avg_a to
	 * avg_c. The class itself does not tie any image to any average.
	 */
	private String image_d;
	/**
	 * Averages are Double so a missing value can be told apart from 0.0. Unboxing a null one into
	 * a primitive double throws NullPointerException.
	 */
	private Double avg_a;
	private Double avg_b;
	private Double avg_c;
	private String image_a;
	private String image_b;
	private String image_c;
	/**
	 * Both time totals are plain Doubles with no unit conversion here. Comparing them needs a null
	 * check on each, since either may be unset.
	 */
	private Double mytimes;// 个人学习时间
	private Double statetimes;// 班级平均学习时间
	/**
	 * Exercise figures come in fourteen groups, named l, m, n and a through k. Each group has two
	 * Integer fields ending _a and _b and one Double ending _c. The groups are independent, and no
	 * total over them is kept.
	 */
	private Integer ex_attribute_l_a;// 卷卷网习题
	private Integer ex_attribute_l_b;
	/**
	 * _c is the only Double in each group, so it can hold a fraction, while _a and _b hold whole
	 * numbers. Nothing checks that _c agrees with the other two.
	 */
	private Double ex_attribute_l_c;
	private Integer ex_attribute_m_a;// 同步课程大考卷
	private Integer ex_attribute_m_b;
	private Double ex_attribute_m_c;
	private Integer ex_attribute_n_a;// 视频天地-视频习题（视频巩固）
	private Integer ex_attribute_n_b;
	private Double ex_attribute_n_c;
	/**
	 * stuid, id and weeks are Integer, not int, so a report built without them keeps null. Code
	 * that unboxes them, for example in arithmetic or a switch, must check first.
	 */
	private Integer stuid;
	private Integer id;
	private Integer weeks;
	/**
	 * The week bounds are free-form strings: no format is parsed and no check keeps weekstart
	 * before weekend.
	 */
	private String weekstart;
	private String weekend;
	/**
	 * course stores a numeric code, and setCourse accepts any value, including null or one outside
	 * the listed codes.
	 */
	private Integer course;// 学科信息：1：数学 2：语文 3：英语 4：物理 5：化学 6：生物 7：人文
	private Integer ex_attribute_a_a;// 同步课程学习卡练习
	private Integer ex_attribute_a_b;
	private Double ex_attribute_a_c;
	private Integer ex_attribute_b_a;// 电子课本练习题
	private Integer ex_attribute_b_b;
	private Double ex_attribute_b_c;
	private Integer ex_attribute_c_a; // 智能配套课程使用
	private Integer ex_attribute_c_b;
	private Double ex_attribute_c_c;
	private Integer ex_attribute_d_a; // 补缺专项练习练习
	private Integer ex_attribute_d_b;
	private Double ex_attribute_d_c;
	private Integer ex_attribute_e_a;// 每日7练
	private Integer ex_attribute_e_b;
	private Double ex_attribute_e_c;
	private Integer ex_attribute_f_a;// 知识清单练习
	private Integer ex_attribute_f_b;
	private Double ex_attribute_f_c;
	private Integer ex_attribute_g_a;// 考题变式题
	private Integer ex_attribute_g_b;
	private Double ex_attribute_g_c;
	private Integer ex_attribute_h_a;// 名校课堂单元练习题
	private Integer ex_attribute_h_b;
	private Double ex_attribute_h_c;
	private Integer ex_attribute_i_a;// 名校课堂周末加油
	private Integer ex_attribute_i_b;
	private Double ex_attribute_i_c;
	private Integer ex_attribute_j_a;// 直播习题
	private Integer ex_attribute_j_b;
	private Double ex_attribute_j_c;
	private Integer ex_attribute_k_a;// 知识导图练习题
	private Integer ex_attribute_k_b;
	private Double ex_attribute_k_c;

	/**
	 * Returns the stored array itself, not a copy, so a caller editing its elements edits this
	 * report.
	 */
	public String[] getPoints1() {
		return points1;
	}

	public void setPoints1(String[] points1) {
		this.points1 = points1;
	}

	public String[] getPoints2() {
		return points2;
	}

	public void setPoints2(String[] points2) {
		this.points2 = points2;
	}

	public String[] getPoints3() {
		return points3;
	}

	public void setPoints3(String[] points3) {
		this.points3 = points3;
	}

	public String[] getPoints4() {
		return points4;
	}

	public void setPoints4(String[] points4) {
		this.points4 = points4;
	}

	public String getImage_d() {
		return image_d;
	}

	public void setImage_d(String image_d) {
		this.image_d = image_d;
	}

	/**
	 * Returns null when setAvg_a was never called or was given null.
	 */
	public Double getAvg_a() {
		return avg_a;
	}

	public void setAvg_a(Double avg_a) {
		this.avg_a = avg_a;
	}

	public Double getAvg_b() {
		return avg_b;
	}

	public void setAvg_b(Double avg_b) {
		this.avg_b = avg_b;
	}

	public Double getAvg_c() {
		return avg_c;
	}

	public void setAvg_c(Double avg_c) {
		this.avg_c = avg_c;
	}

	public String getImage_a() {
		return image_a;
	}

	public void setImage_a(String image_a) {
		this.image_a = image_a;
	}

	public String getImage_b() {
		return image_b;
	}

	public void setImage_b(String image_b) {
		this.image_b = image_b;
	}

	public String getImage_c() {
		return image_c;
	}

	public void setImage_c(String image_c) {
		this.image_c = image_c;
	}

	/**
	 * getMytimes and getStatetimes return exactly the values given; no rounding or class
	 * comparison happens here.
	 */
	public Double getMytimes() {
		return mytimes;
	}

	public void setMytimes(Double mytimes) {
		this.mytimes = mytimes;
	}

	public Double getStatetimes() {
		return statetimes;
	}

	public void setStatetimes(Double statetimes) {
		this.statetimes = statetimes;
	}

	/**
	 * From here the accessors follow the field order: groups l, m and n first, then the identity
	 * and week fields, then groups a to k.
	 */
	public Integer getEx_attribute_l_a() {
		return ex_attribute_l_a;
	}

	public void setEx_attribute_l_a(Integer ex_attribute_l_a) {
		this.ex_attribute_l_a = ex_attribute_l_a;
	}

	public Integer getEx_attribute_l_b() {
		return ex_attribute_l_b;
	}

	public void setEx_attribute_l_b(Integer ex_attribute_l_b) {
		this.ex_attribute_l_b = ex_attribute_l_b;
	}

	public Double getEx_attribute_l_c() {
		return ex_attribute_l_c;
	}

	public void setEx_attribute_l_c(Double ex_attribute_l_c) {
		this.ex_attribute_l_c = ex_attribute_l_c;
	}

	public Integer getEx_attribute_m_a() {
		return ex_attribute_m_a;
	}

	public void setEx_attribute_m_a(Integer ex_attribute_m_a) {
		this.ex_attribute_m_a = ex_attribute_m_a;
	}

	public Integer getEx_attribute_m_b() {
		return ex_attribute_m_b;
	}

	public void setEx_attribute_m_b(Integer ex_attribute_m_b) {
		this.ex_attribute_m_b = ex_attribute_m_b;
	}

	public Double getEx_attribute_m_c() {
		return ex_attribute_m_c;
	}

	public void setEx_attribute_m_c(Double ex_attribute_m_c) {
		this.ex_attribute_m_c = ex_attribute_m_c;
	}

	public Integer getEx_attribute_n_a() {
		return ex_attribute_n_a;
	}

	public void setEx_attribute_n_a(Integer ex_attribute_n_a) {
		this.ex_attribute_n_a = ex_attribute_n_a;
	}

	public Integer getEx_attribute_n_b() {
		return ex_attribute_n_b;
	}

	public void setEx_attribute_n_b(Integer ex_attribute_n_b) {
		this.ex_attribute_n_b = ex_attribute_n_b;
	}

	public Double getEx_attribute_n_c() {
		return ex_attribute_n_c;
	}

	public void setEx_attribute_n_c(Double ex_attribute_n_c) {
		this.ex_attribute_n_c = ex_attribute_n_c;
	}

	public Integer getStuid() {
		return stuid;
	}

	public void setStuid(Integer stuid) {
		this.stuid = stuid;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	/**
	 * weeks is independent of weekstart and weekend; setting one does not update the others.
	 */
	public Integer getWeeks() {
		return weeks;
	}

	public void setWeeks(Integer weeks) {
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

	public Integer getCourse() {
		return course;
	}

	/**
	 * Setting course does not clear or change any exercise group. A report reused for another
	 * course keeps the old figures until each one is set again.
	 */
	public void setCourse(Integer course) {
		this.course = course;
	}

	public Integer getEx_attribute_a_a() {
		return ex_attribute_a_a;
	}

	public void setEx_attribute_a_a(Integer ex_attribute_a_a) {
		this.ex_attribute_a_a = ex_attribute_a_a;
	}

	public Integer getEx_attribute_a_b() {
		return ex_attribute_a_b;
	}

	public void setEx_attribute_a_b(Integer ex_attribute_a_b) {
		this.ex_attribute_a_b = ex_attribute_a_b;
	}

	public Double getEx_attribute_a_c() {
		return ex_attribute_a_c;
	}

	/**
	 * A Double setter takes a boxed value, so passing a primitive double autoboxes it, and passing
	 * null stores null.
	 */
	public void setEx_attribute_a_c(Double ex_attribute_a_c) {
		this.ex_attribute_a_c = ex_attribute_a_c;
	}

	public Integer getEx_attribute_b_a() {
		return ex_attribute_b_a;
	}

	public void setEx_attribute_b_a(Integer ex_attribute_b_a) {
		this.ex_attribute_b_a = ex_attribute_b_a;
	}

	public Integer getEx_attribute_b_b() {
		return ex_attribute_b_b;
	}

	public void setEx_attribute_b_b(Integer ex_attribute_b_b) {
		this.ex_attribute_b_b = ex_attribute_b_b;
	}

	public Double getEx_attribute_b_c() {
		return ex_attribute_b_c;
	}

	public void setEx_attribute_b_c(Double ex_attribute_b_c) {
		this.ex_attribute_b_c = ex_attribute_b_c;
	}

	public Integer getEx_attribute_c_a() {
		return ex_attribute_c_a;
	}

	public void setEx_attribute_c_a(Integer ex_attribute_c_a) {
		this.ex_attribute_c_a = ex_attribute_c_a;
	}

	public Integer getEx_attribute_c_b() {
		return ex_attribute_c_b;
	}

	public void setEx_attribute_c_b(Integer ex_attribute_c_b) {
		this.ex_attribute_c_b = ex_attribute_c_b;
	}

	public Double getEx_attribute_c_c() {
		return ex_attribute_c_c;
	}

	public void setEx_attribute_c_c(Double ex_attribute_c_c) {
		this.ex_attribute_c_c = ex_attribute_c_c;
	}

	public Integer getEx_attribute_d_a() {
		return ex_attribute_d_a;
	}

	public void setEx_attribute_d_a(Integer ex_attribute_d_a) {
		this.ex_attribute_d_a = ex_attribute_d_a;
	}

	public Integer getEx_attribute_d_b() {
		return ex_attribute_d_b;
	}

	public void setEx_attribute_d_b(Integer ex_attribute_d_b) {
		this.ex_attribute_d_b = ex_attribute_d_b;
	}

	public Double getEx_attribute_d_c() {
		return ex_attribute_d_c;
	}

	public void setEx_attribute_d_c(Double ex_attribute_d_c) {
		this.ex_attribute_d_c = ex_attribute_d_c;
	}

	public Integer getEx_attribute_e_a() {
		return ex_attribute_e_a;
	}

	public void setEx_attribute_e_a(Integer ex_attribute_e_a) {
		this.ex_attribute_e_a = ex_attribute_e_a;
	}

	public Integer getEx_attribute_e_b() {
		return ex_attribute_e_b;
	}

	public void setEx_attribute_e_b(Integer ex_attribute_e_b) {
		this.ex_attribute_e_b = ex_attribute_e_b;
	}

	public Double getEx_attribute_e_c() {
		return ex_attribute_e_c;
	}

	public void setEx_attribute_e_c(Double ex_attribute_e_c) {
		this.ex_attribute_e_c = ex_attribute_e_c;
	}

	public Integer getEx_attribute_f_a() {
		return ex_attribute_f_a;
	}

	public void setEx_attribute_f_a(Integer ex_attribute_f_a) {
		this.ex_attribute_f_a = ex_attribute_f_a;
	}

	public Integer getEx_attribute_f_b() {
		return ex_attribute_f_b;
	}

	public void setEx_attribute_f_b(Integer ex_attribute_f_b) {
		this.ex_attribute_f_b = ex_attribute_f_b;
	}

	public Double getEx_attribute_f_c() {
		return ex_attribute_f_c;
	}

	public void setEx_attribute_f_c(Double ex_attribute_f_c) {
		this.ex_attribute_f_c = ex_attribute_f_c;
	}

	public Integer getEx_attribute_g_a() {
		return ex_attribute_g_a;
	}

	public void setEx_attribute_g_a(Integer ex_attribute_g_a) {
		this.ex_attribute_g_a = ex_attribute_g_a;
	}

	public Integer getEx_attribute_g_b() {
		return ex_attribute_g_b;
	}

	public void setEx_attribute_g_b(Integer ex_attribute_g_b) {
		this.ex_attribute_g_b = ex_attribute_g_b;
	}

	public Double getEx_attribute_g_c() {
		return ex_attribute_g_c;
	}

	public void setEx_attribute_g_c(Double ex_attribute_g_c) {
		this.ex_attribute_g_c = ex_attribute_g_c;
	}

	public Integer getEx_attribute_h_a() {
		return ex_attribute_h_a;
	}

	public void setEx_attribute_h_a(Integer ex_attribute_h_a) {
		this.ex_attribute_h_a = ex_attribute_h_a;
	}

	public Integer getEx_attribute_h_b() {
		return ex_attribute_h_b;
	}

	public void setEx_attribute_h_b(Integer ex_attribute_h_b) {
		this.ex_attribute_h_b = ex_attribute_h_b;
	}

	public Double getEx_attribute_h_c() {
		return ex_attribute_h_c;
	}

	public void setEx_attribute_h_c(Double ex_attribute_h_c) {
		this.ex_attribute_h_c = ex_attribute_h_c;
	}

	/**
	 * As with every group, _a, _b and _c are set separately, so a partly filled group can hold
	 * null in some fields and numbers in others.
	 */
	public Integer getEx_attribute_i_a() {
		return ex_attribute_i_a;
	}

	public void setEx_attribute_i_a(Integer ex_attribute_i_a) {
		this.ex_attribute_i_a = ex_attribute_i_a;
	}

	public Integer getEx_attribute_i_b() {
		return ex_attribute_i_b;
	}

	public void setEx_attribute_i_b(Integer ex_attribute_i_b) {
		this.ex_attribute_i_b = ex_attribute_i_b;
	}

	public Double getEx_attribute_i_c() {
		return ex_attribute_i_c;
	}

	public void setEx_attribute_i_c(Double ex_attribute_i_c) {
		this.ex_attribute_i_c = ex_attribute_i_c;
	}

	public Integer getEx_attribute_j_a() {
		return ex_attribute_j_a;
	}

	public void setEx_attribute_j_a(Integer ex_attribute_j_a) {
		this.ex_attribute_j_a = ex_attribute_j_a;
	}

	public Integer getEx_attribute_j_b() {
		return ex_attribute_j_b;
	}

	public void setEx_attribute_j_b(Integer ex_attribute_j_b) {
		this.ex_attribute_j_b = ex_attribute_j_b;
	}

	public Double getEx_attribute_j_c() {
		return ex_attribute_j_c;
	}

	public void setEx_attribute_j_c(Double ex_attribute_j_c) {
		this.ex_attribute_j_c = ex_attribute_j_c;
	}

	public Integer getEx_attribute_k_a() {
		return ex_attribute_k_a;
	}

	public void setEx_attribute_k_a(Integer ex_attribute_k_a) {
		this.ex_attribute_k_a = ex_attribute_k_a;
	}

	public Integer getEx_attribute_k_b() {
		return ex_attribute_k_b;
	}

	public void setEx_attribute_k_b(Integer ex_attribute_k_b) {
		this.ex_attribute_k_b = ex_attribute_k_b;
	}

	/**
	 * Group k is the last field group. Adding a group means three fields plus a getter and setter
	 * for each, in the same Integer, Integer, Double pattern.
	 */
	public Double getEx_attribute_k_c() {
		return ex_attribute_k_c;
	}

	public void setEx_attribute_k_c(Double ex_attribute_k_c) {
		this.ex_attribute_k_c = ex_attribute_k_c;
	}

}
