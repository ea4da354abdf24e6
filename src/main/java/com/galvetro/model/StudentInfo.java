/*
 * Holds one student's registration details as plain fields with paired getters and setters;
 * nothing validates or links them. The int fields webId, id, grade and state start at 0 and the
 * String fields at null, so an unset number cannot be told from a real 0.
 */
package com.galvetro.model;

public class StudentInfo {
    //学生注册信息
    private String stu_infoid;
    private String phone;
    private String name;
    /**
     * webId and id are separate ints, and no setter keeps them in step.
     */
    private int webId;
    private int id;
    /**
     * pwd is held as given in a String and returned unchanged by getPwd.
     */
    private String pwd;
    private String stu_year;
    /**
     * stu_grade (a String) and grade (an int) are stored independently; setting one leaves the
     * other as it was.
     */
    private String stu_grade;
    private int grade;
    private String stu_class;
    private String deposit;
    private String school;
    private int state;
    /**
     * f_id is a String, unlike the int id fields above.
     */
    private String f_id;
    private String area;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getStu_infoid() {
        return stu_infoid;
    }

    public void setStu_infoid(String stu_infoid) {
        this.stu_infoid = stu_infoid;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getStu_class() {
        return stu_class;
    }

    public void setStu_class(String stu_class) {
        this.stu_class = stu_class;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStu_year() {
        return stu_year;
    }

    public void setStu_year(String stu_year) {
        this.stu_year = stu_year;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getStu_grade() {
        return stu_grade;
    }

    public void setStu_grade(String stu_grade) {
        this.stu_grade = stu_grade;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWebId() {
        return webId;
    }

    public void setWebId(int webId) {
        this.webId = webId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getState() {
        return state;
    }

    /**
     * setState accepts any int; no allowed range is enforced here.
     */
    public void setState(int state) {
        this.state = state;
    }
}
