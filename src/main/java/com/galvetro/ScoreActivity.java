/*
 * Shows exam results for the user stored in the local database in a swipeable pager and, on the
 * stu_state 0 path, lets that user enter and upload scores. onCreate reads the stored user and
 * builds one score page (stu_state 0) or three (score, class average, grade average). It then
 * walks the exam list from the last entry back until one exam has results. The results sit in map
 * under keys 0 to n-1, one per table row, and getValue copies them into the 15 fixed rows of each
 * page, rebinding the shared row lists through getTextViewList. editSubject swaps the pager to a
 * single edit page and back, checking the entries before sending them through SocietyServer, and
 * each load is bracketed by a dialog from dailrun that is closed through the shared infopd field.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvetro.model.GetData;
import com.galvetro.model.Score;
import com.galvetro.model.ScoreName;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.SocietyServer;
import com.galvetro.ui_util.StudyUtil;
import com.galvetro.utils.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the click listener for the buttons and tab headers it wires, and as the page listener,
 * so the cursor under the three tab headers follows the pager.
 */
public class ScoreActivity extends Activity implements OnClickListener, OnPageChangeListener {
	private ViewPager mPager;//页卡内容
	private List<View> listViews; // Tab页面列表
	private TextView score_1,score_2,score_3,dis_title;// 页卡头标
	private Button dis_teacher,send_subject,dis_back;
	private SqlDao dao;
	private LinearLayout homebutton,table_info,subject_success;//返回主界面，课程表视图，选科视图 布局
	private UserInfo userInfo;
	/**
	 * Row views of the page most recently bound by getTextViewList; showTable and editSubject
	 * index them by row number.
	 */
	private List<LinearLayout> layouts;
	private List<TextView> subjects;
	private List<TextView> items;
	private List<EditText> edit_items;
	private ImageView cursor;// 页卡头标
	private TextView selece_score,selece_grade;
	/**
	 * Left inset in pixels that centres the cursor image in one third of the screen width; set by
	 * InitImageView.
	 */
	private int offset = 0;// 动画图片偏移量
	/**
	 * The page the cursor sits under; onPageSelected reads it as the start of the animation before
	 * overwriting it.
	 */
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 横线图片宽度
	/**
	 * Holds only the latest dialog made by dailrun, so every dismiss call acts on that one and
	 * each load must run dailrun before dismissing.
	 */
	private ProgressDialog infopd;
	private String webid; //用户才webid
	/**
	 * Year key used to query results on the path where stu_state is not 0.
	 */
	private String stu_year; //年份
	private List<ScoreName> scoreNameList = null;
	/**
	 * Results of the selected exam keyed by table row, 0 to n-1. showTable looks rows up by these
	 * keys, so they must be contiguous, and getValue has room for at most 15 entries.
	 */
	HashMap<Integer,Score> map = new HashMap<Integer,Score>();
	/**
	 * 0 selects the path with one page, the grade picker and the edit button; any other value
	 * gives three read-only pages.
	 */
	private int stu_state = 0;
	private ScoreName scoreName = null;
	/**
	 * Exam names from the last exam picker, reused as the choices in itemOnClick.
	 */
	String[] srt;
	private GetData getData;
	/**
	 * Grade labels for the grade picker, filled only on the stu_state 0 path.
	 */
	private String[] years = null;
	/**
	 * Grade whose results are loaded and saved; changed by the fallback search in onCreate and by
	 * the grade picker.
	 */
	int stu_grade = 0;
	/**
	 * The stored grade, kept as the top of the grade range while stu_grade changes.
	 */
	int year = 0 ;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_layout);
		table_info = (LinearLayout) findViewById(R.id.table_info);
		subject_success = (LinearLayout) findViewById(R.id.subject_success);
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		dao = new SqlDao(this);
		UserInfo userinfo = dao.getUserInfoByDb();
		webid = userinfo.getWebid();
		/**
		 * 若无登录，直接返回主界面
		 */
		if(webid == null || webid.equals("")){
			finish();
			return;
		}
		stu_year = userinfo.getStu_year();
		stu_state = userinfo.getStu_state();
		stu_grade=year = userinfo.getStu_grade();
		// One page for stu_state 0; three identical score_item pages otherwise, which showTable
		// fills with score, class average and grade average in that order.
		if(stu_state == 0){
			listViews.add(mInflater.inflate(R.layout.score_item, null));
		} else {
			listViews.add(mInflater.inflate(R.layout.score_item, null));
			listViews.add(mInflater.inflate(R.layout.score_item, null));
			listViews.add(mInflater.inflate(R.layout.score_item, null));
		}
		// The adapter keeps this same list object, so code that later clears and refills listViews
		// must also set a new adapter.
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(this);
		score_1 = (TextView) findViewById(R.id.score_1);
		score_2 = (TextView) findViewById(R.id.score_2);
		score_3 = (TextView) findViewById(R.id.score_3);
		dis_title = (TextView) findViewById(R.id.dis_title);
		dis_teacher = (Button) findViewById(R.id.dis_teacher);
		send_subject = (Button) findViewById(R.id.send_subject);
		send_subject.setOnClickListener(this);
		subject_name = (EditText) findViewById(R.id.subject_name);
		dis_back = (Button) findViewById(R.id.dis_back);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);
		selece_score  = (TextView) findViewById(R.id.selece_score);
		selece_grade = (TextView) findViewById(R.id.selece_grade);
		StudyUtil stuUtil = new StudyUtil();
		/**
		 * 判读用户身份，如为老师，获取年级和考试名称
		 */
		if (stu_state == 0) {
			// Below 6 the labels cover grades 0 to year, so year 3 gives four labels. From 6 on
			// they cover 6 to year, so year 8 gives new String[3] for grades 6, 7 and 8. The same
			// split picks the subject list that the edit page uses.
			if(year < 6){
				years = new String[year + 1];
				for(int i = 0;i < year + 1;i++){
					years[i] = stuUtil.setGradeAndSubject(i);
				}
				outSubject = StringUtil.subject1;
			}else{
				years = new String[year-5];
				for(int i = 0;i<= year-6;i++){
					years[i] = stuUtil.setGradeAndSubject(i+6);
				}
				outSubject = StringUtil.subject2;
			}
			scoreNameList  = stuUtil.getScoreName();
			dis_teacher.setVisibility(View.VISIBLE);
			dis_teacher.setOnClickListener(this);
			selece_score.setBackgroundResource(R.drawable.select_short);
		} else {
			selece_grade.setVisibility(View.GONE);
			dis_teacher.setVisibility(View.INVISIBLE);
			dis_teacher.setOnClickListener(this);
		}
		//设置各控件的监听函数
		selece_score.setOnClickListener(this);
		selece_grade.setOnClickListener(this);
		score_1.setOnClickListener(this);
		score_2.setOnClickListener(this);
		score_3.setOnClickListener(this);
		dis_back.setOnClickListener(this);
		homebutton.setOnClickListener(this);
		dis_title.setText("成绩管理");
		InitImageView();
		table_info.setVisibility(View.VISIBLE);
		subject_success.setVisibility(View.GONE);
		/**
		 * 显示“正在加载数据”提示框
		 */
		dailrun.run();
		/**
		 * 判读用户身份，如为老师，获取年级和考试名称的默认值
		 */
		if (stu_state == 0) {
			// Walks the exams from last to first for the current grade. When the first exam is
			// reached with no results, the grade is lowered by one and the walk restarts from the
			// last exam. At grade 0 with nothing found, stu_grade goes back to the stored grade
			// and the loop ends, leaving scoreName at the first exam; with year 2 the grades tried
			// are 2, 1, 0.
			if(scoreNameList != null && scoreNameList.size() > 0){
				for(int i = scoreNameList.size()-1;i >= 0;i--){
					scoreName = scoreNameList.get(i);
					SocietyServer server = new SocietyServer(this);
					map = server.getStuResult(webid,scoreName.getId(),Integer.toString(stu_grade));
					if(map != null && map.size() >0){
						break;
					} else {
						if(i == 0 && stu_grade > 0){
							stu_grade--;
							// 循环的 i-- 之后从最后一场考试重新查找
							i = scoreNameList.size();
						}else if(i == 0 && stu_grade == 0){
							stu_grade = year;
						}
					}
				}
				// The labels show the grade and exam where the search stopped, and getValue(0)
				// draws map into the read-only rows.
				selece_grade.setText(stuUtil.setGradeAndSubject(stu_grade));
				selece_score.setText(scoreName.getName());
				getValue(0);
			}
		} else {
			getData = new GetData(this);
		    // On this path the exam list comes per user from GetData, and results are queried by
		    // stu_year instead of grade. If no exam has results, the loop ends at the first exam
		    // with whatever map that query returned.
		    scoreNameList = getData.getScoreName(webid);
		    if(scoreNameList != null && scoreNameList.size() > 0){
		    	for(int i = scoreNameList.size()-1;i >= 0;i--){
		    		scoreName = scoreNameList.get(i);
		    		map = getData.getScore(webid,scoreName.getId(),stu_year);
		    		if(map != null && map.size() >0){
		    			break;
		    		}
		    	}
		    	selece_score.setText(scoreName.getName());
			    getValue(0);
		    } else {
		    	// With no exams at all, confirming the dialog closes the activity. show() does not
		    	// wait, so the last line of onCreate has already dismissed infopd before the
		    	// button is pressed.
		    	Dialog dialog = new AlertDialog.Builder(this)
				.setTitle("提示信息").setMessage("暂无考试信息")
				.setPositiveButton(" 确 定 ",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int whichButton) {
						infopd.dismiss();
						dialog.cancel();
						finish();
						return;
					}
				}).create();
	    	dialog.show();
		    }
		}
		// The server and GetData calls above return their results directly, so all loading is done
		// by the time the dialog is closed here.
		infopd.dismiss();
	}

	@Override
	public void onClick(View v) {
		// The three tab headers move the pager, home and back close the activity, and dis_teacher
		// opens the edit page.
		switch (v.getId()) {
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
		case R.id.dis_teacher:
			editSubject(true);
			break;
		case R.id.dis_back:
			finish();
			break;
		case R.id.selece_score:
			// The exam list is null when its request failed: there is nothing to pick.
			if(scoreNameList == null){
				break;
			}
			// Builds the choices from the exam names and preselects the one whose name matches the
			// current label, or the first if none matches.
			srt = new String[scoreNameList.size()];
			int item = 0;//弹出对话框所选择的课程
			for(int i = 0;i < scoreNameList.size();i++){
				srt[i] = scoreNameList.get(i).getName();
				if(selece_score.getText().toString().equals(scoreNameList.get(i).getName())){
					item = i;
				}
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(this)
			.setTitle("请选择考试").setSingleChoiceItems(srt, item,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dailrun.run();
					dialog.cancel();
					// stu_state 0 reloads by grade through SocietyServer and puts the button back
					// in edit mode, because the edit page may be open. The other path reloads by
					// stu_year through GetData.
					if(stu_state == 0){
						map.clear();
						SocietyServer server = new SocietyServer(ScoreActivity.this);
						map = server.getStuResult(webid, scoreNameList.get(which).getId(),Integer.toString(stu_grade));
						scoreName = scoreNameList.get(which);
						selece_score.setText(scoreName.getName());
						getValue(0);
						dis_title.setText("成绩管理");
						dis_teacher.setText(" 编 辑");
						dis_teacher.setOnClickListener(ScoreActivity.this);
					} else {
						map = getData.getScore(webid,scoreNameList.get(which).getId(),stu_year);
						// Here map holds the empty or null result, while the label and rows still
						// show the previous exam.
						if(map == null || map.size() == 0){
							Dialog dialogx = new AlertDialog.Builder(ScoreActivity.this)
							.setTitle("提示信息").setMessage("无考试成绩")
							.setPositiveButton(" 确 定 ",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {
									infopd.dismiss();
									dialog.cancel();
									return;
								}
							}).create();
					    	dialogx.show();
						} else {
							scoreName = scoreNameList.get(which);
							selece_score.setText(scoreName.getName());
							getValue(0);
						}
					}
					infopd.dismiss();
				}
			});
			dialog.create();
			dialog.show();
			break;
		case R.id.selece_grade:
			// Preselects the grade whose label matches the shown one, or index 0 if none does.
			int item4 = 0;//弹出对话框所选择的年级
			for(int j = 0;j < years.length;j++){
				if(selece_grade.getText().toString().equals(years[j])){
					item4 = j;
				}
			}
			AlertDialog.Builder dialog4 = new AlertDialog.Builder(this)
			.setTitle("请选择年级").setSingleChoiceItems(years,item4,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int which) {
					dailrun.run();
					dialog.cancel();
					// Turns the choice index back into a grade with the same split as onCreate.
					// With year 8 the list is grades 6, 7 and 8, so index 1 gives grade 7; below 6
					// the index is the grade itself.
					if(year < 6){
						stu_grade = which;
					}else{
						stu_grade = which + 6;
					}
					selece_grade.setText(years[which]);
					SocietyServer server = new SocietyServer(ScoreActivity.this);
					// Changing the grade keeps the selected exam and reloads its results for the
					// new grade. As with an exam pick, the button goes back to edit mode, because it
					// may be in save mode at this point.
					map = server.getStuResult(webid, scoreName.getId(),Integer.toString(stu_grade));
					getValue(0);
					dis_title.setText("成绩管理");
					dis_teacher.setText(" 编 辑");
					dis_teacher.setOnClickListener(ScoreActivity.this);
					infopd.dismiss();
				}
			});
			dialog4.create();
			dialog4.show();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 将数据填入课表
	 */
	public void showTable(int j,int i,int edit_state){
		// Fills row j of page i from map entry j. Page 0 shows the user's own score (in the edit
		// field when edit_state is not 0), page 1 the class average and page 2 the grade average.
		// A missing entry leaves the row untouched, and the row lists must already be bound to
		// page i by getTextViewList.
		if(map != null && map.get(j) != null){
			Score sub = map.get(j);
			switch (i) {
			case 0:
				layouts.get(j).setVisibility(View.VISIBLE);
				subjects.get(j).setText(sub.getSubject());
				if(edit_state == 0){
					items.get(j).setText(Double.toString(sub.getScore()));
				} else {
					edit_items.get(j).setText(Double.toString(sub.getScore()));
				}
				break;
			case 1:
				layouts.get(j).setVisibility(View.VISIBLE);
				subjects.get(j).setText(sub.getSubject());
				items.get(j).setText(Double.toString(sub.getClass_average()));
				break;
			case 2:
				layouts.get(j).setVisibility(View.VISIBLE);
				subjects.get(j).setText(sub.getSubject());
				items.get(j).setText(Double.toString(sub.getGrade_average()));
				break;
			default:
				break;
			}
		} 
	}
	/**
	 * 隐藏课表中的行
	 */
	public void showTable2(int j,int i,int edit_state){
		// Hides row j for pages 0 to 2 alike; edit_state has no effect, and any other page number
		// leaves the row as it is.
		switch (i) {
		case 0:
			layouts.get(j).setVisibility(View.GONE);
			break;
		case 1:
			layouts.get(j).setVisibility(View.GONE);
			break;
		case 2:
			layouts.get(j).setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	/**
	 * 成绩的显示
	 */
	public void getValue(int edit_state){
		// Each page is bound before it is filled, because layouts, subjects and items only point
		// at one page at a time; afterwards they point at the last page. With edit_state 1 the
		// score column is written into the EditTexts.
		for(int i = 0;i < listViews.size();i++){
			getTextViewList(i,edit_state);
			// With no results, all 15 rows are hidden. Otherwise rows 0 to map.size()-1 are
			// filled and shown, and the rows after them (a previous exam's) are hidden.
			if(map.size() == 0){
				for(int j = 0;j < 15;j++){
					showTable2(j,i,edit_state);
				}
			} else {
				for(int j = 0;j < map.size();j++){
					showTable(j,i,edit_state);
				}
				for(int j = map.size();j < 15;j++){
					showTable2(j,i,edit_state);
				}
			}
		}
	}
    
	 /**
		 * 将课表布局转换为一个列表
		 */
	public void getTextViewList(int i,int edit_state){
		// Looks up the 15 row layouts, subject labels and score views of page i by id. It replaces
		// layouts and subjects, and then either items (edit_state 0) or edit_items (otherwise);
		// the other score list keeps its old views. The lookups run on the page view, so score_1
		// to score_3 here are the page's cells and not the tab headers with the same ids.
		View view = listViews.get(i);
		LinearLayout item_1 = (LinearLayout)view.findViewById(R.id.score_item1);
		LinearLayout item_2 = (LinearLayout)view.findViewById(R.id.score_item2);
		LinearLayout item_3 = (LinearLayout)view.findViewById(R.id.score_item3);
		LinearLayout item_4 = (LinearLayout)view.findViewById(R.id.score_item4);
		LinearLayout item_5 = (LinearLayout)view.findViewById(R.id.score_item5);
		LinearLayout item_6 = (LinearLayout)view.findViewById(R.id.score_item6);
		LinearLayout item_7 = (LinearLayout)view.findViewById(R.id.score_item7);
		LinearLayout item_8 = (LinearLayout)view.findViewById(R.id.score_item8);
		LinearLayout item_9 = (LinearLayout)view.findViewById(R.id.score_item9);
		LinearLayout item_10 = (LinearLayout)view.findViewById(R.id.score_item10);
		LinearLayout item_11 = (LinearLayout)view.findViewById(R.id.score_item11);
		LinearLayout item_12 = (LinearLayout)view.findViewById(R.id.score_item12);
		LinearLayout item_13 = (LinearLayout)view.findViewById(R.id.score_item13);
		LinearLayout item_14 = (LinearLayout)view.findViewById(R.id.score_item14);
		LinearLayout item_15 = (LinearLayout)view.findViewById(R.id.score_item15);
		TextView subject_1 = (TextView)view.findViewById(R.id.subject_1);
		TextView subject_2 = (TextView)view.findViewById(R.id.subject_2);
		TextView subject_3 = (TextView)view.findViewById(R.id.subject_3);
		TextView subject_4 = (TextView)view.findViewById(R.id.subject_4);
		TextView subject_5 = (TextView)view.findViewById(R.id.subject_5);
		TextView subject_6 = (TextView)view.findViewById(R.id.subject_6);
		TextView subject_7 = (TextView)view.findViewById(R.id.subject_7);
		TextView subject_8 = (TextView)view.findViewById(R.id.subject_8);
		TextView subject_9 = (TextView)view.findViewById(R.id.subject_9);
		TextView subject_10 = (TextView)view.findViewById(R.id.subject_10);
		TextView subject_11 = (TextView)view.findViewById(R.id.subject_11);
		TextView subject_12 = (TextView)view.findViewById(R.id.subject_12);
		TextView subject_13 = (TextView)view.findViewById(R.id.subject_13);
		TextView subject_14 = (TextView)view.findViewById(R.id.subject_14);
		TextView subject_15 = (TextView)view.findViewById(R.id.subject_15);
		layouts = new ArrayList<LinearLayout>();
		layouts.add(item_1);layouts.add(item_2);layouts.add(item_3);layouts.add(item_4);layouts.add(item_5);
		layouts.add(item_6);layouts.add(item_7);layouts.add(item_8);layouts.add(item_9);layouts.add(item_10);
		layouts.add(item_11);layouts.add(item_12);layouts.add(item_13);layouts.add(item_14);layouts.add(item_15);
		subjects = new ArrayList<TextView>();
		subjects.add(subject_1);subjects.add(subject_2);subjects.add(subject_3);subjects.add(subject_4);subjects.add(subject_5);
		subjects.add(subject_6);subjects.add(subject_7);subjects.add(subject_8);subjects.add(subject_9);subjects.add(subject_10);
		subjects.add(subject_11);subjects.add(subject_12);subjects.add(subject_13);subjects.add(subject_14);subjects.add(subject_15);
		if(edit_state == 0){
			TextView score_1 = (TextView)view.findViewById(R.id.score_1);
			TextView score_2 = (TextView)view.findViewById(R.id.score_2);
			TextView score_3 = (TextView)view.findViewById(R.id.score_3);
			TextView score_4 = (TextView)view.findViewById(R.id.score_4);
			TextView score_5 = (TextView)view.findViewById(R.id.score_5);
			TextView score_6 = (TextView)view.findViewById(R.id.score_6);
			TextView score_7 = (TextView)view.findViewById(R.id.score_7);
			TextView score_8 = (TextView)view.findViewById(R.id.score_8);
			TextView score_9 = (TextView)view.findViewById(R.id.score_9);
			TextView score_10 = (TextView)view.findViewById(R.id.score_10);
			TextView score_11 = (TextView)view.findViewById(R.id.score_11);
			TextView score_12 = (TextView)view.findViewById(R.id.score_12);
			TextView score_13 = (TextView)view.findViewById(R.id.score_13);
			TextView score_14 = (TextView)view.findViewById(R.id.score_14);
			TextView score_15 = (TextView)view.findViewById(R.id.score_15);
			items = new ArrayList<TextView>();
			items.add(score_1);items.add(score_2);items.add(score_3);items.add(score_4);items.add(score_5);
			items.add(score_6);items.add(score_7);items.add(score_8);items.add(score_9);items.add(score_10);
			items.add(score_11);items.add(score_12);items.add(score_13);items.add(score_14);items.add(score_15);
		} else {
			EditText score_1 = (EditText)view.findViewById(R.id.score_1);
			EditText score_2 = (EditText)view.findViewById(R.id.score_2);
			EditText score_3 = (EditText)view.findViewById(R.id.score_3);
			EditText score_4 = (EditText)view.findViewById(R.id.score_4);
			EditText score_5 = (EditText)view.findViewById(R.id.score_5);
			EditText score_6 = (EditText)view.findViewById(R.id.score_6);
			EditText score_7 = (EditText)view.findViewById(R.id.score_7);
			EditText score_8 = (EditText)view.findViewById(R.id.score_8);
			EditText score_9 = (EditText)view.findViewById(R.id.score_9);
			EditText score_10 = (EditText)view.findViewById(R.id.score_10);
			EditText score_11 = (EditText)view.findViewById(R.id.score_11);
			EditText score_12 = (EditText)view.findViewById(R.id.score_12);
			EditText score_13 = (EditText)view.findViewById(R.id.score_13);
			EditText score_14 = (EditText)view.findViewById(R.id.score_14);
			EditText score_15 = (EditText)view.findViewById(R.id.score_15);
			edit_items = new ArrayList<EditText>();
			edit_items.add(score_1);edit_items.add(score_2);edit_items.add(score_3);edit_items.add(score_4);edit_items.add(score_5);
			edit_items.add(score_6);edit_items.add(score_7);edit_items.add(score_8);edit_items.add(score_9);edit_items.add(score_10);
			edit_items.add(score_11);edit_items.add(score_12);edit_items.add(score_13);edit_items.add(score_14);edit_items.add(score_15);
		}
	}
	
	// 初始化头标
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// Width of the arrow bitmap, used with offset to size one tab step in getAnimation.
		bmpW = BitmapFactory.decodeResource(getResources(),R.drawable.arrow).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, a 720 px screen and a 60 px arrow give (720/3 - 60)/2 = 90, which centres
		// the arrow in the first third.
		offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * 页卡切换监听
	 */
	@Override
	public void onPageSelected(int arg0) {
		// The previous page is read from currIndex before it is overwritten, so the animation
		// starts from where the cursor was.
		Animation animation = getAnimation(arg0, currIndex);
		currIndex = arg0;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
	
	/**
	 * 今天是周几（周一为0，周五为4），其他日子返回0
	 */
	public int getDate() {
		int i = 0;
		// Saturday and Sunday fall to the default and give 0, the same as Monday.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		switch (today) {
		case Calendar.MONDAY:
			i = 0;
			break;
		case Calendar.TUESDAY:
			i = 1;
			break;
		case Calendar.WEDNESDAY:
			i = 2;
			break;
		case Calendar.THURSDAY:
			i = 3;
			break;
		case Calendar.FRIDAY:
			i = 4;
			break;
		default:
			break;
		}
		return i;
	}
	
	/**
	 * 定义适配器
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			// Stores the list passed in, the activity's own listViews, not a copy.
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
			// The page view itself serves as the key object, and isViewFromObject compares it by
			// identity.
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
			// No pager state is saved, and restoreState matches by doing nothing.
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
	}
	
	/**
	 * 制定动画效果
	 */
	private Animation getAnimation(int arg1, int arg0) {
		// one is the width of one tab step: offset 90 and a 60 px arrow give 240. The parameters
		// come in (new page, old page) order. Going from page 0 to 1 translates from x 90 to 240;
		// going from 1 back to 0 translates from 240 to 0.
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3; // 页卡1 -> 页卡4 偏移量
		int four = one * 4; // 页卡1 -> 页卡5 偏移量
		int toXDelta = 0;
		int fromXDelta = 0;
		switch (arg1) {//arg1是后来一页面
		case 0:
			toXDelta = 0;
			break;
		case 1:
			toXDelta = one;
			break;
		case 2:
			toXDelta = two;
			break;
		case 3:
			toXDelta = three;
			break;
		case 4:
			toXDelta = four;
			break;
		default:
			break;
		}
		switch (arg0) {//arg0是原来的页面
		case 0:
			fromXDelta = offset;
			break;
		case 1:
			fromXDelta = one;
			break;
		case 2:
			fromXDelta = two;
			break;
		case 3:
			fromXDelta = three;
			break;
		case 4:
			fromXDelta = four;
			break;
		default:
			break;
		}
		Animation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
		return animation;
	}
	
	/**
	 * 显示 “正在加载数据”提示框
	 */
	Runnable dailrun = new Runnable() {
		public void run() {
			// Each run creates and shows a new dialog and replaces infopd, so a later dismiss only
			// closes this newest one.
			infopd = new ProgressDialog(ScoreActivity.this);
			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");
			infopd.show();
		}
	};
	/**
	 *  给textview设置点击事件
	 */
	public class itemOnClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Offers srt as the choices with the first one preselected. srt is only filled by the
			// exam picker in onClick, so it holds the names from that picker.
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					ScoreActivity.this).setTitle("请选择科目")
					.setSingleChoiceItems(srt, 0,
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int which) {
									// 切换布局
									if (srt[which].equals("其他")) {
										table_info.setVisibility(View.GONE);
										subject_success.setVisibility(View.VISIBLE);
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
	
	private EditText subject_name;
	private LinearLayout layoutVISIBLE;//要显示的view
	private LinearLayout layoutGONE;//要隐藏的view
	/**
	 * Subject labels for the edit page, chosen in onCreate by grade range and set only on the
	 * stu_state 0 path.
	 */
	String[] outSubject = null;
	
	public class saveOnClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Installed on dis_teacher while the edit page is shown, so the same button acts as
			// save.
			editSubject(false);
		}
	}
	/**
	 * 成绩录入页面
	 */
	public void editSubject(boolean flag){
		// true opens the edit page; false checks the entries and saves them.
		if(flag){
			// Replaces all pages with the single hour_edit page. A new adapter is needed because
			// the old one shares this list.
			listViews.clear();
			LayoutInflater mInflater = getLayoutInflater();
			listViews.add(mInflater.inflate(R.layout.hour_edit, null));
			mPager.setAdapter(new MyPagerAdapter(listViews));
			mPager.setCurrentItem(0);
			mPager.setOnPageChangeListener(this);
			LinearLayout edit_gone1 = (LinearLayout) listViews.get(0).findViewById(R.id.edit_gone1);
			LinearLayout edit_gone2 = (LinearLayout)listViews.get(0).findViewById(R.id.edit_gone2);
			edit_gone1.setVisibility(View.GONE);
			edit_gone2.setVisibility(View.GONE);
			// The loop below relabels every row from outSubject and gives its edit field the stored
			// score of that subject, or leaves it empty. outSubject must have no more than the 15
			// rows the layout has.
			getValue(1);
			for(int i = 0;i < outSubject.length;i++){
				layouts.get(i).setVisibility(View.VISIBLE);
				subjects.get(i).setText(outSubject[i]);
				edit_items.get(i).setText("");
				// If several entries share a subject, the last one met in map's iteration sets the
				// field.
				for(Score sub : map.values()){
					if(outSubject[i].equals(sub.getSubject())){
						edit_items.get(i).setText(Double.toString(sub.getScore()));
					}
				}
			}
			// dis_teacher now saves; the exam and grade pickers in onClick put it back in edit
			// mode.
			dis_teacher.setText(" 保 存");
			dis_teacher.setOnClickListener(new saveOnClick());
			dis_title.setText("成绩录入");
		} else {
			String score = "";
			String subname = "";
			boolean add_state = true;
			// add_state tells addStuResult whether results existed before: it is true when nothing
			// was loaded for this exam and grade.
			if(map!= null && map.size()>0){
				add_state = false;
			}
			// A fresh map keyed 0 upward in entry order, so showTable can draw it row by row after
			// the save.
			HashMap<Integer,Score> newmap = new HashMap<Integer,Score>();
			String data = "";
			int x = 0;
			for (int i = 0; i < outSubject.length; i++) {
				// Blank fields are skipped and not sent.
				if (edit_items.get(i).getText().toString() == null
						|| edit_items.get(i).getText().toString().equals("")) {
					continue;
				}
				// The split check runs on the trimmed text. "95.25" gives the parts 95 and 25 and
				// is refused, while "95.5" passes. "95." splits into one part, because trailing
				// empty strings are dropped, so it passes and parses as 95.0.
				String[] datas = edit_items.get(i).getText().toString().trim()
						.split("\\.");
				if(datas.length == 2){
					if(datas[1].length() != 1){
						new AlertDialog.Builder(ScoreActivity.this)
						.setTitle("提示信息").setMessage("分数的小数点后面只能一位")
						.setPositiveButton(" 确 定 ",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								infopd.dismiss();
								dialog.dismiss();
								return;
							} 
							}).create().show();
    					// The method returns here with map still holding the loaded results.
    					return ;
					}
				}
				data = edit_items.get(i).getText().toString();
				double scorex;
				try {
					scorex = Double.parseDouble(data);
				} catch (NumberFormatException e) {
					// "." or "1.2.3" is no number: the range check below refuses it.
					scorex = Double.NaN;
				}
				// The negated test also refuses NaN, since any comparison with NaN is false; 150.5
				// or -1 also fails here.
				if(!(scorex >= 0 && scorex <= 150)){
					new AlertDialog.Builder(ScoreActivity.this)
					.setTitle("提示信息").setMessage("分数不符合规则\n请输入大于等于0小于等于150的分数")
					.setPositiveButton(" 确 定 ",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
							infopd.dismiss();
							dialog.dismiss();
							return;
						} 
						}).create().show();
					return ;
				}
				// The first filled field starts both comma lists, and later ones are appended.
				// Fields 0 and 2 holding 95 and 88.5 give score "95,88.5" and subname
				// outSubject[0] + "," + outSubject[2], in the same order.
				if (score == null || score.equals("") || subname == null || subname.equals("")) {
					score = edit_items.get(i).getText().toString();
					subname = outSubject[i];
				} else {
					score += "," + data.trim();
					subname += "," + outSubject[i];
				}
				Score newscore = new Score();
				newscore.setSubject(outSubject[i]);
				newscore.setScore(Double.parseDouble(edit_items.get(i)
						.getText().toString().trim()));
				newmap.put(x, newscore);
				x++;
			}
			// map takes the entered values before the upload runs, so it holds them whether or not
			// the save succeeds.
			map = newmap;
			if (!score.equals("")) {
				dailrun.run();
				SocietyServer server = new SocietyServer(this);
				Calendar cal = Calendar.getInstance();
				int this_year = cal.get(Calendar.YEAR);
				int this_mm = cal.get(Calendar.MONTH);
				String exam_year = null;
				// Calendar.MONTH counts from 0, so this covers January to August. In that span the
				// exam with id 1 is dated to the previous year and the others to the current year;
				// from September on all exams use the current year. The id must parse as an
				// integer.
				if(this_mm < Calendar.SEPTEMBER){
					if(Integer.parseInt(scoreName.getId()) == 1)
						exam_year = Integer.toString(this_year-1);
					else
						exam_year = Integer.toString(this_year);
				} else {
					exam_year = Integer.toString(this_year);
				}
				// The year string is put directly in front of the exam's date text.
				String examdate = exam_year + scoreName.getDate();
				// A true result rebuilds the single read-only page and puts the button back in
				// edit mode; false keeps the edit page open with the entries.
				if (server.addStuResult(score, subname, webid,
						Integer.toString(stu_grade), scoreName.getId(),examdate,add_state)) {
					Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
					listViews.clear();
					LayoutInflater mInflater = getLayoutInflater();
					listViews.add(mInflater.inflate(R.layout.score_item, null));
					mPager.setAdapter(new MyPagerAdapter(listViews));
					mPager.setCurrentItem(0);
					mPager.setOnPageChangeListener(this);
					dis_teacher.setText(" 编 辑");
					dis_teacher.setOnClickListener(this);
					dis_title.setText("成绩管理");
					getValue(0);
					infopd.dismiss();
				} else {
					new AlertDialog.Builder(this).setTitle("提示信息")
							.setMessage("保存失败").setPositiveButton(" 确 定 ",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											dialog.dismiss();
										}
									}).create().show();
					infopd.dismiss();
				}
			} else {
				// Nothing was entered, so nothing is uploaded: the read-only page returns with map
				// now empty, and all rows are hidden.
				listViews.clear();
				LayoutInflater mInflater = getLayoutInflater();
				listViews.add(mInflater.inflate(R.layout.score_item, null));
				mPager.setAdapter(new MyPagerAdapter(listViews));
				mPager.setCurrentItem(0);
				mPager.setOnPageChangeListener(this);
				dis_teacher.setText(" 编 辑");
				dis_teacher.setOnClickListener(this);
				dis_title.setText("成绩管理");
				getValue(0);
			}
		}
	}
	
	class op_backLayout implements OnClickListener{
		@Override
		public void onClick(View v) {
			// Undoes the layout swap made in itemOnClick and gives dis_back back to the activity,
			// where a click closes the screen.
			layoutGONE.setVisibility(View.GONE);
			layoutVISIBLE.setVisibility(View.VISIBLE);
			dis_back.setOnClickListener(ScoreActivity.this);
		}
		
	}
	
	class op_back implements OnClickListener{

		@Override
		public void onClick(View v) {
			// Closes the activity on any click.
			finish();
		}
		
	}
	public void getScoreMap(){
		// Puts ten fixed Score entries under keys 0 to 9, replacing what map held at those keys
		// and leaving higher keys alone; the keys match the row indexes that showTable reads.
		Score score1 = new Score();
		score1.setSubject("语文");
		score1.setScore(95.2);
		score1.setGrade_average(85.0);
		score1.setClass_average(75.5);
		Score score2 = new Score();
		score2.setSubject("数学");
		score2.setScore(30);
		score2.setGrade_average(38.0);
		score2.setClass_average(90.0);
		Score score3 = new Score();
		score3.setSubject("英语");
		score3.setScore(55);
		score3.setGrade_average(90.0);
		score3.setClass_average(80.0);
		Score score4 = new Score();
		score4.setSubject("物理");
		score4.setScore(100.0);
		score4.setGrade_average(85.0);
		score4.setClass_average(44.0);
		Score score5 = new Score();
		score5.setSubject("化学");
		score5.setScore(99.0);
		score5.setGrade_average(85.0);
		score5.setClass_average(33.0);
		Score score6 = new Score();
		score6.setSubject("地理");
		score6.setScore(77.0);
		score6.setGrade_average(66.0);
		score6.setClass_average(67.0);
		Score score7 = new Score();
		score7.setSubject("历史");
		score7.setScore(98.0);
		score7.setGrade_average(85.0);
		score7.setClass_average(99.0);
		Score score8 = new Score();
		score8.setSubject("政治");
		score8.setScore(55.0);
		score8.setGrade_average(66.0);
		score8.setClass_average(77.0);
		Score score9 = new Score();
		score9.setSubject("生物");
		score9.setScore(82.0);
		score9.setGrade_average(22.0);
		score9.setClass_average(67.0);
		Score score10 = new Score();
		score10.setSubject("美术");
		score10.setScore(34.0);
		score10.setGrade_average(85.0);
		score10.setClass_average(99.0);
		map.put(0, score1);
		map.put(1, score2);
		map.put(2, score3);
		map.put(3, score4);
		map.put(4, score5);
		map.put(5, score6);
		map.put(6, score7);
		map.put(7, score8);
		map.put(8, score9);
		map.put(9, score10);
	}
}
