/*
 * Holds the server base addresses and the relative action names of the request endpoints as string
 * constants. Each base address ends with a slash and no action name starts with one, so joining a
 * base with an action gives a full request URL. The banner comments group the actions into main
 * server interfaces and growth handbook interfaces.
 */
package com.galvetro.model.utils;

public class URLPath {

	/**
	 * 同一箇爲德育服務器和學生成長手册服務器的地址是不同的
	 * */
	public static final String TuServer = "http://server.example/";
	/**
	 * growing and uc share one host and differ only in port, 8081 against 8082.
	 */
	public static final String growing = "http://203.0.113.10:8081/";
	public static final String uc = "http://203.0.113.10:8082/";

	/*--------------------------------------- 服务器接口 -------------------------------------*/

	// 用戶登陸
	public static final String login = "clientLogin.action";
	// 課表獲取
	public static final String timetable = "clientGetCourse.action";
	// 作業獲取
	public static final String getHomeworkList = "getHomeworkList.action";
	// 郵件信息
	public static final String getUnreadList = "getUnreadList.action";
	// 郵件信息
	public static final String exchangeMessage = "getMessageByStudentid.action";
	// 郵件信息
	public static final String sendMsg = "sendMsg.action";
	// 驗證版本
	public static final String validateVersion = "validateVersion.action";
	// 用戶提交幫助信息
	public static final String userMessage = "addMessageByClient.action";
	// 動態
	public static final String getPurpose = "getPurpose.action";

	// 检测年级
	public static final String getXiaoLv = "getXiaoLv.action";
	// 测试层次
	public static final String getModel = "getModel.action";
	// ucStatistics模块数据
	public static final String ucStatistics = "ucStatistics.action";
	// 注册
	public static final String reg = "register.action";
	// 添加好友
	public static final String addFriend = "addFriend.action";
	// 根據班級獲取排名
	public static final String appraiseByClass = "appraiseByClass.action";

	// 根據uid获得好友列表
	public static final String getFriendList = "getFriendList.action";

	// 通过手机号添加好友
	public static final String addFriendByCellphone = "addFriendByCellphone.action";
	// 根據分校名獲取排名
	public static final String areaAppraise = "areaAppraise.action";
	// 根據地區名獲取排名
	public static final String appraise = "appraise.action";
	// 根據用戶ID獲取詳細信息
	public static final String getStuInfoView = "getStuInfoView.action";

	// 獲得學生成績
	public static final String getStuResult = "getStuResult.action";
	// 獲取聯動列表--地區
	public static final String getAreaname = "getAreaname.action";
	// 獲取聯動列表--學校
	public static final String getSchoolname = "getSchoolname.action";
	// 学生成绩（德育服务器接口）
	public static final String userGetScore = "userGetScore.action";
	// 德育服务器返回的圖標碼
	public static final String bodong = "bodong.action";
	// 德育服务器返回的智慧指数
	public static final String wendingxing = "wendingxing.action";
	// 获取单科智力图
	public static final String getUserPlanModel = "getUserPlanModel.action";
	// 添加计划
	public static final String addStuPlan = "addStuPlan.action";
	// 更新计划
	public static final String updateStuPlan = "updateStuPlan.action";
	// 获取学生计划
	public static final String getStuPlanList = "getStuPlanList.action";

	// --------------课表---------------//
	// 學生課表
	public static final String getCoursetable = "getCoursetable.action";
	// 學生個人課表添加接口
	public static final String addCoursetable = "addCoursetable.action";
	// 學生個人課表完成後提交服務器接口
	public static final String updateCoursetable = "updateCoursetable.action";

	// ---------------考试-----------------//
	// 获取考试列表
	public static final String getExamList = "getExamList.action";
	// 获取成绩列表
	public static final String getResultList = "getResultList.action";
//	通过客户端学生获取考试信息
	public static final String getExamInfo = "getExamInfoByClientStudent.action";
//	通过客户端学生获取老师信息
	public static final String getTeacherInfo = "getTeacherInfoByClientStudent.action";
	// ---------------提示---------------//
	// 系统提示
	public static final String getSysTips = "getSysTips.action";

	/*------------------------------- 成长手册接口 ------------------------------*/

	// 添加个人成长手册

	public static final String addGrowingLog = "addGrowingLog.action";
	// 更新个人成长手册
	public static final String updateGrowingLog = "updateGrowingLog.action";
	// 獲取手册列表
	public static final String getPageListGrowingLog = "getPageListGrowingLog.action";
	// 获取个人成长手册信息
	public static final String getStuGrowingLogByid = "getStuGrowingLogByid.action";
	// 根据id删除一箇成长手册
	public static final String delStuGrowingLogByid = "delStuGrowingLogByid.action";
	// 用戶註冊
	public static final String clientregister = "clientregister.action";
	// 添加作业
	public static final String addStuHomework = "addStuHomework.action";
	// 获得版面信息
	public static final String getMessgeForHomework = "getMessgeForHomework.action";
	// 获得版面布局
	public static final String getLearnLayout = "getLearnLayout.action";
	// 获得重要信息
	public static final String importantMessage = "getInformation.action";
	// 获得客户端考试进步情况
	public static final String getPorgressInfoByExamid="getPorgressInfoByExamid.action";
	// 获得客户端日报
		public static final String getDailyReportForClient="getDailyReportForClient.action";
	// 发意见
	public static final String addUcFeedback = "addUcFeedback.action";
	// 成绩填写到课表
	public static final String addStuResult = "addStuResult.action";

	// getCourseList
	public static final String getCourseList = "getCourseList.action";

	// getWeekReprot
	public static final String getWeekReprot = "getWeekReprot.action";
	// 修改個人資料
	public static final String updateStuInfo = "updateStuInfo.action";
	// 学生获取周报列表
	public static final String getWeekReportListByStuid = "getWeekReportListByStuid.action";
	// 客户端用户更改修密码接口
	public static final String updateStuInfoPwd = "updateStuInfoPwd.action";
	// 获得课程列表
	public static final String getCourseListByGrade = "getCourseListByGrade.action";
	// 验证匹配用户名
	public static final String validateRepeat = "validateRepeat.action";
	//添加用户上传头像文件
	public static final String clientAddSave = "clientAddSave.action";
	//修改用户上传头像文件
	public static final String clientUpdateSave = "clientUpdateSave.action";
}
