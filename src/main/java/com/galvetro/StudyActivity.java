/*
 * Shows a student's study evaluation on four ViewPager pages. Page 0 places subjects on a
 * nine-region grid, either by study hours against efficiency relative to averages or by how both
 * changed since the previous exam. Page 1 places subjects by score against class average for a
 * chosen grade. Pages 2 and 3 hold chart views built by ShowAchartengine for a chosen exam.
 * onCreate reads the stored UserInfo, finds the latest exam with learning-effect data and fills
 * page 0, then posts getValue2s to cwjHandler to fill the other pages. Click handlers set shared
 * fields such as state, scoreNameListItem, leList, map3 and map4 before calling the matching
 * getValue method, and dailrun shows the loading dialog in infopd that those paths dismiss.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetro.model.Appraise;
import com.galvetro.model.ExamName;
import com.galvetro.model.GetData;
import com.galvetro.model.LearningEffect;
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

public class StudyActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Nine buttons on page 0 and their _4 twins on page 1 form two nine-region grids.
	 * setButtonText and setButtonText4 write subject names into them, and clicking one opens
	 * showStudyDialog with a region code.
	 */
	private Button x_left, x_left_4;
	private Button x_right, x_right_4;
	private Button y_up, y_up_4;
	private Button y_down, y_down_4;
	private Button stu_qu1, stu_qu1_4, stu_qu2, stu_qu2_4, stu_qu3, stu_qu3_4,
			stu_qu4, stu_qu4_4, stu_cross, stu_cross_4;
	private TextView dis_title, select_grade;
	private Button dis_back, send_subject;
	private TextView dis_teacher;
	private Button score_analysis_w;
	private TextView selece_score;
	TextView selece_score2;
	private LinearLayout selece_score3;
	private TextView selece_score4, score_analysis_l,
			score_analysis_r;
	private TextView selece_grade1;
	private TextView appraise_text, study3_text;
	TextView select_subject2;
	private EditText subject_name;
	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private TextView score_1, score_2, score_3, score_4;// 候选项的文字
	private LinearLayout homebutton;
	LinearLayout containerBody, containerBody3, containerBody_1;
	private ImageView cursor;// 底线
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 底线图片宽度
	TextView score_time_name3;
	private ProgressDialog infopd;
	/**
	 * scoreNameList holds the exams returned for the student. scoreNameList2 is the list page 0
	 * works from: kinds "3" entries are dropped when stu_state is non-zero. scoreNameListItem
	 * indexes into scoreNameList2.
	 */
	List<ScoreName> scoreNameList = null;
	List<ScoreName> scoreNameList2 = new ArrayList<ScoreName>();
	/**
	 * Learning-effect rows for the exam selected on page 0. The last row carries the averages, and
	 * getValue reads this field rather than taking a parameter.
	 */
	List<LearningEffect> leList = null;
	/**
	 * Exam names for page 2's picker. Only entries whose isFlag() is true are offered.
	 */
	List<ExamName> scoreNameList3 = null;
	/**
	 * Grade labels for the grade pickers. A picker index maps to a grade as the index itself when
	 * year is below 6, and as the index plus 6 otherwise.
	 */
	String[] years = null;
	ScoreName scoreName = null;
	ScoreName scoreName2 = null;
	/**
	 * state picks page 0's mode: 0 compares subjects with the averages in leList, 1 compares the
	 * selected exam with the one before it in scoreNameList2. state2 set to 1 tells getValue2 to
	 * draw the comparison held in map3_2.
	 */
	int state = 0, state2 = 0;
	String subname = "";
	private List<TextView> subjects;
	private List<LinearLayout> layouts;
	private List<TextView> items;
	private LinearLayout subject_success, table_info, table_item;
	private LinearLayout layoutGONE, layoutVISIBLE;
	GetData getData;
	/**
	 * map3 maps subject names to Appraise for the exam chosen on page 3. map3_2 holds the same
	 * kind of map for that exam measured against an earlier non-kinds-3 exam.
	 */
	HashMap<String, Appraise> map3, map3_2;
	/**
	 * Zero selects the local exam list, grade-filtered queries with mode "1", the visible page 0
	 * grade picker, and blocked pages 2 and 3. Non-zero selects server exam lists and mode "0".
	 */
	int stu_state;
	/**
	 * False only when the display height is exactly 480 pixels. The value is passed to the
	 * ShowAchartengine chart builders.
	 */
	boolean heightBl = true;
	HashMap<String, String> subject;
	List<String> subNameList, subNameList2;// 此班级中的所有科目
	/**
	 * Created while the activity is being constructed on the main thread, so Runnables posted to
	 * it run on that thread.
	 */
	Handler cwjHandler = new Handler();
	String webid;
	String stu_year;// 学生入学年
	String stuname;
	/**
	 * year keeps the grade stored in UserInfo and sets the range of the grade pickers. grade
	 * changes with the page 1 picker and with the startup search in onCreate.
	 */
	int year;
	private SqlDao dao;
	private UserInfo userInfo;
	/**
	 * Grade sent with page 0 queries when stu_state is zero. It starts at the stored grade and
	 * follows page 0's grade picker.
	 */
	int grade_view1;
	int grade;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.study_layout);
		table_info = (LinearLayout) findViewById(R.id.table_info);
		subject_success = (LinearLayout) findViewById(R.id.subject_success);

		mPager = (ViewPager) findViewById(R.id.vPager);
		// The four pages are inflated once and kept in listViews. MyPagerAdapter attaches and
		// detaches these same instances, so the widgets looked up through view1 to view4 stay
		// valid while the user pages.
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.study_item1, null));

		listViews.add(mInflater.inflate(R.layout.study_item4, null));
		listViews.add(mInflater.inflate(R.layout.score_analysis_item3, null));

		listViews.add(mInflater.inflate(R.layout.study_item2, null));
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);// 初始显示第1页
		mPager.setOnPageChangeListener(this);
		View view1 = listViews.get(0);
		View view2 = listViews.get(1);
		View view3 = listViews.get(2);
		View view4 = listViews.get(3);

		// Tab labels above the pager. onClick maps score_1 to score_4 to pages 0 to 3.
		score_1 = (TextView) findViewById(R.id.score_1);
		score_2 = (TextView) findViewById(R.id.score_2);
		score_3 = (TextView) findViewById(R.id.score_3);
		score_4 = (TextView) findViewById(R.id.score_4);

		dis_title = (TextView) findViewById(R.id.dis_title);
		dis_teacher = (Button) findViewById(R.id.dis_teacher);

		send_subject = (Button) findViewById(R.id.send_subject);
		send_subject.setOnClickListener(this);
		subject_name = (EditText) findViewById(R.id.subject_name);
		dis_back = (Button) findViewById(R.id.dis_back);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);

		selece_score = (TextView) view1.findViewById(R.id.selece_score);
		selece_grade1 = (TextView) view1.findViewById(R.id.selece_grade);
		containerBody = (LinearLayout) view4.findViewById(R.id.containerBody);
		containerBody_1 = (LinearLayout) view4
				.findViewById(R.id.containerBody_1);

		score_analysis_w = (Button) view1.findViewById(R.id.score_analysis_w);
		score_analysis_l = (TextView) view1.findViewById(R.id.score_analysis_l);
		score_analysis_r = (TextView) view1.findViewById(R.id.score_analysis_r);
		selece_score2 = (TextView) view4.findViewById(R.id.selece_score2);
		select_subject2 = (TextView) view4.findViewById(R.id.select_subject2);
		appraise_text = (TextView) view4.findViewById(R.id.appraise_text);
		score_time_name3 = (TextView) view3
				.findViewById(R.id.score_time_name3);
		selece_score3 = (LinearLayout) view3.findViewById(R.id.selece_score3);

		containerBody3 = (LinearLayout) view3.findViewById(R.id.containerBody3);
		study3_text = (TextView) view3.findViewById(R.id.study3_text);

		// The UserInfo read from the local database supplies webid, the entry year, the name, the
		// grade and stu_state. Later queries in this class read these values.
		dao = new SqlDao(StudyActivity.this);
		userInfo = dao.getUserInfoByDb();
		webid = userInfo.getWebid();
		stu_year = userInfo.getStu_year();
		stuname = userInfo.getStu_name();
		// Both start at the stored grade. year then stays fixed as the top of the grade range,
		// while grade may be lowered by the search below or changed by a picker.
		year = grade = userInfo.getStu_grade();
		stu_state = userInfo.getStu_state();

		dis_teacher = (TextView) findViewById(R.id.dis_teacher);
		selece_score4 = (TextView) view2.findViewById(R.id.selece_score4);

		// 获取设备基本参数
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// heightBl is true unless the height is exactly 480 pixels.
		int height = dm.heightPixels;
		if (height == 480) {
			heightBl = false;
		}

		// With year 3, years holds labels for grades 0 to 3 (four entries). With year 8, years has
		// year - 5 = 3 entries, labelled for grades 6, 7 and 8. The pickers reverse this by adding
		// 6 to the index when year is 6 or more.
		if (year < 6) {
			years = new String[year + 1];
			for (int i = 0; i < year + 1; i++) {
				years[i] = stuUtil.setGradeAndSubject(i);
			}
		} else {
			years = new String[year - 5];
			for (int i = 0; i <= year - 6; i++) {
				years[i] = stuUtil.setGradeAndSubject(i + 6);
			}
		}

		stu_qu1 = (Button) view1.findViewById(R.id.stu_qu1);
		y_up = (Button) view1.findViewById(R.id.y_up);
		stu_qu2 = (Button) view1.findViewById(R.id.stu_qu2);
		x_left = (Button) view1.findViewById(R.id.x_left);
		stu_cross = (Button) view1.findViewById(R.id.stu_cross);
		x_right = (Button) view1.findViewById(R.id.x_right);
		stu_qu3 = (Button) view1.findViewById(R.id.stu_qu3);
		y_down = (Button) view1.findViewById(R.id.y_down);
		stu_qu4 = (Button) view1.findViewById(R.id.stu_qu4);
		
		study3_text.setVisibility(View.VISIBLE);

		stu_qu1.setOnClickListener(this);
		y_up.setOnClickListener(this);
		stu_qu2.setOnClickListener(this);
		x_left.setOnClickListener(this);
		stu_cross.setOnClickListener(this);
		x_right.setOnClickListener(this);
		stu_qu3.setOnClickListener(this);
		y_down.setOnClickListener(this);
		stu_qu4.setOnClickListener(this);
		selece_score4.setOnClickListener(this);
		selece_grade1.setOnClickListener(this);

		stu_qu1_4 = (Button) view2.findViewById(R.id.stu_qu1_4);
		y_up_4 = (Button) view2.findViewById(R.id.y_up_4);
		stu_qu2_4 = (Button) view2.findViewById(R.id.stu_qu2_4);
		x_left_4 = (Button) view2.findViewById(R.id.x_left_4);
		stu_cross_4 = (Button) view2.findViewById(R.id.stu_cross_4);
		x_right_4 = (Button) view2.findViewById(R.id.x_right_4);
		stu_qu3_4 = (Button) view2.findViewById(R.id.stu_qu3_4);
		y_down_4 = (Button) view2.findViewById(R.id.y_down_4);
		stu_qu4_4 = (Button) view2.findViewById(R.id.stu_qu4_4);

		stu_qu1_4.setOnClickListener(this);
		y_up_4.setOnClickListener(this);
		stu_qu2_4.setOnClickListener(this);
		x_left_4.setOnClickListener(this);
		stu_cross_4.setOnClickListener(this);
		x_right_4.setOnClickListener(this);
		stu_qu3_4.setOnClickListener(this);
		y_down_4.setOnClickListener(this);
		stu_qu4_4.setOnClickListener(this);

		selece_score.setOnClickListener(this);
		score_1.setOnClickListener(this);
		score_2.setOnClickListener(this);
		score_3.setOnClickListener(this);
		score_4.setOnClickListener(this);
		dis_back.setOnClickListener(this);
		homebutton.setOnClickListener(this);

		score_analysis_l.setOnClickListener(this);
		score_analysis_r.setOnClickListener(this);

		score_analysis_w.setOnClickListener(this);
		dis_title.setText("学习评价");
		dis_teacher.setVisibility(View.INVISIBLE);

		dis_teacher.setOnClickListener(this);
		// With a non-zero stu_state, page 3 and page 2 get their pickers and page 0's grade picker
		// is hidden. Otherwise page 0 shows the current grade and grade_view1 starts there.
		if (stu_state != 0) {
			selece_score2.setOnClickListener(this);
			select_subject2.setOnClickListener(this);
			selece_score3.setOnClickListener(this);

			selece_grade1.setVisibility(View.GONE);// 开通服务时隐藏年级选项框
		} else {
			selece_grade1.setText(stuUtil.setGradeAndSubject(grade));// 未开通时年级选项框显示当前年级
			grade_view1 = grade;
		}

		// Sets offset and bmpW, which getAnimation needs once the first page change arrives.
		InitImageView();
		table_info.setVisibility(View.VISIBLE);
		subject_success.setVisibility(View.GONE);
		// Shows the loading dialog and stores it in infopd. The dismiss calls below close it
		// whichever branch runs.
		dailrun.run();

		getData = new GetData(this);

		// Exams come from the server when stu_state is non-zero and from StudyUtil's local list
		// otherwise.
		if (stu_state != 0) {
			scoreNameList = getData.getScoreName(webid);
		} else {
			scoreNameList = stuUtil.getScoreName();
		}

		// Builds scoreNameList2. When stu_state is zero the whole list is used, and repeating the
		// assignment for each element gives the same result.
		if (scoreNameList != null && scoreNameList.size() > 0) {
			for (ScoreName model : scoreNameList) {
				if (stu_state != 0) {// 开通服务
					if (!model.getKinds().equals("3")) {
						scoreNameList2.add(model);
					}
				} else {// 没有开通直接加到集合里
					scoreNameList2 = scoreNameList;
				}
			}
			// Scans from the last exam backward until one has learning-effect data, then selects
			// it and shows its name. If the scan reaches index 0 without data while grade is above
			// 0, grade and grade_view1 drop by one and i is reset to the size, so the loop's
			// decrement restarts at the last exam. For example, with three exams and grade 4, the
			// scan retries at grade 3 starting from index 2. Only the stu_state-zero query sends
			// grade_view1.
			if (scoreNameList2 != null && scoreNameList2.size() > 0) {
				for (int i = scoreNameList2.size() - 1; i >= 0; i--) {
					scoreName = scoreNameList2.get(i);
					if (stu_state != 0) {// 开通服务
						leList = getData.getPurpose(webid, scoreName.getId(),
								"", "0");
					} else {
						leList = getData.getPurpose(webid, scoreName.getId(),
								Integer.toString(grade_view1), "1");
					}

					if (leList != null && leList.size() > 0) {
						scoreNameListItem = i;
						selece_score.setText(scoreName.getName());
						break;
					} else {
						// When grade reaches 0 without finding data, grade goes back to year and
						// the loop ends with leList holding the last, empty result.
						if (i == 0 && grade > 0) {
							grade_view1 = --grade;
							i = scoreNameList2.size();
						} else {
							if (i == 0 && grade == 0) {
								grade = year;
							}
						}
					}
				}
			}

			// Draws page 0 from the leList left by the scan; getValue reports a null or empty list
			// itself. The thread only posts getValue2s, so that Runnable runs on cwjHandler's
			// thread after onCreate returns.
			getValue(state);
			infopd.dismiss();
			new Thread() {
				public void run() {
					cwjHandler.post(getValue2s);
				}
			}.start();
		} else {
			// With no exams, the dialog's OK button closes the activity.
			new AlertDialog.Builder(StudyActivity.this)
					.setTitle("提示信息").setMessage("暂无考试信息")
					.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									infopd.dismiss();
									dialog.cancel();
									finish();
								}
							}).create().show();
		}
		infopd.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.dis_back:
			finish();
			break;
		// Same grade picker as selece_score4. The preselected row is the label matching page 1's
		// current text, or row 0 if none matches. The choice becomes grade through the years index
		// rule, and page 1 is rebuilt.
		case R.id.dis_teacher:

			int item = 0;
			for (int i = 0; i < years.length; i++) {
				if (selece_score4.getText().toString().equals(years[i])) {
					item = i;
				}
			}
			AlertDialog.Builder dialogs = new AlertDialog.Builder(this)
					.setTitle("请选择年级").setSingleChoiceItems(years, item,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (year < 6) {
										grade = which;
									} else {
										grade = which + 6;
									}
									getValue4();
									selece_score4.setText(years[which]);
									dialog.cancel();
								}
							});
			dialogs.create();
			dialogs.show();

			break;

		case R.id.homebutton:
			finish();
			break;
		case R.id.score_1:
			mPager.setCurrentItem(0);
			break;
		case R.id.score_2:
			mPager.setCurrentItem(1);
			break;
		case R.id.score_3:
			mPager.setCurrentItem(2);
			break;
		case R.id.score_4:
			mPager.setCurrentItem(3);
			break;
		// Exam picker for page 0. srt lists the names of scoreNameList2 in order, so which indexes
		// both the labels and the list.
		case R.id.selece_score:// 选择试卷
			srt = new String[scoreNameList2.size()];
			int item2 = 0;
			for (int i = 0; i < scoreNameList2.size(); i++) {
				srt[i] = scoreNameList2.get(i).getName();
				if (selece_score.getText().toString()
						.equals(scoreNameList2.get(i).getName())) {
					item2 = i;
				}
			}
			AlertDialog.Builder dialog1 = new AlertDialog.Builder(this)
					.setTitle("请选择考试").setSingleChoiceItems(srt, item2,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									ScoreName scoreName = scoreNameList2
											.get(which);
									dialog.cancel();

									// In level mode the chosen exam is queried first. With no
									// rows, a message appears and scoreNameListItem, leList and
									// the shown name keep their previous values.
									if (state == 0) {
										dailrun.run();
										List<LearningEffect> leList = null;
										if (stu_state != 0) {
											leList = getData.getPurpose(webid,
													scoreName.getId(), "", "0");
										} else {
											leList = getData.getPurpose(webid,
													scoreName.getId(),
													Integer.toString(grade_view1),
													"1");
										}
										if (leList == null || leList.size() == 0) {
											Dialog dialogx = new AlertDialog.Builder(
													StudyActivity.this)
													.setTitle("提示信息")
													.setMessage("无考试成绩")
													.setPositiveButton(
															" 确 定 ",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int whichButton) {
																	infopd.dismiss();
																	dialog.cancel();
																}
															}).create();
											dialogx.show();
										} else {
											scoreNameListItem = which;
											// The local leList shadows the field, so the result
											// must be copied into the field for getValue to see
											// it.
											StudyActivity.this.leList = leList;
											getValue(state);
											infopd.dismiss();
											ScoreName scoreName1 = scoreNameList2
													.get(which);
											selece_score.setText(scoreName1
													.getName());
											StudyActivity.this.scoreName = scoreName1;
										}
									} else {
										// Comparison mode reads the exam before the chosen one
										// (scoreNameListItem - 1 in getValue2Map), so the first
										// exam has nothing to compare with and is refused with a
										// message.
										if (which != 0) {
											dailrun.run();
											scoreNameListItem = which;
											getValue(state);
											infopd.dismiss();
											ScoreName scoreName1 = scoreNameList2
													.get(which);
											selece_score.setText(scoreName1
													.getName());
											StudyActivity.this.scoreName = scoreName1;
										} else {
											Dialog dialogx = new AlertDialog.Builder(
													StudyActivity.this)
													.setTitle("提示信息")
													.setMessage("请切换其他考试查看该评价")
													.setPositiveButton(
															" 确 定 ",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int whichButton) {
																	infopd.dismiss();
																	dialog.cancel();
																}
															}).create();
											dialogx.show();
										}
									}
								}
							});
			dialog1.create();
			dialog1.show();
			break;
		// score_analysis_w toggles between modes through code 0, score_analysis_r asks for
		// comparison through code 1, and score_analysis_l asks for level through code 2.
		case R.id.score_analysis_l:
			showPicOrBir(2);
			break;
		case R.id.score_analysis_w:
			showPicOrBir(0);
			break;
		case R.id.score_analysis_r:
			showPicOrBir(1);
			break;
		// Page 2's exam picker offers only flagged entries. str3Size is the position in str4, so
		// the preselected row matches the array shown. For example, with flags false, true, false,
		// true, str4 has two names and the fourth exam sits at row 1. With no flagged entries, no
		// dialog opens.
		case R.id.selece_score3:
			int flagCount = 0;// 判断需要的集合大小
			for (ExamName examN : scoreNameList3) {
				if (examN.isFlag()) {
					flagCount++;
				}
			}
			int str3Size = 0;// 因为需要显示的与链表长度不相等所以定义这个变量
			if (flagCount != 0) {
				str4 = new String[flagCount];
				int item4 = 0;
				for (int i = 0; i < scoreNameList3.size(); i++) {
					if (scoreNameList3.get(i).isFlag()) {
						if (scoreNameList3.get(i).getName()
								.equals(score_time_name3.getText())) {
							item4 = str3Size;
						}
						str4[str3Size] = scoreNameList3.get(i).getName();
						str3Size++;
					}
				}
				AlertDialog.Builder dialog4 = new AlertDialog.Builder(this)
						.setTitle("请选择考试").setSingleChoiceItems(str4, item4,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dailrun.run();
										dialog.cancel();
										// Fetches the data for the chosen exam name and updates
										// score_time_name3 through StudyUtil. An empty map shows a
										// no-score message, while a null map reaches getValue3,
										// which shows the network message.
										map4 = stuUtil.getScoremap(getData,
												scoreNameList3,
												str4[which],
												webid, score_time_name3);
										if (map4 != null && map4.size() == 0) {
											Dialog dialogx = new AlertDialog.Builder(
													StudyActivity.this)
													.setTitle("提示信息")
													.setMessage("无考试成绩")
													.setPositiveButton(
															" 确 定 ",
															new DialogInterface.OnClickListener() {
																@Override
																public void onClick(
																		DialogInterface dialog,
																		int whichButton) {
																	infopd.dismiss();
																	dialog.cancel();
																}
															}).create();
											dialogx.show();
										} else {
											getValue3();
											infopd.dismiss();
										}
									}
								});
				dialog4.create();
				dialog4.show();
			}
			break;
		// Page 0's grade picker. It re-queries leList with mode "1" for the currently selected
		// exam at the chosen grade, then redraws page 0 in the current mode.
		case R.id.selece_grade:
			int itemByView1 = 0;
			for (int i = 0; i < years.length; i++) {
				if (selece_grade1.getText().toString().equals(years[i])) {
					itemByView1 = i;
				}
			}
			AlertDialog.Builder dialogByView1 = new AlertDialog.Builder(this)
					.setTitle("请选择年级").setSingleChoiceItems(years, itemByView1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (year < 6) {
										grade_view1 = which;
									} else {
										grade_view1 = which + 6;
									}
									leList = getData.getPurpose(webid, scoreNameList2.get(scoreNameListItem).getId(),
											Integer.toString(grade_view1), "1");
									getValue(state);
									selece_grade1.setText(years[which]);
									dialog.cancel();
								}
							});
			dialogByView1.create();
			dialogByView1.show();
			break;
		// These codes select the text in showStudyDialog and are separate from the codes
		// setButtonText uses to fill the buttons. For example, stu_qu1 is filled from code 1 but
		// opens text 2.
		case R.id.stu_qu1:
			showStudyDialog(2, true);
			break;
		case R.id.y_up:// y轴上方
			showStudyDialog(8, true);
			break;
		case R.id.stu_qu2:
			showStudyDialog(1, true);
			break;
		case R.id.x_left:// x轴左方
			showStudyDialog(7, true);
			break;
		case R.id.stu_cross:// 原点区域
			showStudyDialog(5, true);
			break;
		case R.id.x_right:// x轴右方
			showStudyDialog(6, true);
			break;
		case R.id.stu_qu3:
			showStudyDialog(4, true);
			break;
		case R.id.y_down:// y轴下方
			showStudyDialog(9, true);
			break;
		case R.id.stu_qu4:
			showStudyDialog(3, true);
			break;
		// Page 3's exam picker over the whole scoreNameList. A null result becomes an empty map,
		// so the size check below shows the no-score message instead of failing.
		case R.id.selece_score2:// 选择考试
			srt = new String[scoreNameList.size()];
			int item22 = 0;
			for (int i = 0; i < scoreNameList.size(); i++) {
				srt[i] = scoreNameList.get(i).getName();
				if (selece_score2.getText().toString()
						.equals(scoreNameList.get(i).getName())) {
					item22 = i;
				}
			}
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(this)
					.setTitle("请选择考试")
					.setSingleChoiceItems(
							srt,
							item22,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dailrun.run();
									dialog.cancel();
									map3 = getData.getAppraise(scoreNameList
											.get(which).getId(), webid);
									if (map3 == null) {// 请求失败时按无成绩处理
										map3 = new HashMap<String, Appraise>();
									}
									// For an exam that is not kinds "3" and whose name lacks the
									// fixed marker, the nearest earlier non-kinds-3 exam is used
									// to fetch map3_2, and state2 becomes 1. Otherwise state2 is 0
									// and no comparison chart is drawn.
									if (!scoreNameList.get(which).getKinds()
											.equals("3")) {
										String limitName = scoreNameList.get(
												which).getName();
										int flag = limitName
												.indexOf("上学期期中");
										if (flag < 0) {
											for (int i = which - 1; i >= 0; i--) {
												if (!scoreNameList.get(i)
														.getKinds().equals("3")) {
													map3_2 = getData
															.getAppraiseByClass(scoreNameList
																	.get(which)
																	.getId(),
																	webid,
																	scoreNameList
																			.get(i)
																			.getId());
													StudyActivity.this.state2 = 1;
													break;
												}
											}
										} else {
											StudyActivity.this.state2 = 0;
										}
									} else {
										StudyActivity.this.state2 = 0;
									}
									// The loop leaves subname as the last key in the map's
									// iteration order, and that subject is drawn and shown by
									// default.
									if (map3.size() != 0) {
										Iterator it = map3.entrySet()
												.iterator();
										while (it.hasNext()) {
											Map.Entry<String, Appraise> entry = (Map.Entry<String, Appraise>) it
													.next();
											subname = entry.getKey();
										}
										getValue2(state2, subname);
										infopd.dismiss();
										scoreName2 = scoreNameList.get(which);
										selece_score2.setText(scoreName2
												.getName());
										select_subject2.setText(subname);
									} else {
										Dialog dialogx = new AlertDialog.Builder(
												StudyActivity.this)
												.setTitle("提示信息")
												.setMessage("无考试成绩")
												.setPositiveButton(
														" 确 定 ",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
																infopd.dismiss();
																dialog.cancel();
															}
														}).create();
										dialogx.show();
									}
								}
							});
			dialog2.create();
			dialog2.show();
			break;
		// Subject picker over the keys of map3, in iteration order. str2 keeps the same order, so
		// which picks the matching key.
		case R.id.select_subject2:// 选择学科
			str2 = new String[map3.size()];
			int item3 = 0;
			Iterator it = map3.entrySet().iterator();
			int ii = 0;
			while (it.hasNext()) {
				Map.Entry<String, Appraise> entry = (Map.Entry<String, Appraise>) it
						.next();
				str2[ii] = entry.getKey();
				if (select_subject2.getText().toString()
						.equals(entry.getKey())) {
					item3 = ii;
				}
				ii++;
			}
			AlertDialog.Builder dialog3 = new AlertDialog.Builder(this)
					.setTitle("请选择科目")
					.setSingleChoiceItems(str2, item3,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
									if (map3.size() == 0) {
										Dialog dialogx = new AlertDialog.Builder(
												StudyActivity.this)
												.setTitle("提示信息")
												.setMessage("无考试成绩")
												.setPositiveButton(
														" 确 定 ",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
																infopd.dismiss();
																dialog.cancel();
															}
														}).create();
										dialogx.show();
									} else {
										subname = str2[which];
										getValue2(state2, subname);
										infopd.dismiss();
										select_subject2.setText(subname);
									}
								}
							});
			dialog3.create();
			dialog3.show();
			break;
		// Preselects the row whose label matches the current text, maps the choice to grade with
		// the years index rule, and rebuilds page 1.
		case R.id.selece_score4:
			int item4 = 0;
			for (int i = 0; i < years.length; i++) {
				if (selece_score4.getText().toString().equals(years[i])) {
					item4 = i;
				}
			}
			AlertDialog.Builder dialog4 = new AlertDialog.Builder(this)
					.setTitle("请选择年级").setSingleChoiceItems(years, item4,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									if (year < 6) {
										grade = which;
									} else {
										grade = which + 6;
									}
									getValue4();
									selece_score4.setText(years[which]);
									dialog.cancel();
								}
							});
			dialog4.create();
			dialog4.show();
			break;
		// Page 1 buttons map codes differently from page 0: stu_qu1_4 opens text 3 and stu_qu4_4
		// opens text 2.
		case R.id.stu_qu1_4:
			showStudyDialog(3, false);
			break;
		case R.id.y_up_4:// y轴上方
			showStudyDialog(8, false);
			break;
		case R.id.stu_qu2_4:
			showStudyDialog(1, false);
			break;
		case R.id.x_left_4:// x轴左方
			showStudyDialog(7, false);
			break;
		case R.id.stu_cross_4:// 原点区域
			showStudyDialog(5, false);
			break;
		case R.id.x_right_4:// x轴右方
			showStudyDialog(6, false);
			break;
		case R.id.stu_qu3_4:
			showStudyDialog(4, false);
			break;
		case R.id.y_down_4:// y轴下方
			showStudyDialog(9, false);
			break;
		case R.id.stu_qu4_4:
			showStudyDialog(2, false);
			break;
		default:
			break;

		}

	}

	/**
	 * Switches page 0 between level mode (state 0) and comparison mode (state 1), then redraws it
	 * with getValue. Comparison needs an earlier exam, so with scoreNameListItem 0 a message is
	 * shown. Its OK handler later blanks the grid and sets state 1, while the getValue call at the
	 * end runs immediately with state unchanged.
	 */
	public void showPicOrBir(int lg) {
		switch (lg) {
		case 0:
			if (state == 0) {// 切换成考试对比
				if (scoreNameListItem == 0) {
					Dialog dialog = new AlertDialog.Builder(StudyActivity.this)
							.setTitle("提示信息").setMessage("请切换其他考试查看该评价")
							.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int whichButton) {
											stu_qu1.setText("");
											stu_qu2.setText("");
											stu_qu3.setText("");
											stu_qu4.setText("");
											stu_cross.setText("");
											x_left.setText("");
											x_right.setText("");
											y_up.setText("");
											y_down.setText("");
											state = 1;
											score_analysis_w
													.setBackgroundResource(R.drawable.switchright);
											infopd.dismiss();
											dialog.cancel();
										}
									}).create();
					dialog.show();
				} else {
					// Shows the loading dialog for comparison mode. getValue2Map dismisses it
					// after building its map.
					dailrun.run();
					state = 1;
					score_analysis_w
							.setBackgroundResource(R.drawable.switchright);
				}

			} else if (state == 1) {

				state = 0;
				score_analysis_w
						.setBackgroundResource(R.drawable.switchleft);
			}
			break;
		case 1:
			if (scoreNameListItem == 0) {
				Dialog dialog = new AlertDialog.Builder(StudyActivity.this)
						.setTitle("提示信息").setMessage("请切换其他考试查看该评价")
						.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										stu_qu1.setText("");
										stu_qu2.setText("");
										stu_qu3.setText("");
										stu_qu4.setText("");
										stu_cross.setText("");
										x_left.setText("");
										x_right.setText("");
										y_up.setText("");
										y_down.setText("");
										state = 1;
										score_analysis_w
												.setBackgroundResource(R.drawable.switchright);
										infopd.dismiss();
										dialog.cancel();
									}
								}).create();
				dialog.show();
			} else {
				dailrun.run();
				state = 1;
				score_analysis_w
						.setBackgroundResource(R.drawable.switchright);

			}
			break;
		case 2:

			state = 0;
			score_analysis_w.setBackgroundResource(R.drawable.switchleft);
			break;
		default:
			break;
		}
		getValue(state);
	}

	/**
	 * Reports a null leList as a network problem. When stu_state is zero and leList is empty, it
	 * sends the user to ScoreActivity and closes this one. Otherwise it builds the region map for
	 * the given state and fills page 0's grid. A null or empty map leaves the grid as it was, so
	 * with a non-zero stu_state an empty leList changes nothing.
	 */
	public void getValue(int state) {

		if (leList == null) {
			Dialog dialog = new AlertDialog.Builder(StudyActivity.this)
					.setTitle("提示信息").setMessage("网络异常,请确认网络是否连接").setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,int whichButton) {
									infopd.dismiss();
									dialog.cancel();
								}
							}).create();
			dialog.show();
		} else if (stu_state == 0 && leList.size() == 0) {
			Dialog dialog = new AlertDialog.Builder(StudyActivity.this)
					.setTitle("提示信息").setMessage("没有考试成绩,请前往成绩管理录入考试成绩")
					.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									Intent intent = new Intent();
									intent.setClass(StudyActivity.this,
											ScoreActivity.class);
									startActivity(intent);
									dialog.cancel();
									finish();
								}
							}).create();
			dialog.show();
			infopd.dismiss();
		} else {
			if (state == 0) {
				HashMap<Integer, String> strmap = getLearningEffect();
				if (strmap != null && strmap.size() > 0) {
					setButtonText(strmap);
				}
			} else {
				HashMap<Integer, String> strmap = getValue2Map();
				if (strmap != null && strmap.size() > 0) {
					setButtonText(strmap);
				}
			}
		}
	}

	/**
	 * Page 1 uses the current grade as text. getValue4Map dismisses infopd, so a loading dialog
	 * must already exist before this runs.
	 */
	public void getValue4() {
		HashMap<Integer, String> strmap = getValue4Map(grade + "");
		if (strmap != null && strmap.size() > 0) {
			setButtonText4(strmap);
		}
	}

	/**
	 * Draws page 3 for one subject of map3. When the Appraise flag is set, getPercen is the class
	 * share at or above the score; when it is clear, the share at or below. up and down become the
	 * two chart slices, and the second one is negated. For getPercen 30 with the flag set, up is
	 * 30 and down is the negative of subtract(100.0, 30).
	 */
	public void getValue2(int state2, String subname) {
		if (map3 == null || map3.size() == 0) {
			new AlertDialog.Builder(StudyActivity.this)
					.setTitle("提示信息").setMessage("网络异常,请确认网络是否连接")
					.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									infopd.dismiss();
									dialog.cancel();
								}
							}).create().show();
		} else {
			Appraise model = map3.get(subname);
			double up, down;
			String str = null;
			String up_text, down_text;
			String up_text2, down_text2;
			if (model.isFlag()) {
				up = model.getPercen();
				down = -MathExtend.subtract(100.0, model.getPercen());
				str = "此次考试" + stuname + "同学" + subname + "为" + model.getScore()
						+ "分，班级高于或等于此分数的学生比例为"
						+ (int) MathExtend.round(model.getPercen(), 0) + "%";
				up_text = "高于" + model.getScore() + "分"
						+ (int) MathExtend.round(up, 0) + "%";
				down_text = "低于" + model.getScore() + "分"
						+ (int) MathExtend.round(MathExtend.subtract(100.0, model.getPercen()), 0) + "%";
			} else {
				up = MathExtend.subtract(100.0, model.getPercen());
				down = -model.getPercen();
				str = "此次考试" + stuname + "同学" + subname + "为" + model.getScore()
						+ "分，班级低于或等于此分数的学生比例为"
						+ (int) MathExtend.round(model.getPercen(), 0) + "%";
				up_text = "高于" + model.getScore() + "分"
						+ (int) MathExtend.round(up, 0) + "%";
				down_text = "低于" + model.getScore() + "分"
						+ (int) MathExtend.round(model.getPercen(), 0) + "%";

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
			ShowAchartengine showAchartengine = new ShowAchartengine(null,StudyActivity.this);
			View view = showAchartengine.executeDialChartByAppraise(dataMap,heightBl);
			containerBody.removeAllViews();
			containerBody.addView(view);

			// The comparison chart needs the same subject in map3_2. When that subject is missing
			// there, or state2 is 0, the second container is hidden so an old chart is not left
			// showing.
			if (state2 == 1) {// 如果等于1的话需要走这步。否则直接让进步空间的饼图不加载
				Appraise model2 = map3_2.get(subname);
				if (model2 != null) {
					str += "进步幅度低于" + stuname + "同学的比例为"
							+ model2.getPercen() + "%";
					double down2 = MathExtend.subtract(100.0, model2.getPercen());
					up_text2 = "进步更高" + (int) MathExtend.round(down2, 0) + "%，";
					down_text2 = "进步更低"
							+ (int) MathExtend.round(model2.getPercen(), 0) + "%";

					List<Score> dataMap_2 = new ArrayList<Score>();
					Score score3 = new Score();
					score3.setSubject(up_text2);
					score3.setScore(down2);
					Score score4 = new Score();
					score4.setSubject(down_text2);
					score4.setScore(-model2.getPercen());
					dataMap_2.add(score3);
					dataMap_2.add(score4);

					ShowAchartengine showAchartengine2 = new ShowAchartengine(null,StudyActivity.this);
					View view2 = showAchartengine2.executeDialChartByAppraise(dataMap_2,heightBl);
					containerBody_1.removeAllViews();
					containerBody_1.addView(view2);
					containerBody_1.setVisibility(View.VISIBLE);
				} else {
					containerBody_1.setVisibility(View.GONE);
				}

			} else {
				containerBody_1.setVisibility(View.GONE);
			}

			appraise_text.setText(str);
		}
	}

	/**
	 * Draws page 2 from map4, replacing the previous chart view. A null or empty map shows the
	 * network message and leaves the old view in place.
	 */
	public void getValue3() {
		if (map4 == null || map4.size() == 0) {
			Dialog dialog = new AlertDialog.Builder(StudyActivity.this)
					.setTitle("提示信息").setMessage("网络异常,请确认网络是否连接")
					.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									infopd.dismiss();
									dialog.cancel();
								}
							}).create();
			dialog.show();

		} else {
			ShowAchartengine showAchartengine = new ShowAchartengine(map4,
					StudyActivity.this);
			containerBody3.removeAllViews();
			View view = showAchartengine.executeDialChart6(map4,heightBl);
			containerBody3.addView(view);
		}
	}

	/**
	 * Centres the tab arrow in the first quarter of the screen width. For example, with a
	 * 720-pixel screen and an 80-pixel arrow, offset is (180 - 80) / 2 = 50.
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.arrow)
				.getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// The animation is built before currIndex is updated, so it runs from the old tab to the
		// new one. setFillAfter keeps the arrow at the end position instead of snapping back.
		Animation animation = getAnimation(arg0, currIndex);
		currIndex = arg0;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
		// Pages 2 and 3 still open when stu_state is zero, but they only show a notice that the
		// service is not available.
		if (stu_state == 0 && (arg0 == 2 || arg0 == 3)) {
			Dialog dialog = new AlertDialog.Builder(StudyActivity.this)
					.setTitle("提示信息")
					.setMessage("学校未开通服务，无法查看该评价。")
					.setPositiveButton(" 确 定 ", null).create();
			dialog.show();
		}
	}

	/**
	 * Serves the fixed list of page views. instantiateItem attaches the stored view and returns it
	 * as its own key, so isViewFromObject compares identity, and saveState keeps nothing.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Subject picker over whatever srt last held. The entry equal to the fixed "other" label swaps
	 * table_info for subject_success and points dis_back at op_backLayout to undo the swap. Any
	 * other choice is written into the clicked TextView.
	 */
	public class itemOnClick implements View.OnClickListener {
		@Override
		public void onClick(final View v) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					StudyActivity.this).setTitle("请选择科目")
					.setSingleChoiceItems(srt, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									if (srt[which].equals("其他")) {
										table_info.setVisibility(View.GONE);
										subject_success
												.setVisibility(View.VISIBLE);
										layoutGONE = subject_success;
										layoutVISIBLE = table_info;

										dis_back.setOnClickListener(new op_backLayout());
									} else {
										TextView text = (TextView) v;
										text.setText(srt[which]);
									}
									dialog.dismiss();
								}
							});
			dialog.create();
			dialog.show();
		}
	}

	/**
	 * Returns the arrow's move between tabs. one is the width of one quarter: with offset 50 and
	 * bmpW 80 it is 180, so page 1 ends at 180, page 2 at 360 and page 3 at 540, on top of the
	 * offset already set in InitImageView. Leaving page 0 starts at offset, while arriving at page
	 * 0 ends at 0.
	 */
	private Animation getAnimation(int arg0, int currIndex) {
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;
		int four = one * 4;
		int toX = 0;
		int fromX = 0;
		switch (arg0) {
		case 0:
			toX = 0;
			break;
		case 1:
			toX = one;
			break;
		case 2:
			toX = two;
			break;
		case 3:
			toX = three;
			break;
		case 4:
			toX = four;
			break;
		default:
			break;
		}
		switch (currIndex) {
		case 0:
			fromX = offset;
			break;
		case 1:
			fromX = one;
			break;
		case 2:
			fromX = two;
			break;
		case 3:
			fromX = three;
			break;
		case 4:
			fromX = four;
			break;
		default:
			break;
		}
		Animation animation = new TranslateAnimation(fromX, toX, 0,
				0);

		return animation;
	}

	class op_back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Restores the layout hidden by itemOnClick and gives dis_back back to the activity's onClick,
	 * which closes the screen.
	 */
	class op_backLayout implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			layoutGONE.setVisibility(View.GONE);
			layoutVISIBLE.setVisibility(View.VISIBLE);
			dis_back.setOnClickListener(StudyActivity.this);
		}
	}

	/**
	 * Labels for the open pickers. They are kept as fields so the anonymous listeners can index
	 * them with which.
	 */
	String[] srt, str2, str4;
	int scoreNameListItem = 0;

	/**
	 * Each run creates a new ProgressDialog and replaces infopd, so later dismiss calls reach the
	 * most recent one.
	 */
	Runnable dailrun = new Runnable() {
		public void run() {
			infopd = new ProgressDialog(StudyActivity.this);
			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");
			infopd.show();
		}
	};
	/**
	 * Fills pages 3, 2 and 1 after onCreate. With a non-zero stu_state, it walks scoreNameList
	 * from the last exam backward to the first one that has appraisal data, shows it, and sets up
	 * the comparison the same way as the page 3 picker. It then draws the first subject in
	 * iteration order, loads page 2 with a null exam name, and builds page 1 for the current
	 * grade.
	 */
	Runnable getValue2s = new Runnable() {
		public void run() {
			if (stu_state != 0) {
				int i = 0;
				for (i = scoreNameList.size() - 1; i >= 0; i--) {// 从最近一次考试往前查找有评价数据的考试
					scoreName = scoreNameList.get(i);
					map3 = getData.getAppraise(scoreName.getId(), webid);
					if (map3 != null && map3.size() > 0) {
						selece_score2.setText(scoreName.getName());
						scoreName2 = scoreName;
						if (!scoreNameList.get(i).getKinds().equals("3")) {
							String limitName = scoreNameList.get(i).getName();
							int flag = limitName.indexOf("上学期期中");
							if (flag < 0) {
								for (int j = i - 1; j >= 0; j--) {// 取前一次考试做对比
									if (!scoreNameList.get(j).getKinds().equals("3")) {
										map3_2 = getData.getAppraiseByClass(scoreNameList.get(i).getId(), webid,scoreNameList.get(j).getId());
										state2 = 1;
										break;
									}
								}
							} else {
								state2 = 0;
							}
						} else {
							state2 = 0;
						}
						break;
					}
				}

				// Without this, a failed final request would leave map3 null and the iterator call
				// below would fail.
				if (map3 == null) {// 请求失败时按无成绩处理
					map3 = new HashMap<String, Appraise>();
				}
				Iterator it2 = map3.entrySet().iterator();
				if (it2.hasNext()) {// 默认展示第一条
					Map.Entry<String, Appraise> entry = (Map.Entry<String, Appraise>) it2.next();
					getValue2(state2, entry.getKey());
					select_subject2.setText(entry.getKey());
				}
				scoreNameList3 = getData.getExamNameList(webid);
				
				// 获取所有考试
				scoreNameList3 = getData.getExamNameList(webid);
				map4 = stuUtil.getScoremap(getData, scoreNameList3, null, webid,score_time_name3);
				getValue3();
				selece_score4.setText(stuUtil.setGradeAndSubject(grade));
				getValue4();
			} else {// 没开通服务
				// Without the service, pages 3 and 2 only show a notice, and page 1 is still built
				// from the grade.
				appraise_text
						.setText("学校未开通服务，无法查看该评价。");
				study3_text
						.setText("学校未开通服务，无法查看该评价。");
				selece_score4.setText(stuUtil.setGradeAndSubject(grade));
				getValue4();

			}
		}
	};

	/**
	 * The last row of leList holds the average hours and efficiency, and every other row is a
	 * subject placed against those averages. Code 2 is more hours and higher efficiency, 1 fewer
	 * hours and higher, 4 more hours and lower, 3 fewer hours and lower, 5 equal on both, 6 and 7
	 * more or fewer hours at equal efficiency, and 8 and 9 equal hours with higher or lower
	 * efficiency.
	 */
	public HashMap<Integer, String> getLearningEffect() {
		List<LearningEffect> list = leList;
		if (list != null && list.size() > 0) {
			// 获取平均学习时间和学习效率
			double average_hour = list.get(list.size() - 1).getHour();
			double average_effect = list.get(list.size() - 1).getSubject_efficiency();
			HashMap<Integer, String> map = new HashMap<Integer, String>();
			for (int i = 0; i < list.size() - 1; i++) {
				LearningEffect le = list.get(i);
				// z stays 0 only if no comparison holds, and setButtonText ignores key 0. For
				// example, with averages of 2.0 hours and 0.6, a subject at 2.5 hours and 0.5 gets
				// code 4. A list of one row gives an empty map.
				int z = 0;
				// 第一象限
				if (le.getHour() > average_hour&& le.getSubject_efficiency() > average_effect) {
					z = 2;
				}
				// 第二象限
				if (le.getHour() < average_hour&& le.getSubject_efficiency() > average_effect) {
					z = 1;
				}
				// 第三象限
				if (le.getHour() > average_hour&& le.getSubject_efficiency() < average_effect) {
					z = 4;
				}
				// 第四象限
				if (le.getHour() < average_hour
						&& le.getSubject_efficiency() < average_effect) {
					z = 3;
				}
				// 原点
				if (le.getHour() == average_hour&& le.getSubject_efficiency() == average_effect) {
					z = 5;
				}
				// x轴右侧
				if (le.getHour() > average_hour&& le.getSubject_efficiency() == average_effect) {
					z = 6;
				}
				// x轴左侧
				if (le.getHour() < average_hour&& le.getSubject_efficiency() == average_effect) {
					z = 7;
				}
				// y轴上方
				if (le.getHour() == average_hour&& le.getSubject_efficiency() > average_effect) {
					z = 8;
				}
				// y轴下方
				if (le.getHour() == average_hour&& le.getSubject_efficiency() < average_effect) {
					z = 9;
				}

				// Subjects with the same code are joined with commas in list order. For example,
				// "A" then "B" gives "A,B", which setButtonText splits again.
				if (map.size() > 0 && map.get(z) != null) {
					String subs = map.get(z);
					subs += "," + le.getSubject();
					map.put(z, subs);
				} else {
					map.put(z, le.getSubject());
				}

			}
			return map;
		} else {
			return null;
		}
	}

	/**
	 * Compares the selected exam in scoreNameList2 with the one before it, so scoreNameListItem
	 * must be at least 1; the callers refuse index 0. Mode "1" with grade_view1 is sent when
	 * stu_state is zero.
	 */
	public HashMap<Integer, String> getValue2Map() {
		List<HashMap<String, LearningEffect>> listMap = null;

		if (stu_state != 0) {
			listMap = getData.getBodong(webid, scoreNameList2.get(scoreNameListItem).getId(),
					scoreNameList2.get(scoreNameListItem - 1).getId(), "0", null);
		} else {
			listMap = getData.getBodong(webid, scoreNameList2.get(scoreNameListItem).getId(),
					scoreNameList2.get(scoreNameListItem - 1).getId(), "1",
					Integer.toString(grade_view1));
		}

		// A single map containing a "false" key sends the user to enter study hours instead of
		// drawing anything.
		if (listMap != null && listMap.size() == 1 && listMap.get(0).get("false") != null) {
			showEditHour();
			return null;
		} else if (listMap != null && listMap.size() == 2) {
			List<String> subNames = new ArrayList<String>();

			// The subject names come from the first map. A subject missing from either map, or
			// with hour -9 in either map, is left off the grid.
			HashMap<String, LearningEffect> map1 = listMap.get(0);
			HashMap<String, LearningEffect> map2 = listMap.get(1);
			Iterator it = map1.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, LearningEffect> entry = (Map.Entry<String, LearningEffect>) it.next();
				subNames.add(entry.getKey());
			}

			HashMap<Integer, String> map = new HashMap<Integer, String>();
			for (int i = 0; i < subNames.size(); i++) {
				String subName = subNames.get(i);
				// 学习时间为 -9 的科目跳过
				if (map1.get(subName) == null || -9 == map1.get(subName).getHour() || 
					map2.get(subName) == null || -9 == map2.get(subName).getHour()) {
					continue;
				}
				// Each subject is classified by the sign of its change in hours and in efficiency,
				// using the same code numbers as getLearningEffect with zero as the reference
				// point. For example, a positive hour change with an unchanged efficiency gives
				// code 6, shown on x_right.
				double hour = MathExtend.subtract(map1.get(subName).getHour(), map2.get(subName).getHour());
				double effect = MathExtend.subtract(map1.get(subName).getSubject_efficiency(), map2.get(subName).getSubject_efficiency());
				int z = 0;
				// 第一象限
				if (hour > 0 && effect > 0) {
					z = 2;
				}
				// 第二象限
				if (hour < 0 && effect > 0) {
					z = 1;
				}
				// 第三象限
				if (hour > 0 && effect < 0) {
					z = 4;
				}
				// 第四象限
				if (hour < 0 && effect < 0) {
					z = 3;
				}
				// 原点
				if (hour == 0 && effect == 0) {
					z = 5;
				}
				// x轴右侧
				if (hour > 0 && effect == 0) {
					z = 6;
				}
				// x轴左侧
				if (hour < 0 && effect == 0) {
					z = 7;
				}
				// y轴上方
				if (hour == 0 && effect > 0) {
					z = 8;
				}
				// y轴下方
				if (hour == 0 && effect < 0) {
					z = 9;
				}

				if (map.size() > 0 && map.get(z) != null) {
					String subs = map.get(z);
					subs += "," + subName;
					map.put(z, subs);
				} else {
					map.put(z, subName);
				}

			}
			infopd.dismiss();
			return map;
		} else {
			return null;
		}
	}

	/**
	 * Uses the last Score as the reference and places each other subject by its score and class
	 * average against it. The codes differ from getLearningEffect: a higher score with a lower
	 * class average is code 1, and a higher score with a higher class average is code 2. For
	 * example, with a reference of 80 and 75, a subject at 85 and 70 gets code 1 and appears on
	 * stu_qu1_4.
	 */
	public HashMap<Integer, String> getValue4Map(String grade) {
		List<Score> scoreList = null;
		if (stu_state == 0) {
			scoreList = getData.getWendingxing(webid, grade, "1");
		} else {
			scoreList = getData.getWendingxing(webid, grade, "0");
		}
		HashMap<Integer, String> subMap = new HashMap<Integer, String>();

		// With no data the map comes back empty rather than null, and getValue4 then leaves page
		// 1's grid unchanged.
		if (scoreList != null && scoreList.size() > 0) {
			Score score = scoreList.get(scoreList.size() - 1);
			for (int i = 0; i < scoreList.size() - 1; i++) {
				Score m = scoreList.get(i);
				int z = 0;
				// 第一象限
				if (m.getScore() > score.getScore()&& m.getClass_average() > score.getClass_average()) {
					z = 2;
				}
				// 第二象限
				if (m.getScore() > score.getScore()&& m.getClass_average() < score.getClass_average()) {
					z = 1;
				}
				// 第三象限
				if (m.getScore() < score.getScore()&& m.getClass_average() > score.getClass_average()) {
					z = 4;
				}
				// 第四象限
				if (m.getScore() < score.getScore()&& m.getClass_average() < score.getClass_average()) {
					z = 3;
				}
				// 原点
				if (m.getScore() == score.getScore()&& m.getClass_average() == score.getClass_average()) {
					z = 5;
				}
				// x轴右侧
				if (m.getScore() == score.getScore()&& m.getClass_average() > score.getClass_average()) {
					z = 6;
				}
				// x轴左侧
				if (m.getScore() == score.getScore()&& m.getClass_average() < score.getClass_average()) {
					z = 7;
				}
				// y轴上方
				if (m.getScore() > score.getScore()&& m.getClass_average() == score.getClass_average()) {
					z = 8;
				}
				// y轴下方
				if (m.getScore() < score.getScore()&& m.getClass_average() == score.getClass_average()) {
					z = 9;
				}

				if (subMap.size() > 0 && subMap.get(z) != null) {
					String subs = subMap.get(z);
					subs += "," + m.getSubject();
					subMap.put(z, subs);
				} else {
					subMap.put(z, m.getSubject());
				}

			}
		}
		// Called whether or not data arrived, so infopd must already have been created by dailrun.
		infopd.dismiss();
		return subMap;
	}

	/**
	 * All nine labels are cleared first so subjects from a previous exam or state do not linger.
	 * Names are laid out two per line. For example, "A,B,C" becomes "A B\nC". Code 5 stacks pairs
	 * without spaces, codes 8 and 9 put every name on its own line, code 6 fills x_right and code 7
	 * fills x_left.
	 */
	public void setButtonText(HashMap<Integer, String> setMap) {
		stu_qu1.setText("");
		stu_qu2.setText("");
		stu_qu3.setText("");
		stu_qu4.setText("");
		stu_cross.setText("");
		x_left.setText("");
		x_right.setText("");
		y_up.setText("");
		y_down.setText("");

		// 将获取的集合挨个取出来给到对应标签上（这里先取对应的象限集合，然后根据集合里的数据给对应的象限集合赋值）
		Iterator it = setMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
			String[] strs = entry.getValue().split(",");
			String str = "";
			switch (entry.getKey()) {
			case 1:
				// The index steps by two inside the else branch. With an odd count, the last name
				// is reached when strs.length - i is 1 and is added without a partner.
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str += strs[i];
						} else {
							str += strs[i] + " " + strs[i + 1] + "\n";
							i++;
						}
					}
				} else {
					str = strs[0];
				}
				stu_qu1.setText(str);
				break;
			case 2:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str += strs[i];
						} else {
							str += strs[i] + " " + strs[i + 1] + "\n";
							i++;
						}
					}
				} else {
					str = strs[0];
				}
				stu_qu2.setText(str);
				break;
			case 3:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str += strs[i];
						} else {
							str += strs[i] + " " + strs[i + 1] + "\n";
							i++;
						}
					}
				} else {
					str = strs[0];
				}
				stu_qu3.setText(str);
				break;
			case 4:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str += strs[i];
						} else {
							str += strs[i] + " " + strs[i + 1] + "\n";
							i++;
						}
					}
				} else {
					str = strs[0];
				}
				stu_qu4.setText(str);
				break;
			case 5:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str += strs[i];
						} else {
							str += strs[i] + "\n" + strs[i + 1];
							i++;
						}
					}
				} else {
					str = strs[0];
				}
				stu_cross.setText(str);
				break;
			case 6:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str += strs[i];
						} else {
							// For the x-axis labels, pairs are separated by spaces instead of line
							// breaks, so "A,B" becomes "A B " and the text stays on one line.
							str += strs[i] + " " + strs[i + 1] + " ";
							i++;
						}
					}
				} else {
					str = strs[0];
				}
				x_right.setText(str);
				break;
			case 7:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str += strs[i];
						} else {
							str += strs[i] + " " + strs[i + 1] + " ";
							i++;
						}
					}
				} else {
					str = strs[0];
				}
				x_left.setText(str);
				break;
			case 8:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str += strs[i];
						} else {
							str += strs[i] + "\n" + strs[i + 1] + "\n";
							i++;
						}
					}
				} else {
					str = strs[0];
				}
				y_up.setText(str);
				break;
			case 9:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str += strs[i];
						} else {
							str += strs[i] + "\n" + strs[i + 1] + "\n";
							i++;
						}
					}
				} else {
					str = strs[0];
				}
				y_down.setText(str);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Lays out page 1's grid with the same rules as setButtonText, after clearing its nine
	 * buttons.
	 */
	public void setButtonText4(HashMap<Integer, String> setMap) {
		stu_qu1_4.setText("");
		stu_qu2_4.setText("");
		stu_qu3_4.setText("");
		stu_qu4_4.setText("");
		stu_cross_4.setText("");
		x_left_4.setText("");
		x_right_4.setText("");
		y_up_4.setText("");
		y_down_4.setText("");

		// 将获取的集合挨个取出来给到对应标签上（这里先取对应的象限集合，然后根据集合里的数据给对应的象限集合赋值）
		Iterator it = setMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) it.next();
			String[] strs = entry.getValue().split(",");
			String str = "";
			switch (entry.getKey()) {
			case 1:
				if (strs.length > 1) {
					// Same layout rules as setButtonText. Here the loop header steps i by two
					// instead of incrementing inside the body.
					for (int i = 0; i < strs.length; i++, i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str = str + strs[i];
						} else {
							str = str + strs[i] + " " + strs[i + 1] + "\n";
						}
					}
				} else {
					str = strs[0];
				}
				stu_qu1_4.setText(str);
				break;
			case 2:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++, i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str = str + strs[i];
						} else {
							str = str + strs[i] + " " + strs[i + 1] + "\n";
						}
					}
				} else {
					str = strs[0];
				}
				stu_qu2_4.setText(str);
				break;
			case 3:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++, i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str = str + strs[i];
						} else {
							str = str + strs[i] + " " + strs[i + 1] + "\n";
						}
					}
				} else {
					str = strs[0];
				}
				stu_qu3_4.setText(str);
				break;
			case 4:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++, i++) {
						if (strs.length - i == 1) {// 单独判断最后一个如果单只一个，就不加他的前面一个
							str = str + strs[i];
						} else {
							str = str + strs[i] + " " + strs[i + 1] + "\n";
						}
					}
				} else {
					str = strs[0];
				}
				stu_qu4_4.setText(str);
				break;
			case 5:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++, i++) {
						if (strs.length - i == 1) {
							str = str + strs[i];
						} else {
							str = str + strs[i] + "\n" + strs[i + 1];
						}
					}
				} else {
					str = strs[0];
				}
				stu_cross_4.setText(str);
				break;
			case 6:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++, i++) {
						if (strs.length - i == 1) {
							str = str + strs[i];
						} else {
							str = str + strs[i] + " " + strs[i + 1] + " ";
						}
					}
				} else {
					str = strs[0];
				}
				x_right_4.setText(str);
				break;
			case 7:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++, i++) {
						if (strs.length - i == 1) {
							str = str + strs[i];
						} else {
							str = str + strs[i] + " " + strs[i + 1] + " ";
						}
					}
				} else {
					str = strs[0];
				}
				x_left_4.setText(str);
				break;
			case 8:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++, i++) {
						if (strs.length - i == 1) {
							str = str + strs[i];
						} else {
							str = str + strs[i] + "\n" + strs[i + 1] + "\n";
						}
					}
				} else {
					str = strs[0];
				}
				y_up_4.setText(str);
				break;
			case 9:
				if (strs.length > 1) {
					for (int i = 0; i < strs.length; i++, i++) {
						if (strs.length - i == 1) {
							str = str + strs[i];
						} else {
							str = str + strs[i] + "\n" + strs[i + 1] + "\n";
						}
					}
				} else {
					str = strs[0];
				}
				y_down_4.setText(str);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * With flag true, the text describes a page 0 region and depends on state: level texts when
	 * state is 0 and change texts otherwise. With flag false, it describes a page 1 region and
	 * does not depend on state. A position outside 1 to 9 gives an empty message.
	 */
	public void showStudyDialog(int position, boolean flag) {
		String str = "";
		if (flag) {
			switch (position) {
			case 1:
				if (state == 0) {
					str = "宝玉区，学习态度好，学习方法正确，学习效率高。处于该区的学科学习品质（学习能力、学习态度、学习行为）高于平均水平，需加以保持。";
				} else {
					str = "学习态度有所改善，学习时间投入增加，是成绩提高的主因。";

				}
				break;
			case 2:
				if (state == 0) {
					str = "璞玉区，学习方法合理，学习效率高，但学习投入精力不足。学习成绩具有较大的提升空间。";

				} else {
					str = "学习专注度提高，学习方法有所改善，学习效率显著提高。";

				}
				break;
			case 3:
				if (state == 0) {
					str = "瑕玉区，学生学习态度好，有较强的上进心和意志力，但学习方法尚需要改进，学习习惯要做进一步的调整，进一步提高学习效率。";

				} else {
					str = "学习态度有所改善但学习方法出现问题，学习效率明显下降。";

				}
				break;
			case 4:
				if (state == 0) {
					str = "问题区，学生学习态度有些问题，而且学习能力亟待提高，学习方法也有待改进。 ";

				} else {
					str = "学习态度出现问题，学习时间不足，是成绩下降的主要原因 。";

				}
				break;
			case 5:
				if (state == 0) {
					str = "各项指标处于平均水平。";

				} else {
					str = "学习态度与学习能力没有明显变化。";
				}
				break;
			case 6:
				if (state == 0) {
					str = "学习态度好，学习效率须进一步提高，改进学习方法。";

				} else {
					str = "学习态度有所改善但学习方法没有改进，学习效率没有提高。";

				}
				break;
			case 7:
				if (state == 0) {
					str = "学习兴趣有所下降。";
				} else {
					str = "学习态度有些问题但学习方法有所改进，学习效率有所提高。";
				}
				break;
			case 8:
				if (state == 0) {
					str = "请进一步提高学生对该科的学习兴趣。";
				} else {
					str = "学习方法有所改善，学习效率有所提高。";
				}
				break;
			case 9:
				if (state == 0) {
					str = "学习效率有所下降。";
				} else {
					str = "学习方法有些问题，学习效率有所下降。";
				}
				break;
			default:
				break;
			}

		} else {
			switch (position) {
			case 1:
				str = "学科成绩相对较好，但成绩起伏较大。";
				break;
			case 2:
				str = "学科成绩相对较差，且成绩波动较大。";
				break;
			case 3:
				str = "学科成绩相对较好，且成绩相对稳定。";
				break;
			case 4:
				str = "学科成绩相对较差，成绩波动不大。";
				break;
			case 5:
				str = "学科成绩处于平均水平，成绩相对稳定.";
				break;
			case 6:
				str = "学科成绩处于平均水平，但成绩波动较大。";
				break;
			case 7:
				str = "学科成绩处于平均水平，成绩相对稳定。";
				break;
			case 8:
				str = "学科成绩相对较好，且成绩相对稳定。";
				break;
			case 9:
				str = "学科成绩相对较差，成绩波动不大。";
				break;
			default:
				break;
			}
		}
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示信息").setMessage(str).setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}

	/**
	 * 获取科目
	 * @param webId
	 * @param grade
	 * @return
	 */
	public boolean getSubject(String webId, int grade) {
		// Without the service, the subject list is a fixed StringUtil array chosen by year: below
		// 6 takes subject1, otherwise subject2.
		if (stu_state == 0) {
			subNameList = new ArrayList<String>();
			String[] outSubject = null;
			if (year < 6) {
				outSubject = StringUtil.subject1;
			} else {
				outSubject = StringUtil.subject2;
			}
			for (String s : outSubject) {
				subNameList.add(s);
			}
			return true;
		} else {
			// Keeps the fetched subject names that appear in StringUtil.out_subject, in the map's
			// iteration order. A name listed twice in out_subject would be added twice. A null or
			// empty fetch shows the network message and returns false.
			subject = getData.getSubject(webId, Integer.toString(grade));
			if (subject != null && subject.size() > 0) {
				Iterator it = this.subject.entrySet().iterator();
				subNameList = new ArrayList<String>();
				String[] outSubject = StringUtil.out_subject;
				while (it.hasNext()) {
					Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
					for (String subs : outSubject) {
						if (entry.getValue().equals(subs)) {
							subNameList.add(entry.getValue());
						}
					}
				}
				return true;
			} else {
				Dialog dialog = new AlertDialog.Builder(StudyActivity.this)
						.setTitle("提示信息").setMessage("网络异常,请确认网络是否连接")
						.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										infopd.dismiss();
										dialog.cancel();
									}
								}).create();
				dialog.show();

			}
		}
		return false;
	}

	/**
	 * 获取星期几
	 * @return
	 */
	public int getDate() {
		// Monday to Friday map to 0 to 4. Saturday and Sunday match no case and also return 0, the
		// same as Monday.
		Calendar c = Calendar.getInstance();
		int weekday = 0;
		switch (c.get(Calendar.DAY_OF_WEEK)) {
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
	 * 弹出提示输入学习时间的提示框
	 */
	public void showEditHour() {
		// OK opens SubjectHourActivity with the extra "function" set to "m" and closes this
		// activity, so the user returns after entering hours.
		Dialog dialog = new AlertDialog.Builder(StudyActivity.this)
				.setTitle("提示信息").setMessage("请输入学习时间").setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								infopd.dismiss();
								dialog.cancel();
								Intent intent = new Intent();
								intent.setClass(StudyActivity.this,SubjectHourActivity.class);
								intent.putExtra("function", "m");
								startActivity(intent);
								finish();
							}
						}).create();
		dialog.show();
	}
	/**
	 * Field initializers run before onCreate, so stuUtil is ready for the grade labels built there
	 * even though it is declared last.
	 */
	StudyUtil stuUtil = new StudyUtil();
	/**
	 * Written by page 2's picker and by getValue2s, and read by getValue3.
	 */
	HashMap<String, Double> map4 = null;
}
