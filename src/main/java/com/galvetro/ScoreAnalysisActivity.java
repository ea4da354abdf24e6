/*
 * Shows an exam-score analysis screen with three swipeable pages: a chart of one exam's results, a
 * line chart of one subject across exams, and a dial chart of a second chosen exam. onCreate reads
 * the stored user, builds the grade labels, then fetches exam names and results on the calling
 * thread and picks the newest exam that has results. The stu_state 0 path fetches through
 * StudyUtil and SocietyServer and takes subjects from fixed StringUtil arrays; other states fetch
 * through GetData. The fields map, map2 and map3 hold the data behind pages one, two and three,
 * and the pickers in onClick replace them and call getValue, getValue2 or getValue3 to redraw the
 * matching container. state and state2 pick the chart kind for pages one and two and are changed
 * by showPicOrBir.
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

import com.galvetro.model.GetData;
import com.galvetro.model.Score;
import com.galvetro.model.ScoreName;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.SocietyServer;
import com.galvetro.ui_util.StudyUtil;
import com.galvetro.utils.ShowAchartengine;
import com.galvetro.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 成绩分析
 * 
 * @功能概要：成绩分析
 */
public class ScoreAnalysisActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Exam labels on pages one and three; the exam pickers compare their text with list names to
	 * preselect an item.
	 */
	private TextView score_name,score_name3;
	// 初始界面 无考试成绩说明
	private TextView score_1, score_2, score_3, dis_title, dis_teacher,
			select_grade;
	// 显示标题
	private EditText subject_name;
	// 输入科目
	private Button dis_back;
	// 返回按钮
	private Button send_subject;
	// 提交按钮
	private LinearLayout homebutton;

	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView cursor;// 动画图片
	/**
	 * Left margin that centres the cursor image within one third of the screen width; set by
	 * InitImageView and read by getAnimation.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * Page the cursor currently sits under; onPageSelected reads it as the animation start before
	 * overwriting it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度

	private LinearLayout layoutGONE, layoutVISIBLE;
	// 点击提交科目 转换布局
	private LinearLayout subject_success;
	// 提交页面
	private LinearLayout table_info;
	// 分数page
	private TextView select_subject;
	// 选择科目
	private LinearLayout table_item;
	private LinearLayout selece_score,selece_score3;// 选择成绩
	private LinearLayout containerBody1;
	private LinearLayout containerBody2;
	private LinearLayout containerBody3;// 饼状图布局
	private Button score_analysis_w, score_analysis_w2;
	private TextView score_analysis_l, score_analysis_r, score_analysis_l2,
			score_analysis_r2;// barchart折线切换

	private UserInfo userInfo;
	private SqlDao dao;
	private String stu_year; // 入学年份
	/**
	 * Grade index, 0 to 8 as in setGradeAndSubject, sent with every request; it starts equal to
	 * year and changes when onCreate steps down a grade or the user picks one.
	 */
	int grade;
	int year;// 年级
	int stu_state;// 0:学生;1:老师
	private GetData getData;
	/**
	 * Parallel lists filled by getSubject: index i of subIdList is the id of the subject named at
	 * index i of subNameList; subIdList is filled only when stu_state is not 0.
	 */
	List<String> subNameList,subIdList;
	HashMap<String, String> subject;
	private String webid;
	/**
	 * Results of the exam shown on page one, keyed by integer; getValue sums and charts every
	 * entry.
	 */
	HashMap<Integer, Score> map;
	/**
	 * Results behind page three's dial chart, drawn by getValue3.
	 */
	HashMap<Integer, Score> map3;
	private List<TextView> subjects;
	private List<TextView> items;
	private List<LinearLayout> layouts;
	private List<ScoreName> scoreNameList = null;// 考试名和id集合
	/**
	 * For stu_state 0 this becomes the very list held in scoreNameList; otherwise onCreate appends
	 * the exams whose kinds is not "3". Page one's exam picker lists only these.
	 */
	private List<ScoreName> scoreNameList2 = new ArrayList<ScoreName>();
	// 考试名和id集合
	List<Double[]> map2 = null;
	/**
	 * Exam most recently chosen for page one.
	 */
	private ScoreName scoreName = null;
	private ScoreName scoreName3 = null;// 考试信息

	/**
	 * Names shown by the latest exam picker; itemOnClick reuses the array, so it offers whatever
	 * list was built last.
	 */
	String[] srt;
	private int state = 0;// 0为折线图，1为饼状图
	private int state2 = 0;// 0为单折线图，1为双折线图
	/**
	 * Loading dialog last created by dailrun; each dismiss call acts on the newest one only, since
	 * every run replaces this field.
	 */
	private ProgressDialog infopd;
	/**
	 * Grade labels offered by the grade picker; index i stands for grade i when year is below 6,
	 * and for grade i + 6 otherwise.
	 */
	String[] years = null;
	// 全局变量 代替年级 model层代替
	boolean heightBl = true;
	// 图表
	
	Runnable dailrun=new Runnable(){

		// Runs on the caller's thread when invoked through run(), so the dialog is built and shown
		// before the synchronous fetches that follow it.
		public void run() {
			infopd=new ProgressDialog(ScoreAnalysisActivity.this);
			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");
			infopd.show();
		}};

	/**
	 * Binds the views, reads the stored user, builds the grade list and cursor, then loads exams,
	 * subjects and results for the stu_state in use before closing the loading dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_analysis_layout);

		table_info = (LinearLayout) findViewById(R.id.table_info);
		subject_success = (LinearLayout) findViewById(R.id.subject_success);
		mPager = (ViewPager) findViewById(R.id.vPager);
		// The three page layouts are inflated once and kept in the order pages 1, 2, 3;
		// MyPagerAdapter reuses these same views.
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.score_analysis_item1, null));
		listViews.add(mInflater.inflate(R.layout.score_analysis_item2, null));
		listViews.add(mInflater.inflate(R.layout.score_analysis_item3, null));
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(this);
		View view1 = listViews.get(0);
		View view2 = listViews.get(1);
		View view3 = listViews.get(2);
		score_1 = (TextView) findViewById(R.id.score_1);
		score_2 = (TextView) findViewById(R.id.score_2);
		score_3 = (TextView) findViewById(R.id.score_3);
		dis_title = (TextView) findViewById(R.id.dis_title);
		send_subject = (Button) findViewById(R.id.send_subject);
		send_subject.setOnClickListener(this);
		subject_name = (EditText) findViewById(R.id.subject_name);
		dis_back = (Button) findViewById(R.id.dis_back);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);

		// Page widgets are looked up on their inflated page roots; the activity's findViewById
		// searches only views already in its hierarchy.
		selece_score = (LinearLayout) view1.findViewById(R.id.selece_score);
		selece_score3 = (LinearLayout) view3.findViewById(R.id.selece_score3);
		score_name = (TextView) view1.findViewById(R.id.score_time_name);
		score_name3 = (TextView) view3.findViewById(R.id.score_time_name3);
		select_subject = (TextView) view2.findViewById(R.id.select_subject);
		containerBody1 = (LinearLayout) view1.findViewById(R.id.containerBody);
		containerBody2 = (LinearLayout) view2.findViewById(R.id.containerBody2);
		containerBody3 = (LinearLayout) view3.findViewById(R.id.containerBody3);
		score_analysis_w = (Button) view1.findViewById(R.id.score_analysis_w);
		score_analysis_l = (TextView) view1.findViewById(R.id.score_analysis_l);//左边TextView
		score_analysis_r = (TextView) view1.findViewById(R.id.score_analysis_r);

		score_analysis_w2 = (Button) view2
				.findViewById(R.id.score_analysis_w2);
		score_analysis_l2 = (TextView) view2
				.findViewById(R.id.score_analysis_l2);
		score_analysis_r2 = (TextView) view2
				.findViewById(R.id.score_analysis_r2);
		dao = new SqlDao(ScoreAnalysisActivity.this);
		// The stored user supplies webid, the entry year and the grade; year and grade start
		// equal.
		UserInfo userinfo = dao.getUserInfoByDb();
		webid = userinfo.getWebid();
		stu_year = userinfo.getStu_year();
		year =grade= userinfo.getStu_grade();
		stu_state = userinfo.getStu_state();
		// For stu_state 0 the title-area view with id dis_teacher becomes the grade picker and
		// page two's select_grade view is hidden; otherwise that title view is made invisible and
		// page two's select_grade is the picker. onClick opens the same grade dialog for either
		// id.
		if (stu_state == 0) {
			select_grade = (TextView) findViewById(R.id.dis_teacher);
			dis_teacher = (TextView) view2.findViewById(R.id.select_grade);
			dis_teacher.setVisibility(View.GONE);
		} else {
			dis_teacher = (TextView) findViewById(R.id.dis_teacher);
			select_grade = (TextView) view2.findViewById(R.id.select_grade);
			dis_teacher.setVisibility(View.INVISIBLE);
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int height = dm.heightPixels;
		// Only a display exactly 480 pixels high turns heightBl off; every chart builder receives
		// that flag.
		if (height == 480) {
			heightBl = false;
		}
		// years lists the grades of the current school stage up to the user's own: year 4 gives
		// five labels for grades 0 to 4, and year 8 gives three labels for grades 6, 7 and 8.
		if (year<6) {
			years=new String[year+1];
			for (int i=0;i<year+1;i++) {
				years[i]=setGradeAndSubject(i);
			}
		}else {
			years=new String[year-5];
			for (int i=0;i<=year-6;i++) {
				years[i]=setGradeAndSubject(i+6);
			}
		}
		selece_score.setOnClickListener(this);
		score_1.setOnClickListener(this);
		score_2.setOnClickListener(this);
		score_3.setOnClickListener(this);
		dis_back.setOnClickListener(this);
		homebutton.setOnClickListener(this);

		score_analysis_l.setOnClickListener(this);
		score_analysis_r.setOnClickListener(this);
		score_analysis_w.setOnClickListener(this);

		score_analysis_l2.setOnClickListener(this);
		score_analysis_r2.setOnClickListener(this);
		score_analysis_w2.setOnClickListener(this);

		selece_score3.setOnClickListener(this);
		select_subject.setOnClickListener(this);
		select_grade.setOnClickListener(this);
		
		// 设置标题
		dis_title.setText("成绩分析");
		// 初始界面
		score_analysis_l2.setVisibility(View.GONE);
		// Page two's chart-type switch starts hidden, although its click handlers are registered
		// above.
		score_analysis_r2.setVisibility(View.GONE);
		score_analysis_w2.setVisibility(View.GONE);

		// Must run before any page change, because getAnimation relies on the offset and bmpW it
		// sets.
		InitImageView();
		table_info.setVisibility(View.VISIBLE);
		subject_success.setVisibility(View.GONE);
		
		
		// The loading dialog is shown while the fetches below run on the UI thread.
		dailrun.run();
		// 考试名称
		if (stu_state == 0) {
			getData=new GetData(ScoreAnalysisActivity.this);
			StudyUtil studyUtil=new StudyUtil();
			// scoreNameList2 is assigned the same list object, so pages one and three pick from
			// the same exams on this path.
			scoreNameList =  studyUtil.getScoreName();
			scoreNameList2= scoreNameList;
			select_grade.setText(setGradeAndSubject(year));
			if (scoreNameList != null && scoreNameList.size() > 0) {

				// Walks exams from the last entry back; the first one with a non-empty result
				// fills map and map3. Example with 3 exams and grade 2, none with results: exams
				// 2, 1, 0 are tried at grade 2, then again at grade 1, then at grade 0.
				for (int i = scoreNameList.size() - 1; i >= 0; i--) {// 获取考试信息
					scoreName = scoreNameList.get(i);
					SocietyServer server = new SocietyServer(this);
					map = server
							.getStuResult(webid, scoreName.getId(),
									Integer.toString(grade));
					if (map != null && map.size() > 0) {
						map3 = map;
						score_name.setText(scoreName.getName());
						score_name3.setText(scoreName.getName());
						break;
					}else if (i==0&&grade>0) {
						// 换到上一年级，从最后一场考试重新查找
						grade--;
						i=scoreNameList.size();
					}else if (i==0&&grade==0) {
						// Nothing found down to grade 0: grade returns to the user's own grade and
						// the loop's decrement takes i below 0, so it ends with map empty.
						grade=year;
					}
				}
				// getSubject always succeeds on this path; the subject named 数学 is requested by
				// name with flag "1", j giving its index. If no such subject has data, map2 stays
				// null and page two is left empty.
				if (getSubject(webid, grade)) {//科目
					int j=0;
					for (String subName : subNameList) {
						if (subName.equals("数学")){
							map2 = getData.getResultList(webid,
									subNameList.get(j), grade, "1");
							if (map2 != null && map2.size() > 0) {
								getValue2(state2);//折线图
								select_subject.setText("数学");
								}
						}
						j++;
					}
				}
				// The label shows the grade where results were found, which may be lower than
				// year.
				select_grade.setText(setGradeAndSubject(grade));
				// Pages one and three are drawn from map and map3 only when some results were
				// found.
				if (map != null && map.size() > 0) {
					getValue(state);
					getValue3();
				} else if (stu_state != 0) {
					new AlertDialog.Builder(ScoreAnalysisActivity.this).setTitle(
							"提示信息").setMessage("暂无考试信息").setPositiveButton(
							" 确 定 ", new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									infopd.dismiss();
									dialog.cancel();
									ScoreAnalysisActivity.this.finish();
								}
							}).create().show();
				} else {
					// With no results in any grade, the button opens ScoreActivity and closes this
					// screen.
					new AlertDialog.Builder(ScoreAnalysisActivity.this)
							.setTitle("提示信息").setMessage("暂无考试成绩，请前往“成绩管理”功能录入考试成绩")
							.setPositiveButton("现在就去",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											infopd.dismiss();
											dialog.cancel();
											Intent intent = new Intent();
											intent.setClass(
													ScoreAnalysisActivity.this,
													ScoreActivity.class);
											startActivity(intent);
											ScoreAnalysisActivity.this.finish();
										}
									}).create().show();
				}
			}

		} else {
			//get score name
			getData = new GetData(ScoreAnalysisActivity.this);
			// Exam names here come from GetData for this user's webid.
			scoreNameList = getData.getScoreName(webid);
			if (scoreNameList != null && scoreNameList.size() > 0) {

				// Walks exams from last to first. A kinds "3" exam with results fills map3 only
				// while map3 is empty. The first other exam with results becomes page one's exam,
				// and also page three's unless map3 is already set, and the walk stops. Example
				// with [A, B], B of kinds "3", both with results: B fills map3, then A becomes
				// page one's exam. If none match, map keeps the last fetched result.
				for (int i = scoreNameList.size() - 1; i >= 0; i--) {//get score map
					scoreName = scoreNameList.get(i);
					map = getData.getScore(webid, scoreName.getId(), stu_year);
					if (!scoreNameList.get(i).getKinds().equals("3")) {
						if (map != null && map.size() > 0) {
							if (map3 != null && map3.size() > 0) {
								score_name.setText(scoreName.getName());
								break;
							}
							score_name.setText(scoreName.getName());
							score_name3.setText(scoreName.getName());
							map3 = map;
							break;
						}
					} else if (map != null && map.size() > 0) {
						if (map3 == null || map3.size() <= 0) {
							score_name3.setText(scoreName.getName());
							map3 = map;
						}
					}

				}

				// Exams of kinds "3" are left out of page one's picker but stay in page three's,
				// which reads scoreNameList.
				for (ScoreName model : scoreNameList) {
					if (!model.getKinds().equals("3")) {
						scoreNameList2.add(model);
					}
				}
				select_subject.setText("请选择");
				select_grade.setText(setGradeAndSubject(year));
				getValue(state);
				getValue3();
				// On this path the subject named 数学 is requested by its id from subIdList with
				// flag "0", and getValue2 runs even if map2 came back empty, which brings up its
				// no-score notice.
				if (getSubject(webid, grade)) {
					int j=0;
					for (String subName : subNameList) {
						if (subName.equals("数学")) {
							map2 = getData.getResultList(webid,
									subIdList.get(j), grade, "0");
							getValue2(state2);//折线图
							select_subject.setText("数学");
							}
						j++;
					}
				}
				infopd.dismiss();
			} else {
				new AlertDialog.Builder(ScoreAnalysisActivity.this).setTitle(
						"提示信息").setMessage("暂无考试信息").setPositiveButton(
						" 确 定 ", new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int whichButton) {
								infopd.dismiss();
								dialog.cancel();
								ScoreAnalysisActivity.this.finish();
							}
						}).create().show();
			}
		}
		// Closes the loading dialog whichever branch ran; alert dialogs raised along the way stay
		// open.
		infopd.dismiss();
	}

	// 监听 点击事件
	public void onClick(View v) {
		// Dispatches clicks by view id; the exam and subject pickers fetch data on the UI thread
		// and redraw one page.
		switch (v.getId()) {
		case R.id.selece_score:
			// The item whose name matches page one's label is preselected, the last match winning
			// if names repeat; with no match item 0 is preselected.
			srt = new String[scoreNameList2.size()];
			int item = 0;
			for (int i = 0; i < scoreNameList2.size(); i++) {
				srt[i] = scoreNameList2.get(i).getName();
				if (score_name.getText().toString()
						.equals(scoreNameList2.get(i).getName())) {
					item = i;
				}
			}
			AlertDialog.Builder dialog1 = new AlertDialog.Builder(
					ScoreAnalysisActivity.this).setTitle("请选择考试")
					.setSingleChoiceItems(srt, item,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// stu_state 0 requests through SocietyServer with the current
									// grade, other states through getData with stu_year; map is
									// replaced either way.
									dailrun.run();
									dialog.cancel();
									if (stu_state == 0) {
										SocietyServer server = new SocietyServer(
												ScoreAnalysisActivity.this);
										map = server.getStuResult(webid,
												scoreNameList2.get(which)
														.getId(), Integer
														.toString(grade));
									}else {
										map = getData.getScore(
												webid,
												scoreNameList2.get(which)
														.getId(), stu_year);
									}
									// On an empty result only a notice appears: the chart and
									// label stay as they were, while map now holds the empty
									// result.
									if (map.size()==0) {
										Dialog dialogx = new AlertDialog.Builder(
												ScoreAnalysisActivity.this)
												.setTitle("提示信息").setMessage("无考试成绩").setPositiveButton(
														" 确 定 ",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
															infopd.dismiss();
															dialog.cancel();
															}
														}).create();
										dialogx.show();
									}else {
									getValue(state);
									infopd.dismiss();
									scoreName = scoreNameList2.get(which);
									score_name.setText(scoreName.getName());// 获取考试信息
									}
								}
							});
			dialog1.create();
			dialog1.show();

			break;

		case R.id.dis_back:
			this.finish();
			break;

		// Grade picker for the stu_state 0 layout; which is turned back into a grade with the same
		// offset used to build years. Nothing is fetched here; later exam and subject requests use
		// the new grade.
		case R.id.dis_teacher:
			int item3 = 0;
			for (int i = 0; i < years.length; i++) {
				if (select_grade.getText().toString().equals(years[i])) {
					item3 = i;
				}
			}
			AlertDialog.Builder dialog4 = new AlertDialog.Builder(
					ScoreAnalysisActivity.this)
					.setTitle("请选择年级")
					.setSingleChoiceItems(years, item3,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									if (year<6) {
										grade=which;
									}else {
										grade=which+6;
									}
									select_grade.setText(years[which]);
									dialog.cancel();
								}
							});
			dialog4.create();
			dialog4.show();
			break;

		case R.id.homebutton:
			this.finish();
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

		// l sets state to 0, r to 1 and w toggles it; page one is then redrawn from the current
		// map.
		case R.id.score_analysis_l:
			showPicOrBir(true, 2, score_analysis_w);
			getValue(state);
			break;
		case R.id.score_analysis_w:
			showPicOrBir(true, 0, score_analysis_w);
			getValue(state);
			break;
		case R.id.score_analysis_r:
			showPicOrBir(true, 1, score_analysis_w);
			getValue(state);
			break;
		// Grade picker used by the other stu_state layout; same mapping from which to grade as the
		// case above.
		case R.id.select_grade:
			int gradeItem=0;
			for(int i = 0;i<years.length;i++){
				if(select_grade.getText().toString().equals(years[i])){
					gradeItem=i;
				}
			}
			AlertDialog.Builder dialogs = new AlertDialog.Builder(
					ScoreAnalysisActivity.this)
					.setTitle("请选择年级")
					.setSingleChoiceItems(years, gradeItem,
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									if (year<6) {
										grade=which;
									}else {
										grade=which+6;
									}
									select_grade.setText(years[which]);
									dialog.cancel();

								}
							});
			dialogs.create();
			dialogs.show();
			break;
		case R.id.select_subject:
			// Subjects are fetched again for the current grade each time; when getSubject fails it
			// shows its own notice and no picker opens.
			if (getSubject(webid, grade)) {
				String[] srt = new String[subNameList.size()];
				
				int item4 = 0;
				for (int i = 0; i < subNameList.size(); i++) {
					srt[i] = subNameList.get(i);
					if (select_subject.getText().toString()
							.equals(subNameList.get(i))) {
						item4 = i;
					}
				}
				AlertDialog.Builder dialog5 = new AlertDialog.Builder(
						ScoreAnalysisActivity.this).setTitle("请选择学科")
						.setSingleChoiceItems(srt, item4,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Other states show the loading dialog and request by
										// subject id with flag "0"; stu_state 0 requests by name
										// with flag "1" without creating a loading dialog.
										if (stu_state != 0) {
											dailrun.run();
											map2 = getData.getResultList(webid,
													subIdList.get(which), grade,
													"0");
										} else {
											map2 = getData.getResultList(webid,
													subNameList.get(which),
													grade, "1");
										}
										// The subject label changes only when data came back;
										// getValue2 still runs and shows its notice on an empty
										// result.
										if (map2 != null && map2.size() > 0) {
											select_subject.setText(subNameList.get(which));
										}
										dialog.cancel();
										getValue2(state2);
										infopd.dismiss();
									}

								});
				dialog5.create();
				dialog5.show();
			}
			break;
		// l2 forces state2 to 0, the single-line chart; w2 and r2 below show a notice instead for
		// stu_state 0.
		case R.id.score_analysis_l2:
			showPicOrBir(false, 2, score_analysis_w2);
			getValue2(state2);
			break;
		case R.id.score_analysis_w2:
			if (stu_state == 0) {
				new AlertDialog.Builder(this).setTitle("提示信息").setMessage(
						"没有班级和年级成绩，无法查看").setPositiveButton(" 确 定 ", null)
						.create().show();
			} else {
				showPicOrBir(false, 0, score_analysis_w2);
				getValue2(state2);
			}
			break;
		case R.id.score_analysis_r2:
			if (stu_state == 0) {
				new AlertDialog.Builder(this).setTitle("提示信息").setMessage(
						"没有班级和年级成绩，无法查看").setPositiveButton(" 确 定 ", null)
						.create().show();
			} else {
				showPicOrBir(false, 1, score_analysis_w2);
				getValue2(state2);
			}
			break;
		case R.id.selece_score3:
			// The exam list is null when its request failed: there is nothing to pick.
			if (scoreNameList == null) {
				break;
			}
			// Page three's picker lists every exam, kinds "3" included, and preselects the one
			// matching its label.
			srt = new String[scoreNameList.size()];
			int item2 = 0;
			for (int i = 0; i < scoreNameList.size(); i++) {
				srt[i] = scoreNameList.get(i).getName();
				if (score_name3.getText().toString()
						.equals(scoreNameList.get(i).getName())) {
					item2 = i;
				}
			}
			AlertDialog.Builder dialog3 = new AlertDialog.Builder(
					ScoreAnalysisActivity.this)
					.setTitle("请选择考试")
					.setSingleChoiceItems(srt, item2,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dailrun.run();
									dialog.cancel();
									// The stu_state 0 request reads the id from scoreNameList2,
									// which on that path is the same list as scoreNameList.
									if (stu_state == 0) {
										SocietyServer server = new SocietyServer(
												ScoreAnalysisActivity.this);
										map3 = server.getStuResult(webid,
												scoreNameList2.get(which)
														.getId(), Integer
														.toString(grade));
									} else {
										map3 = getData.getScore(
												webid,
												scoreNameList.get(which)
														.getId(), stu_year);
									}
									if (map3.size()==0) {
										Dialog dialogx = new AlertDialog.Builder(
												ScoreAnalysisActivity.this)
												.setTitle("提示信息").setMessage("无考试成绩").setPositiveButton(
														" 确 定 ",
														new DialogInterface.OnClickListener() {
															public void onClick(
																	DialogInterface dialog,
																	int whichButton) {
															infopd.dismiss();
															dialog.cancel();
															}
														}).create();
										dialogx.show();
									}else {
									scoreName3 = scoreNameList.get(which);
									score_name3.setText(scoreName3.getName());// 获取考试信息
									getValue3();
									infopd.dismiss();
									}
								}
							});
			dialog3.create();
			dialog3.show();
			break;
		}
	}

	// switch考试和班级,年级
	public void showPicOrBir(boolean type, int i, Button btn) {
		// type true edits state for page one, false edits state2 for page two; i 0 toggles between
		// 0 and 1, i 1 forces 1, i 2 forces 0, and the button background follows. Other values of
		// i change nothing; callers redraw afterwards.
		switch (i) {
		case 0:
			if (type) {
				if (state == 0) {
					state = 1;
					btn.setBackgroundResource(R.drawable.switchright);
				} else if (state == 1) {
					state = 0;
					btn.setBackgroundResource(R.drawable.switchleft);
				}
			} else {
				if (state2 == 0) {
					state2 = 1;
					btn.setBackgroundResource(R.drawable.switchright);
				} else if (state2 == 1) {
					state2 = 0;
					btn.setBackgroundResource(R.drawable.switchleft);
				}
			}
			break;
		case 1:
			if (type) {
				state = 1;
				btn.setBackgroundResource(R.drawable.switchright);
			} else {
				state2 = 1;
				btn.setBackgroundResource(R.drawable.switchright);
			}
			break;
		case 2:
			if (type) {
				state = 0;
				btn.setBackgroundResource(R.drawable.switchleft);
			} else {
				state2 = 0;
				btn.setBackgroundResource(R.drawable.switchleft);
			}
			break;
		}
	}

	// 展示页面 个人 班级 年级
	public void showTable(int j, int i) {
		// Fills row j from map entry j: i 0 shows the student's score, 1 the class average, 2 the
		// grade average. Nothing happens when map has no key j.
		if (map != null && map.get(j) != null) {
			Score sub = map.get(j);
			switch (i) {
			case 0:// 个人
				layouts.get(j).setVisibility(View.VISIBLE);
				subjects.get(j).setText(sub.getSubject());
				items.get(j).setText(Double.toString(sub.getScore()));
				break;
			case 1:// 班级
				layouts.get(j).setVisibility(View.VISIBLE);
				subjects.get(j).setText(sub.getSubject());
				items.get(j).setText(Double.toString(sub.getClass_average()));
				break;
			case 2:// 年级
				layouts.get(j).setVisibility(View.VISIBLE);
				subjects.get(j).setText(sub.getSubject());
				items.get(j).setText(Double.toString(sub.getGrade_average()));
				break;
			}
		}
	}
	/**
	 * Sums every score in map into sunScore and collects subject-to-score pairs for the chart, a
	 * repeated subject keeping its last score while both count in the sum. Example: 95.2 and 30
	 * give sunScore 125.2. state 0 adds execute's chart, 1 the dial chart. A null or empty map
	 * shows a network notice and leaves the old chart.
	 */
	public void getValue(int state) {// 获取分数设置图表
		if (map == null || map.size() == 0) {
			Dialog dialog = new AlertDialog.Builder(
					ScoreAnalysisActivity.this)
					.setTitle("提示信息").setMessage("网络异常,请确认网络是否连接").setPositiveButton(
							" 确 定 ",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								infopd.dismiss();
								dialog.cancel();
								}
							}).create();
			dialog.show();
		}else{
			HashMap<String, Double> dataMap = new HashMap<String, Double>();
			Iterator<Map.Entry<Integer, Score>> it = map
					.entrySet().iterator();
			double sunScore = 0;
			while (it.hasNext()) {
				Map.Entry<Integer, Score> entry = it
						.next();
				Score score = entry.getValue();
				dataMap.put(score.getSubject(),
						score.getScore());
				sunScore += score.getScore();
			}
			containerBody1.removeAllViews();
			ShowAchartengine sa=new ShowAchartengine(dataMap, ScoreAnalysisActivity.this);
			if (state==0) {
				View view = sa.execute(sunScore,heightBl);
				containerBody1.addView(view);
			}else if (state==1) {
				View view = sa.executeDialChart(sunScore,heightBl);
				containerBody1.addView(view);
			}
		}
	}

	/**
	 * Chooses by the state2 field: 0 draws the first series of map2 as one line, 1 draws series 1
	 * and 2 together, so mode 1 needs at least three entries. An empty or null map2 shows a notice
	 * and leaves the old chart.
	 */
	public void getValue2(int state) {// 获取折线图科目
		if (map2 == null || map2.size() == 0) {
			Dialog dialog = new AlertDialog.Builder(
					ScoreAnalysisActivity.this)
					.setTitle("提示信息").setMessage("暂无考试成绩").setPositiveButton(
							" 确 定 ",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								infopd.dismiss();
								dialog.cancel();
								}
							}).create();
			dialog.show();
		} else {
			if (state2 == 0) {
				containerBody2.removeAllViews();
				ShowAchartengine sa = new ShowAchartengine(null,
						ScoreAnalysisActivity.this);
				View view = sa.executeLineChart(map2.get(0),heightBl);
				containerBody2.addView(view);
			} else if(state2 == 1) {
				containerBody2.removeAllViews();
				ShowAchartengine sa = new ShowAchartengine(null,
						ScoreAnalysisActivity.this);
				View view = sa.executeLineChart(map2.get(1), map2.get(2),heightBl);
				containerBody2.addView(view);
			}
		}
	}

	/**
	 * Draws page three from map3 through executeDialChart; the dataMap handed to the constructor
	 * is empty. With no map3 data it shows a notice and returns.
	 */
	public void getValue3() {
		if (map3 == null || map3.size() == 0) {
			Dialog dialog = new AlertDialog.Builder(
					ScoreAnalysisActivity.this)
					.setTitle("提示信息").setMessage("暂无考试成绩").setPositiveButton(
							" 确 定 ",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
								infopd.dismiss();
								dialog.cancel();
								}
							}).create();
			dialog.show();
			return;
		}
		HashMap<String, Double> dataMap = new HashMap<String, Double>();
		containerBody3.removeAllViews();
		ShowAchartengine sa = new ShowAchartengine(dataMap,
				ScoreAnalysisActivity.this);
		View view = sa.executeDialChart(map3,heightBl);
		containerBody3.addView(view);
	}

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory
				.decodeResource(getResources(), R.drawable.arrow).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Integer arithmetic; example: a 720-pixel screen and a 40-pixel arrow give (240 - 40) / 2
		// = 100, centring the cursor under the first third.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 页卡适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		/**
		 * The list is held as given; each page view is added back and removed again as the pager
		 * needs it.
		 */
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
			// The page view itself is the key, which is why isViewFromObject compares by identity.
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == (arg1);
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
	 * Subject picker over srt, preselecting item 0. Choosing "其他" hides table_info, shows
	 * subject_success and rebinds dis_back to op_backLayout so back restores the layout; any other
	 * choice writes the name into the clicked TextView.
	 */
	public class itemOnClick implements View.OnClickListener {

		public void onClick(final View v) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					ScoreAnalysisActivity.this).setTitle("请选择科目")
					.setSingleChoiceItems(srt, 0, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (srt[which].equals("其他")) {
								table_info.setVisibility(View.GONE);
								subject_success.setVisibility(View.VISIBLE);

								layoutGONE = subject_success;
								layoutVISIBLE = table_info;
								dis_back.setOnClickListener(new op_backLayout());

							} else {// 选中一门课后 展示图表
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

	class op_back implements View.OnClickListener {

		public void onClick(View v) {
			// Back handler that simply closes the screen.
			ScoreAnalysisActivity.this.finish();
		}
	}

	class op_backLayout implements View.OnClickListener {
		public void onClick(View v) {
			// Undoes itemOnClick's layout switch with the views it stored, so itemOnClick must
			// have run first; dis_back then returns to onClick, where the next press finishes.
			layoutGONE.setVisibility(View.GONE);
			layoutVISIBLE.setVisibility(View.VISIBLE);
			dis_back.setOnClickListener(ScoreAnalysisActivity.this);
		}
	}

	/**
	 * 页卡切换监听
	 */
	public void onPageSelected(int position) {
		// currIndex must be read as the start position before it is updated to the new page.
		Animation animation = getAnimation(position, currIndex);
		currIndex = position;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Fills subNameList and returns true on success. stu_state 0 copies StringUtil.subject1 below
	 * year 6, else subject2, and always succeeds. Otherwise it fetches an id-to-name map for the
	 * given grade and keeps entries whose name appears in StringUtil.out_subject, adding id and
	 * name at the same index in HashMap order. A null or empty reply shows a network notice,
	 * returns false and keeps the old lists.
	 */
	public boolean getSubject(String webId, int grade) {
		if (stu_state == 0) {// 判断 学生 老师 圈子取得科目方法 不同
			subNameList = new ArrayList<String>();
			String[] outSubject;
			if (year<6) {
				outSubject=StringUtil.subject1;
			}else {
				outSubject=StringUtil.subject2;
			}
			for (String string : outSubject) {
				subNameList.add(string);
			}
			return true;

		}else {//学生取得科目
			subject = getData.getSubject(webId, Integer.toString(grade));
			if(subject!=null&&subject.size()>0){
				Iterator<Map.Entry<String, String>> it2 = subject
						.entrySet().iterator();
				subIdList=new ArrayList<String>();
				subNameList = new ArrayList<String>();
				String[] outSubject=StringUtil.out_subject;
				while (it2.hasNext()) {
					Map.Entry<String, String> entry = it2.next();
					for (String string : outSubject) {
						if (entry.getValue().equals(string)) {
							subIdList.add(entry.getKey());
							subNameList.add(entry.getValue());
						}
					}
				}
				return true;
				}else {// 处理科目？？
				Dialog dialog = new AlertDialog.Builder(
						ScoreAnalysisActivity.this)
						.setTitle("提示信息").setMessage("网络异常,请确认网络是否连接").setPositiveButton(
								" 确 定 ",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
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
	public int getDate(){
		int i=0;
		// Monday to Friday map to 0 to 4; Saturday and Sunday fall through and also give 0.
		int date=Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		switch (date) {
		case Calendar.MONDAY:
			i=0;
			break;
		case Calendar.TUESDAY:
			i=1;
			break;
		case Calendar.WEDNESDAY:
			i=2;
			break;
		case Calendar.THURSDAY:
			i=3;
			break;
		case Calendar.FRIDAY:
			i=4;
			break;
		}
		return i;
	}

	/**
	 * 页面转换动画
	 */
	private Animation getAnimation(int arg0, int currIndex) {
		// one is the cursor's step per page: the image width plus its margin on both sides.
		// Example: offset 100 and bmpW 40 give one 240 and two 480, so moving from page 1 to page
		// 2 animates from 240 to 480.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移
		int two = one * 2;// 页卡1 -> 页卡3 偏移
		int three = one * 3;
		int four = one * 4;
		Animation animation = null;
		int toX = 0;
		int fromX = 0;
		switch (arg0) {
		case 0:
			toX = 0;// toX Value 移动后位置 沿X轴移动到的位置
			break;
		case 1:
			toX = one;// toX Value 移动后位置 沿X轴移动到的位置
			break;
		case 2:
			toX = two;// toX Value 移动后位置 沿X轴移动到的位置
			break;
		case 3:
			toX = three;// toX Value 移动后位置 沿X轴移动到的位置
			break;
		case 4:
			toX = four;// toX Value 移动后位置 沿X轴移动到的位置
			break;
		}
		switch (currIndex) {
		case 0:
			fromX = offset;// fromX Value 移动前位置 沿X轴移动开始的位置
			break;
		case 1:
			fromX = one;// fromX Value 移动前位置 沿X轴移动开始的位置
			break;
		case 2:
			fromX = two;// fromX Value 移动前位置 沿X轴移动开始的位置
			break;
		case 3:
			fromX = three;// fromX Value 移动前位置 沿X轴移动开始的位置
			break;
		case 4:
			fromX = four;// fromX Value 移动前位置 沿X轴移动开始的位置
			break;
		}
		animation = new TranslateAnimation(fromX, toX, 0, 0);// 平移动画
		return animation;
	}

	/**
	 * Turns a grade index into its label, 0 to 5 for primary and 6 to 8 for junior grades; any
	 * other index yields a blank label.
	 */
	public String setGradeAndSubject(int year) {
		String yearName = "";
		switch (year) {
		case 0:
			yearName = "一年级";
			break;
		case 1:
			yearName = "二年级";
			break;
		case 2:
			yearName = "三年级";
			break;
		case 3:
			yearName = "四年级";
			break;
		case 4:
			yearName = "五年级";
			break;
		case 5:
			yearName = "六年级";
			break;
		case 6:
			yearName = "初一年级";
			break;
		case 7:
			yearName = "初二年级";
			break;
		case 8:
			yearName = "初三年级";
			break;
		}
		return yearName;
	}
	/**
	 * Builds ten sample Score objects but puts only the first five into map under keys 0 to 4,
	 * replacing what those keys held; map must already exist.
	 */
	public void getScoreMap() {
		Score model1 = new Score();
		model1.setSubject("语文");
		model1.setScore(95.2);
		model1.setGrade_average(85);
		model1.setClass_average(75.5);

		Score model2 = new Score();
		model2.setSubject("数学");
		model2.setScore(30);
		model2.setGrade_average(38);
		model2.setClass_average(90);

		Score model3 = new Score();
		model3.setSubject("英语");
		model3.setScore(55);
		model3.setGrade_average(90);
		model3.setClass_average(80);

		Score model4 = new Score();
		model4.setSubject("物理");
		model4.setScore(100);
		model4.setGrade_average(85);
		model4.setClass_average(44);

		Score model5 = new Score();
		model5.setSubject("化学");
		model5.setScore(99);
		model5.setGrade_average(85);
		model5.setClass_average(33);

		Score model6 = new Score();
		model6.setSubject("地理");
		model6.setScore(77);
		model6.setGrade_average(66);
		model6.setClass_average(67);

		Score model7 = new Score();
		model7.setSubject("历史");
		model7.setScore(98);
		model7.setGrade_average(85);
		model7.setClass_average(99);

		Score model8 = new Score();
		model8.setSubject("政治");
		model8.setScore(55);
		model8.setGrade_average(66);
		model8.setClass_average(77);

		Score model9 = new Score();
		model9.setSubject("生物");
		model9.setScore(82);
		model9.setGrade_average(22);
		model9.setClass_average(67);

		Score model10 = new Score();
		model10.setSubject("美术");
		model10.setScore(34);
		model10.setGrade_average(85);
		model10.setClass_average(99);
		
		map.put(0, model1);
		map.put(1, model2);
		map.put(2, model3);
		map.put(3, model4);
		map.put(4, model5);
		
	}
}
