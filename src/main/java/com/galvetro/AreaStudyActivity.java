/*
 * Shows how the student's score in one exam and subject compares with other students, as a
 * two-slice dial chart and a sentence. onCreate loads the stored user, builds the exam list and
 * the labels `srt` in the same order, then searches for the first exam with Chinese data and draws
 * it through getValue2. If the user state is non-zero, exams come from the score-name request and
 * their grade and term are parsed from the name; otherwise they come from the course list. Tapping
 * the exam or subject label opens a single-choice dialog that repeats the request and redraws.
 * Each request first shows the progress dialog `infopd`, and every later path dismisses it.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetro.model.Appraise;
import com.galvetro.model.ExamName;
import com.galvetro.model.GetData;
import com.galvetro.model.Score;
import com.galvetro.model.ScoreName;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.ui_util.StudyUtil;
import com.galvetro.utils.MathExtend;
import com.galvetro.utils.ShowAchartengine;
import com.galvetro.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AreaStudyActivity extends Activity implements View.OnClickListener {
	private TextView dis_title;
	private Button dis_back;
	private TextView dis_teacher;
	private LinearLayout homebutton;

	private LinearLayout layoutVISIBLE;
	private LinearLayout layoutGONE;

	// 数据库
	private SqlDao dao;

	// 获取数据
	GetData getData;

	/**
	 * Replaced by each run of dailrun, so a dismiss only reaches the most recent progress dialog.
	 */
	private ProgressDialog infopd;

	LinearLayout containerBody;
	LinearLayout containerBody_1;

	TextView selece_score2;
	TextView select_subject2;

	
	private TextView appraise_text;
	
	List<String> subNameList;
	List<String> subNameList2;

	List<ScoreName> scoreNameList = null;

	/**
	 * Exams in display order; index i here matches srt[i] and the `which` of the exam dialog.
	 */
	List<ScoreName> scoreNameList2 = new ArrayList<ScoreName>();

	List<ExamName> scoreNameList3 = null;

	HashMap<String, String> subject;

	Appraise appraise;
	HashMap<String, Appraise> map3_2;

	/**
	 * Subject labels for the subject dialog, chosen from the student's grade in onCreate.
	 */
	String[] str2;
	/**
	 * Exam labels, filled in the same order as scoreNameList2.
	 */
	String[] srt;

	int grade_view1;

	String[] str4;
	String[] years = null;
	
	ScoreName scoreName = null;
	ScoreName scoreName2 = null;

	// 参数传递
	String webid;

	String stu_year;

	String stuname;

	int grade;

	/**
	 * Set to the same stored grade as `grade`; it picks the subject lists, while `grade` picks how
	 * exam names are split.
	 */
	int year;

	/**
	 * A non-zero value selects the score-name exam list and query mode "0"; zero selects the
	 * course list and mode "1".
	 */
	int stu_state;

	/**
	 * Grade and type id of the exam shown now; the subject dialog reuses them with scoreName's
	 * date.
	 */
	String select_grade;
	String select_type;

	int state = 0;

	int state2 = 0;

	int scoreNameListItem = 0;

	// 选择科目
	String subname = "";
	
	/**
	 * False only when the screen is exactly 480 pixels high; passed on to the chart builder.
	 */
	boolean heightBl = true;
	
	Handler cwjHandler = new Handler();
	
	/**
	 * Turns a grade number into its display label for course-list exams.
	 */
	StudyUtil stuUtil = new StudyUtil();

	HashMap<String, Double> map4 = null;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.area_study_layout);

		// 定义变量
		dis_title = (TextView) this.findViewById(R.id.dis_title);
		dis_teacher = (Button) this.findViewById(R.id.dis_teacher);
		dis_back = (Button) this.findViewById(R.id.dis_back);
		homebutton = (LinearLayout) this.findViewById(R.id.homebutton);
		containerBody = (LinearLayout) findViewById(R.id.containerBody);
		containerBody_1 = (LinearLayout) findViewById(R.id.containerBody_1);
		selece_score2 = (TextView) findViewById(R.id.selece_score2);
		select_subject2 = (TextView) findViewById(R.id.select_subject2);
		appraise_text=(TextView) this.findViewById(R.id.appraise_text);
		
		
		// The stored user supplies webid, which identifies the student in every GetData request
		// below.
		dao = new SqlDao(this);
		UserInfo userinfo = dao.getUserInfoByDb();
		webid = userinfo.getWebid();
		stu_year = userinfo.getStu_year();
		stuname = userinfo.getStu_name();

		grade = year = userinfo.getStu_grade();

		stu_state = userinfo.getStu_state();

		dis_teacher = (TextView) findViewById(R.id.dis_teacher);

		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Only the exact value 480 switches the chart to its shorter layout.
		if (dm.heightPixels == 480) {
			heightBl=false;
		}

		// 注册监听
		dis_back.setOnClickListener(this);
		homebutton.setOnClickListener(this);
		selece_score2.setOnClickListener(this);
		select_subject2.setOnClickListener(this);

		dis_title.setText("成绩水平鉴定");
		dis_teacher.setVisibility(View.INVISIBLE);
		dis_teacher.setOnClickListener(this);
		// Shows the progress dialog before the blocking requests; it is dismissed at the end of
		// onCreate or by an alert button.
		dailrun.run();

		getData = new GetData(this);

		if (stu_state != 0) {
			int end;

			// 考试名称中年级部分的长度
			if (grade < 6) {
				// Length of the grade prefix in an exam name: "1年级" has 3 characters, and "初1年级"
				// has 4.
				end = 3;
			} else {
				end = 4;
			}
			scoreNameList = getData.getScoreName(webid);

			// A failed request (null) adds no exam, as an answer without exams does.
			for (int i = 0; scoreNameList != null && i < scoreNameList.size(); i++) {

				// Entries whose kinds is "3" are left out of the list.
				if (!scoreNameList.get(i).getKinds().equals("3")) {

					ScoreName model = scoreNameList.get(i);
					String name = model.getName();
					// Example with end 4: "初2年级上学期期末" splits into "初2年级" and "上学期期末", which
					// getGrade and getType turn into "7" and "2".
					String grade_name = name.substring(0, end);
					String type_name = name.substring(end);

					// Text that getGrade or getType does not recognise gives null here.
					model.setGrade(getGrade(grade_name));
					model.setId(getType(type_name));
					scoreNameList2.add(model);

				}

			}
		} else { // 普通
			// Course-list entries already carry numeric grade and id strings, which are parsed
			// below.
			scoreNameList2 = getData.getCourseList(webid, "0");
		}

		if (scoreNameList2 != null && scoreNameList2.size() > 0) {

			srt = new String[scoreNameList2.size()];

			if (stu_state != 0) {
				for (int i = 0; i < scoreNameList2.size(); i++) {

					// Score-name exams keep the name sent by the server as their label.
					srt[i] = scoreNameList2.get(i).getName();
				}
			} else {
				for (int i = 0; i < scoreNameList2.size(); i++) {

					ScoreName model = scoreNameList2.get(i);
					String model_grade = model.getGrade();

					// The local `grade` hides the field. For example, grade "7" with id 2 becomes
					// the grade label followed by "上学期期末". An id outside 1 to 4 adds nothing.
					String grade = stuUtil
							.setGradeAndSubject(Integer.parseInt(model_grade));

					String type = "";
					switch (Integer.parseInt(model.getId())) {
					case 1:
						type = "上学期期中";
						break;
					case 2:
						type = "上学期期末";
						break;
					case 3:
						type = "下学期期中";
						break;
					case 4:
						type = "下学期期末";
						break;

					}

					grade += type;
					srt[i] = grade;

					// The name is overwritten so the exam dialog later shows the same label
					// through getName().
					model.setName(grade);
				}
			}

			// Grades below 6 (primary school) use subject list 1, and all others use list 3.
			if (year < 6) {
				str2 = StringUtil.area_study_subject1;
			} else {
				if (year > 5) {
					str2 = StringUtil.area_study_subject3;
				}
			}

			// Counts exams tried, so srt[item] is the label of the exam that is shown.
			int item = 0;

			// Picks the first exam that has Chinese (语文) data, and item keeps srt in step with it.
			// If none has data, appraise keeps the result of the last exam tried, and the checks below
			// report it.
			for (ScoreName scorename : scoreNameList2) {

				select_grade = scorename.getGrade();

				select_type = scorename.getId();
				// Every exam is tried with Chinese first; subname then stays the current subject
				// for later requests.
				subname = "语文";

				scoreName = scorename;
				if (stu_state != 0) {
					// Mode "0" or "1" follows the user state, and only the first four characters
					// of the exam date (the year) are sent.
					appraise = getData.areaAppraise(webid, "0", select_type,
							subname, scoreName.getDate().substring(0, 4),
							select_grade);
				} else {
					appraise = getData.areaAppraise(webid, "1", select_type,
							subname, scoreName.getDate().substring(0, 4),
							select_grade);
				}

				if (appraise != null) {
					if (appraise.getSubjectName() != null
							&& !appraise.getSubjectName().equals("")) {

						select_subject2.setText("语文");
						selece_score2.setText(srt[item]);
						// getValue2 reads the fields appraise and subname that were just set.
						getValue2();

						break;

					}
				}
				item++;
			}

			// Null means the last request failed, so the network alert closes the activity.
			if (appraise == null) {
				AlertDialog dialog1 = new AlertDialog.Builder(this)
						.setTitle("提示信息")
						.setMessage("网络异常,请确认网络是否连接")
						.setPositiveButton(" 确 定 ",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										infopd.dismiss();
										dialog.cancel();
										// 结束Activity
										finish();

									}
								}).create();
				dialog1.show();

			} else {
				// A reply without a subject name means no scores. Score-name users only leave,
				// while course-list users are sent to ScoreActivity to enter scores.
				if (appraise.getSubjectName() == null
						|| appraise.getSubjectName().equals("")) {

					if (stu_state != 0) {
						AlertDialog dialog1 = new AlertDialog.Builder(this)
								.setTitle("提示信息").setMessage("暂无考试信息")
								.setPositiveButton(" 确 定 ",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												infopd.dismiss();
												dialog.cancel();
												finish();

											}
										}).create();
						dialog1.show();
					} else {

						AlertDialog dialog = new AlertDialog.Builder(this)
								.setTitle("提示信息").setMessage("暂无考试成绩，请前往“成绩管理”功能录入考试成绩")
								.setPositiveButton("现在就去", 					new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												infopd.dismiss();
												// 点击后关闭窗口
												dialog.cancel();

												Intent intent = new Intent();
												intent.setClass(
														AreaStudyActivity.this,
														ScoreActivity.class);
												startActivity(intent);
												finish();
											}
										}).create();

						dialog.show();

					}
				}
			}

		} else {
			// Reached when no exam was found at all, and handled the same way as an exam with no
			// scores.
			if (stu_state != 0) {
				AlertDialog dialog1 = new AlertDialog.Builder(this)
						.setTitle("提示信息").setMessage("暂无考试信息")
						.setPositiveButton(" 确 定 ",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										infopd.dismiss();
										dialog.cancel();
										// 结束Activity
										finish();

									}
								}).create();
				dialog1.show();
			} else {

				AlertDialog dialog = new AlertDialog.Builder(this)
						.setTitle("提示信息").setMessage("暂无考试成绩，请前往“成绩管理”功能录入考试成绩")
						.setPositiveButton("现在就去",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										infopd.dismiss();
										// 点击后关闭窗口
										dialog.cancel();

										Intent intent = new Intent();
										intent.setClass(AreaStudyActivity.this,
												ScoreActivity.class);
										startActivity(intent);
										finish();
									}
								}).create();

				dialog.show();
			}
		}
		// Dismisses the dialog from dailrun. Alert buttons shown above call dismiss on the same
		// object again.
		infopd.dismiss();
	}

	/**
	 * Back and home both finish. The two labels each open a chooser whose choice reloads the
	 * appraisal before the view changes.
	 */
	@Override
	public void onClick(View v) {

		// 定义对话框
		AlertDialog.Builder dialog2;
		AlertDialog.Builder dialog;
		switch (v.getId()) {
		case R.id.dis_back:// 返回界面
			this.finish();
			break;
		case R.id.homebutton:// 返回界面
			this.finish();
			break;
		case R.id.selece_score2:

			// The list always opens with the first exam marked, whatever exam is shown now.
			dialog2 = new AlertDialog.Builder(this)
					.setTitle("请选择考试")
					.setSingleChoiceItems(srt, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog2,
										int which) {

									// A new progress dialog is opened for each choice and is
									// closed by whichever branch follows.
									dailrun.run();
									// 点击后关闭窗口
									dialog2.cancel();

									// `which` indexes scoreNameList2 directly, because srt was
									// built in the same order.
									ScoreName model = scoreNameList2.get(which);

									String this_type = model.getId();

									String this_grade = model.getGrade();

									String this_date = model.getDate()
											.substring(0, 4);

									if (stu_state != 0) {
										appraise = getData.areaAppraise(webid, "0",
												this_type, subname, this_date,
												this_grade);
									} else {
										appraise = getData.areaAppraise(webid, "1",
												this_type, subname, this_date,
												this_grade);
									}

									// The field appraise takes the new reply in every case. The
									// selection fields and the label change only when the reply
									// names a subject, so on failure the earlier exam stays
									// selected.
									if (appraise == null) {
										Dialog dialog = new AlertDialog.Builder(
												AreaStudyActivity.this)
												.setTitle("提示信息")
												.setMessage("网络异常,请确认网络是否连接")
												.setPositiveButton(
														" 确 定 ",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog2,
																	int whichButton) {

																infopd.dismiss();
																// 点击后关闭窗口
																dialog2.cancel();

															}
														}).create();

										dialog.show();
									} else {

										if (appraise.getSubjectName() != null
												&& !appraise.getSubjectName()
														.equals("")) {

											// The exam is committed before getValue2 so that later
											// subject choices query this exam.
											select_type = this_type;

											select_grade = this_grade;
											scoreName = model;
											selece_score2.setText(model
													.getName());
											getValue2();
											infopd.dismiss();

										} else {
											Dialog dialog = new AlertDialog.Builder(
													AreaStudyActivity.this)
													.setTitle("提示信息")
													.setMessage("无考试成绩")
													.setPositiveButton(
															" 确 定 ",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog2,
																		int whichButton) {

																	infopd.dismiss();
																	// 点击后关闭窗口
																	dialog2
																			.cancel();

																}
															}).create();

											dialog.show();
										}

									}
								}

							});

			dialog2.create();
			dialog2.show();

			break;
		// The subject request reuses the current exam's type, grade and date year with the chosen
		// entry of str2.
		case R.id.select_subject2:

			dialog = new AlertDialog.Builder(this)
					.setTitle("请选择科目")
					.setSingleChoiceItems(str2, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog3,
										int which) {

									dailrun.run();
									// 点击后关闭窗口
									dialog3.cancel();
									if (stu_state != 0) {
										appraise = getData.areaAppraise(webid,
												"0", select_type, str2[which],
												scoreName.getDate().substring(
														0, 4), select_grade);
									} else {
										appraise = getData.areaAppraise(webid,
												"1", select_type, str2[which],
												scoreName.getDate().substring(
														0, 4), select_grade);
									}
									if (appraise == null) {
										Dialog dialog = new AlertDialog.Builder(
												AreaStudyActivity.this)
												.setTitle("提示信息")
												.setMessage("网络异常,请确认网络是否连接")
												.setPositiveButton(
														" 确 定 ",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog2,
																	int whichButton) {

																infopd.dismiss();
																// 点击后关闭窗口
																dialog2.cancel();

															}
														}).create();

										dialog.show();
									} else {

										if (appraise.getSubjectName() != null
												&& !appraise.getSubjectName()
														.equals("")) {

											// subname is updated before getValue2 so that the
											// sentence names the new subject.
											subname = str2[which];

											getValue2();

											infopd.dismiss();

											select_subject2.setText(subname);
										} else {
											Dialog dialog = new AlertDialog.Builder(
													AreaStudyActivity.this)
													.setTitle("提示信息")
													.setMessage("无考试成绩")
													.setPositiveButton(
															" 确 定 ",
															new DialogInterface.OnClickListener() {
																public void onClick(
																		DialogInterface dialog2,
																		int whichButton) {

																	infopd.dismiss();
																	// 点击后关闭窗口
																	dialog2
																			.cancel();

																}
															}).create();

											dialog.show();
										}
									}
								}

							});
			dialog.create();
			dialog.show();

			break;
		}

	}

	/**
	 * Renders the current appraise as a two-slice dial chart plus a sentence, so appraise must be non-null
	 * here. The lower slice is stored as a negative value. With flag true and percen 30, up is 30
	 * and down is -70. With flag false and percen 30, up is 70 and down is -30. Either way the
	 * labels show 30% and 70%.
	 */
	public void getValue2() {

		Appraise model = appraise;

		String stu;

		// Falls back to a generic "your child" wording when no student name is stored.
		if (stuname != null && !stuname.equals("")) {
			stu = stuname + "同学";
		} else {
			stu = "您的孩子";
		}

		double up = 0;
		double down;
		String str = "";
		String up_text = "";
		String down_text = "";
		// When flag is true, percen is the share at or above the score. When false, it is the
		// share at or below, and the slices are swapped to match.
		if (model.isFlag()) {
			up = model.getPercen();
			down = -MathExtend.subtract(100, model.getPercen());

			str = "此次考试" + stu + subname + "为" + model.getScore() + "分，"
					+ model.getId() + "高于或等于此分数的学生比例为"
					+ MathExtend.round(model.getPercen(), 2) + "%";
			up_text = "高于" + model.getScore() + "分"
					+ MathExtend.round(up, 2) + "%";

			down_text = "低于" + model.getScore() + "分"
					+ MathExtend.round(MathExtend.subtract(100, model.getPercen()), 2) + "%";

		} else {

			up = MathExtend.subtract(100, model.getPercen());
			down = -model.getPercen();
			str = "此次考试" + stu + subname + "为" + model.getScore() + "分，"
					+ model.getId() + "低于或等于此分数的学生比例为"
					+ MathExtend.round(model.getPercen(), 2) + "%";
			up_text = "高于" + model.getScore() + "分"
					+ MathExtend.round(up, 2) + "%";
			down_text = "低于" + model.getScore() + "分"
					+ MathExtend.round(model.getPercen(), 2) + "%";

		}

		List<Score> dataMap = new ArrayList<Score>();

		Score score = new Score();
		score.setSubject(up_text);
		score.setScore(up);

		Score score2 = new Score();
		score2.setSubject(down_text);
		score2.setScore(down);

		dataMap.add(score);
		dataMap.add(score2);

		// The first slice holds the upper share and the second slice the negative lower share, in
		// that order.
		ShowAchartengine showAchartengine = new ShowAchartengine(null, this);
		View view = showAchartengine.executeDialChartByAppraise(
				dataMap, heightBl);

		// Removes the old chart so that only one dial is shown after each reload.
		containerBody.removeAllViews();
		containerBody.addView(view);
		appraise_text.setText(str);

		
	}

	/**
	 * Builds and shows a new progress dialog on each run and stores it in infopd for the later
	 * dismiss calls.
	 */
	Runnable dailrun = new Runnable() {
		public void run() {

			infopd = new ProgressDialog(AreaStudyActivity.this);

			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");

			infopd.show();

		}
	};

	/**
	 * Fills subNameList. User state 0 takes a fixed list by grade and returns true. Otherwise only
	 * server subjects also found in out_subject are kept, in the map's iteration order. A null or
	 * empty reply shows the network alert and returns false.
	 */
	public boolean getSubject(String webId, final int grade) {

		boolean flag = false;

		if (stu_state == 0) {
			subNameList = new ArrayList<String>();

			String[] outSubject;
			if (year < 6) {
				outSubject = StringUtil.subject1;
			} else {
				outSubject = StringUtil.subject2;

			}
			int length = outSubject.length;
			for (int i = 0; i < length; i++) {
				subNameList.add(outSubject[i]);

			}

			flag = true;
			return flag;

		} else {
			// The grade is sent as its decimal string, so 7 becomes "7".
			subject = getData.getSubject(webId, Integer.toString(grade));

			if (subject != null && subject.size() > 0) {
				Iterator<?> it = subject.entrySet().iterator();

				subNameList = new ArrayList<String>();
				String[] outSubject = StringUtil.out_subject;
				while (it.hasNext()) {
					@SuppressWarnings("unchecked")
					Map.Entry<Object, String> entry = (Map.Entry<Object, String>) it
							.next();

					for (String string : outSubject) {

						if (entry.getValue().equals(string)) {
							subNameList.add(entry.getValue());
						}
					}

				}

				flag = true;
				return flag;
			} else {
				Dialog dialog = new AlertDialog.Builder(AreaStudyActivity.this)
						.setTitle("提示信息").setMessage("网络异常,请确认网络是否连接")
						.setPositiveButton(" 确 定 ",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog1,
											int whichButton) {

										infopd.dismiss();
										// 点击后关闭窗口
										dialog1.cancel();

									}
								}).create();

				dialog.show();
			}

			return flag;
		}
	}

	/**
	 * Listener that only closes the activity.
	 */
	class op_back implements View.OnClickListener {

		public void onClick(View v) {

			finish();

		}

	}

	/**
	 * Hides one layout, shows the other, and gives the back button back to the activity's own
	 * handler.
	 */
	class op_backLayout implements View.OnClickListener {

		public void onClick(View v) {

			layoutGONE.setVisibility(View.GONE);
			layoutVISIBLE.setVisibility(View.VISIBLE);
			dis_back.setOnClickListener(AreaStudyActivity.this);

		}
	}

	/**
	 * Maps Monday to Friday to 0 to 4. Saturday and Sunday match no case and also give 0, the
	 * starting value.
	 */
	public int getDate() {
		int weekday = 0;
		// 获取今天是星期几，周一到周五对应0到4
		int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

		switch (day) {
		case Calendar.MONDAY:
			weekday = 0;
			break;
		case Calendar.TUESDAY:
			weekday = 1;
			break;
		case Calendar.WEDNESDAY:
			weekday = 2;
			break;
		case Calendar.THURSDAY:
			weekday = 3;
			break;
		case Calendar.FRIDAY:
			weekday = 4;
			break;
		}

		return weekday;
	}

	/**
	 * Turns a grade prefix into a zero-based grade id: "1年级" gives "0", "6年级" gives "5", and
	 * "初1年级" to "初3年级" give "6" to "8". Any other text gives null.
	 */
	public String getGrade(String str) {
		String id = null;

		if (str.equals("1年级"))
			id = "0";

		else if (str.equals("2年级"))
			id = "1";
		else if (str.equals("3年级"))
			id = "2";
		else if (str.equals("4年级"))
			id = "3";
		else if (str.equals("5年级"))
			id = "4";
		else if (str.equals("6年级"))
			id = "5";
		else if (str.equals("初1年级"))
			id = "6";
		else if (str.equals("初2年级"))
			id = "7";
		else if (str.equals("初3年级"))
			id = "8";

		return id;
	}

	/**
	 * Turns a term name into the type id 1 to 4 used by the label switch in onCreate; for example
	 * "下学期期中" gives "3". Unknown text gives null.
	 */
	public String getType(String str) {
		String id = null;

		if (str.equals("上学期期中"))
			id = "1";

		else if (str.equals("上学期期末"))
			id = "2";
		else if (str.equals("下学期期中"))
			id = "3";
		else if (str.equals("下学期期末"))
			id = "4";

		return id;
	}

}
