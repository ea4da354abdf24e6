/*
 * Lets a user record how many hours they studied per subject in the current week and save them to
 * a server. onCreate reads the stored user and builds the subject list: a fixed list by grade when
 * stu_state is 0, otherwise names fetched and filtered against StringUtil.out_subject. It then
 * loads this week's saved record into a subject-to-hours map and fills up to 15 rows of the single
 * pager page. Saving checks each non-empty field, joins hours, names and ids into comma lists, and
 * adds or updates a SubjectHour through SocietyServer or GetData. The infopd progress dialog is
 * shared: dailrun replaces it and each load or save path dismisses it.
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
import android.widget.Toast;

import com.galvetro.model.GetData;
import com.galvetro.model.ScoreName;
import com.galvetro.model.SubjectHour;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.SocietyServer;
import com.galvetro.utils.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SubjectHourActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	
	private UserInfo userInfo;
	private LinearLayout table_info;

	private LinearLayout homebutton;
	private Button dis_back;
	private ViewPager mPager;
	private TextView score_1, score_2, dis_title;
	private Button dis_teacher;
	private ImageView cursor;
	/**
	 * Left margin of the tab cursor within half the screen width, set by InitImageView and used as
	 * a step unit by getAnimation.
	 */
	private int offset = 0;
	/**
	 * Index of the currently selected pager page; getAnimation reads it as the animation's start
	 * position.
	 */
	private int currIndex = 0;
	/**
	 * Width in pixels of the arrow drawable used as the cursor.
	 */
	private int bmpW;
	private LinearLayout table_item;
	private List<View> listViews = null;
	/**
	 * Row containers of the page last passed to getTextViewList; index k is row k+1, matching
	 * subjects and items at the same index.
	 */
	private List<LinearLayout> layouts;
	private List<TextView> subjects;
	/**
	 * Hour input fields, 15 in all; the save loop reads items.get(i) for each index of
	 * subNameList, so that list must not hold more than 15 names.
	 */
	private List<EditText> items;
	private EditText subject_name;

	private List<ScoreName> scoreNameList = null;
	/**
	 * Subject name to saved hours text for this week, replaced by getHour when a record exists and
	 * otherwise left empty, so showTable pre-fills nothing.
	 */
	HashMap<String, String> map = new HashMap<String, String>();
	private SqlDao dao;
	private ScoreName scoreName = null;
	private String webid;
	private int grade;
	private String stu_year;
	/**
	 * Replaced by a new ProgressDialog on each dailrun.run(), so every dismiss acts on the most
	 * recently shown one.
	 */
	private ProgressDialog infopd;
	private GetData getData;
	/**
	 * Subject names in display row order; index i maps to row i of the page and to subIdList index
	 * i.
	 */
	List<String> subNameList = new ArrayList<String>();
	/**
	 * Subject ids parallel to subNameList; built only when stu_state is not 0 and read only on
	 * that path.
	 */
	List<String> subIdList;
	HashMap<String, String> subject;
	/**
	 * This week's record, null until getHour finds one or a save creates one; null selects the add
	 * call, otherwise the update call.
	 */
	private SubjectHour subjectHour;
	/**
	 * Intent extra read by op_backLayout to choose where the back button goes.
	 */
	String function;
	private Button send_subject;
	/**
	 * 0 selects the built-in subject list and SocietyServer for saving; any other value uses
	 * GetData for both.
	 */
	int stu_state;
	/**
	 * Builds the single input page, wires listeners and loads data while the progress dialog is
	 * shown. dailrun.run() must come before getSubject and the final dismiss, because both use
	 * infopd; getData must exist before getSubject and getValue call it. getValue runs only when
	 * getSubject returns true, so rows stay hidden after a failed subject fetch.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subject_hour_layout);
		
		table_info =(LinearLayout) findViewById(R.id.table_info);
		
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		// Only one page is inflated, so getValue, getTextViewList and showTable only ever handle
		// page index 0.
		listViews.add(mInflater.inflate(R.layout.hour_edit, null));

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);
		mPager.setOnPageChangeListener(this);

		score_1 = (TextView) findViewById(R.id.score_1);
		score_2 = (TextView) findViewById(R.id.score_2);
		dis_title = (TextView) findViewById(R.id.dis_title);
		dis_teacher = (Button) findViewById(R.id.dis_teacher);
		subject_name = (EditText) findViewById(R.id.subject_name);
		dis_back = (Button) findViewById(R.id.dis_back);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);
		dao = new SqlDao(SubjectHourActivity.this);
		// The user row stored locally supplies the web id, year, grade and state used by every
		// later load and save.
		UserInfo userinfo = dao.getUserInfoByDb();

		webid = userinfo.getWebid();
		stu_year = userinfo.getStu_year();
		grade = userinfo.getStu_grade();
		stu_state = userinfo.getStu_state();

		dis_title.setText("记录学习时间");
		dis_teacher.setVisibility(View.VISIBLE);
		dis_teacher.setText(" 保 存");

		score_1.setOnClickListener(this);
		score_2.setOnClickListener(this);
		dis_back.setOnClickListener(new op_backLayout());
		homebutton.setOnClickListener(this);
		dis_teacher.setOnClickListener(this);
		InitImageView();

		 table_info.setVisibility(View.VISIBLE);
		// Shows the loading dialog synchronously; it is dismissed at the end of onCreate, or
		// earlier from the network-error dialog in getSubject.
		dailrun.run();

		getData = new GetData(SubjectHourActivity.this);
		if (getSubject(webid, grade)) {
			getValue();
		}

		infopd.dismiss();
		function = getIntent().getStringExtra("function");

	}
	@Override
	public void onClick(View v) {
		// The dis_back case is reached only if its listener is this activity; onCreate gives it
		// op_backLayout instead.
		switch (v.getId()) {
		
		case R.id.dis_back :
			
			finish();
			break;
		
		case R.id.homebutton:
			finish();
			break;
		// Switches the pager to the only page; getAnimation then moves the cursor.
		case R.id.score_1:
			mPager.setCurrentItem(0);
			break;
		// Save: validates every filled field before sending, and stops at the first invalid one
		// with a dialog, sending nothing.
		case R.id.dis_teacher:

			// Each save shows the loading dialog. Every exit path below dismisses infopd, and
			// the early returns do it from their dialog buttons.
			dailrun.run();
			String hour = "";
			String subid = "";
			String subname = "";
			// Empty fields are skipped, so only subjects with typed hours enter the joined lists.
			for (int i = 0; i < subNameList.size(); i++) {
				if (items.get(i).getText().toString() != null
						&& !items.get(i).getText().toString().equals("")) {
					// Splits on a literal dot to count decimals; for example "1.25" gives
					// ["1","25"] and is rejected, "1.5" passes, and "3" gives one part and passes.
					String[] datas = items.get(i).getText().toString().trim()
							.split("\\.");

					if (datas != null && datas.length == 2
							&& datas[1].length() != 1) {

						Dialog dialog = new AlertDialog.Builder(this)
								.setTitle("提示信息")
								.setMessage("小数点后面只能一位")
								.setPositiveButton(
										" 确 定 ",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												infopd.dismiss();
												dialog.dismiss();

											}
										}).create();
						dialog.show();

						return;
					}

					// Double.parseDouble ignores surrounding whitespace, so untrimmed text parses
					// like the trimmed value checked above.
					double hours = Double
							.parseDouble(items.get(i).getText().toString());

					// Written as !(0 < hours) so that NaN is rejected along with zero and negative
					// values.
					if (!(0 < hours)) {

						Dialog dialog = new AlertDialog.Builder(this)
								.setTitle("提示信息")
								.setMessage("请输入大于0的正整数")
								.setPositiveButton(
										" 确 定 ",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												infopd.dismiss();
												dialog.dismiss();

											}
										}).create();
						dialog.show();

						return;
					}

					// The first filled field starts the lists and later ones append with a comma;
					// for example rows A=2, B empty, C=1.5 give hour "2,1.5" and subname "A,C".
					if (hour != null && !hour.equals("") && subname != null
							&& !subname.equals("")) {

						hour += "," + items.get(i).getText().toString().trim();
						subname += "," + subNameList.get(i);

						// With stu_state 0, subIdList is never built, so subid stays empty and is
						// sent as such.
						if (stu_state == 0) {
							
						} else {
							subid += "," + subIdList.get(i);
						}

					} else {
						hour = items.get(i).getText().toString();
						subname = subNameList.get(i);
						if (stu_state == 0) {
							
						} else {
							subid = subIdList.get(i);
						}

					}

				}

			}

			// When every field is empty, nothing is sent and no message is shown; only the loading
			// dialog is dismissed.
			if (hour != null && !hour.equals("") && subname != null
					&& !subname.equals("")) {
				boolean flag = false;

				if(stu_state==0){
					
					// A record loaded by getHour, or created by an earlier save in this activity,
					// is updated rather than added again.
					if(subjectHour!=null){
						
						subjectHour.setHour(hour);
						subjectHour.setSubject(subname);
						subjectHour.setSubjectid(subid);

						SocietyServer server = new SocietyServer(
								SubjectHourActivity.this);
						if( server.updateStuPlan(subjectHour,
								webid) ){
							flag = true;
						}else{
							flag = false;
						}

						
					}else{

						// Stores getWeek()'s week minus one, the same value getValue uses to load,
						// so a saved record is found again; for example week 10 is stored as 9.
						int[] year_week = getWeek();

						// subjectHour is assigned before the request, so any later save in this
						// activity takes the update branch.
						subjectHour = new SubjectHour();
						subjectHour.setHour(hour);
						subjectHour.setSubjectid(subid);
						subjectHour.setSubject(subname);
						subjectHour.setDatetime(year_week[1] - 1);
						subjectHour.setYear(year_week[0] + "");

						SocietyServer server = new SocietyServer(
								SubjectHourActivity.this);
						if( server.addStuPlan(subjectHour,
								webid) ){
							flag = true;
						}else{
							flag = false;
						}
						
					}
					
				}else{
					if (subjectHour != null) {
						subjectHour.setHour(hour);
						subjectHour.setSubject(subname);
						subjectHour.setSubjectid(subid);

						// GetData reports success as a boolean, used directly as the result.
						flag = getData.clientUpdataHour(subjectHour, webid);

					} else {

						int[] year_week = getWeek();

						subjectHour = new SubjectHour();
						subjectHour.setHour(hour);
						subjectHour.setSubjectid(subid);
						subjectHour.setSubject(subname);
						subjectHour.setDatetime(year_week[1] - 1);
						subjectHour.setYear(year_week[0] + "");

						flag = getData.clientAddHour(subjectHour, webid);
					}
				}
				
				

				// Success shows a toast; failure shows a dialog whose button also dismisses the
				// loading dialog.
				if (flag) {
					infopd.dismiss();
					Toast.makeText(SubjectHourActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

				} else {
					Dialog dialog = new AlertDialog.Builder(this)
							.setTitle("提示信息")
							.setMessage("保存失败")
							.setPositiveButton(" 确 定 ",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											infopd.dismiss();
											dialog.cancel();
										}
									}).create();
					dialog.show();
				}

			}

			infopd.dismiss();
			break;
		}
	}

	/**
	 * Fills row j of page i with subject j's name and, if the loaded map has hours for that name,
	 * its saved value. Only page 0 is handled; other page indices do nothing. It relies on
	 * getTextViewList having built layouts, subjects and items first.
	 */
	public void showTable(int j,
			int i) {
		if (subNameList != null && subNameList.get(j) != null) {
			switch (i) {
			case 0:
				layouts.get(j).setVisibility(View.VISIBLE);
				subjects.get(j).setText(subNameList.get(j));
				String subname = subNameList.get(j);
				if (map != null && map.size() > 0 && map.get(subname) != null) {
					items.get(j).setText(map.get(subname));
				}
				
				break;

			}
		}

	}

	/**
	 * Loads this week's record into map, then collects the row views of each page and fills one
	 * row per subject; the order matters because showTable reads both map and the row lists.
	 */
	public void getValue() {
		int[] year_week = getWeek();

		getHour(year_week[1] - 1, year_week[0]);

		for (int i = 0; i < listViews.size(); i++) {

			getTextViewList(i);
			for (int j = 0; j < subNameList.size(); j++) {

				showTable(j, i);
			}

		}

	}

	/**
	 * Looks up the 15 row containers, name labels and hour fields of page i and rebuilds the three
	 * row lists from them, so the lists always refer to the last page passed in.
	 */
	public void getTextViewList(int i) {
		View view = listViews.get(i);
		LinearLayout item_1 = (LinearLayout) view.findViewById(R.id.score_item1);
		LinearLayout item_2 = (LinearLayout) view.findViewById(R.id.score_item2);
		LinearLayout item_3 = (LinearLayout) view.findViewById(R.id.score_item3);
		LinearLayout item_4 = (LinearLayout) view.findViewById(R.id.score_item4);
		LinearLayout item_5 = (LinearLayout) view.findViewById(R.id.score_item5);
		LinearLayout item_6 = (LinearLayout) view.findViewById(R.id.score_item6);
		LinearLayout item_7 = (LinearLayout) view.findViewById(R.id.score_item7);
		LinearLayout item_8 = (LinearLayout) view.findViewById(R.id.score_item8);
		LinearLayout item_9 = (LinearLayout) view.findViewById(R.id.score_item9);
		LinearLayout item_10 = (LinearLayout) view.findViewById(R.id.score_item10);
		LinearLayout item_11 = (LinearLayout) view.findViewById(R.id.score_item11);
		LinearLayout item_12 = (LinearLayout) view.findViewById(R.id.score_item12);
		LinearLayout item_13 = (LinearLayout) view.findViewById(R.id.score_item13);
		LinearLayout item_14 = (LinearLayout) view.findViewById(R.id.score_item14);
		LinearLayout item_15 = (LinearLayout) view.findViewById(R.id.score_item15);

		TextView subject_1 = (TextView) view.findViewById(R.id.subject_1);
		TextView subject_2 = (TextView) view.findViewById(R.id.subject_2);
		TextView subject_3 = (TextView) view.findViewById(R.id.subject_3);
		TextView subject_4 = (TextView) view.findViewById(R.id.subject_4);
		TextView subject_5 = (TextView) view.findViewById(R.id.subject_5);
		TextView subject_6 = (TextView) view.findViewById(R.id.subject_6);
		TextView subject_7 = (TextView) view.findViewById(R.id.subject_7);
		TextView subject_8 = (TextView) view.findViewById(R.id.subject_8);
		TextView subject_9 = (TextView) view.findViewById(R.id.subject_9);
		TextView subject_10 = (TextView) view.findViewById(R.id.subject_10);
		TextView subject_11 = (TextView) view.findViewById(R.id.subject_11);
		TextView subject_12 = (TextView) view.findViewById(R.id.subject_12);
		TextView subject_13 = (TextView) view.findViewById(R.id.subject_13);
		TextView subject_14 = (TextView) view.findViewById(R.id.subject_14);
		TextView subject_15 = (TextView) view.findViewById(R.id.subject_15);

		EditText score_1 = (EditText) view.findViewById(R.id.score_1);
		EditText score_2 = (EditText) view.findViewById(R.id.score_2);
		EditText score_3 = (EditText) view.findViewById(R.id.score_3);
		EditText score_4 = (EditText) view.findViewById(R.id.score_4);
		EditText score_5 = (EditText) view.findViewById(R.id.score_5);
		EditText score_6 = (EditText) view.findViewById(R.id.score_6);
		EditText score_7 = (EditText) view.findViewById(R.id.score_7);
		EditText score_8 = (EditText) view.findViewById(R.id.score_8);
		EditText score_9 = (EditText) view.findViewById(R.id.score_9);
		EditText score_10 = (EditText) view.findViewById(R.id.score_10);
		EditText score_11 = (EditText) view.findViewById(R.id.score_11);
		EditText score_12 = (EditText) view.findViewById(R.id.score_12);
		EditText score_13 = (EditText) view.findViewById(R.id.score_13);
		EditText score_14 = (EditText) view.findViewById(R.id.score_14);
		EditText score_15 = (EditText) view.findViewById(R.id.score_15);

		layouts = new ArrayList<LinearLayout>();

		layouts.add(item_1);
		layouts.add(item_2);
		layouts.add(item_3);
		layouts.add(item_4);
		layouts.add(item_5);
		layouts.add(item_6);
		layouts.add(item_7);
		layouts.add(item_8);
		layouts.add(item_9);
		layouts.add(item_10);
		layouts.add(item_11);
		layouts.add(item_12);
		layouts.add(item_13);
		layouts.add(item_14);
		layouts.add(item_15);

		subjects = new ArrayList<TextView>();
		subjects.add(subject_1);
		subjects.add(subject_2);
		subjects.add(subject_3);
		subjects.add(subject_4);
		subjects.add(subject_5);
		subjects.add(subject_6);
		subjects.add(subject_7);
		subjects.add(subject_8);
		subjects.add(subject_9);
		subjects.add(subject_10);
		subjects.add(subject_11);
		subjects.add(subject_12);
		subjects.add(subject_13);
		subjects.add(subject_14);
		subjects.add(subject_15);

		items = new ArrayList<EditText>();
		items.add(score_1);
		items.add(score_2);
		items.add(score_3);
		items.add(score_4);
		items.add(score_5);
		items.add(score_6);
		items.add(score_7);
		items.add(score_8);
		items.add(score_9);
		items.add(score_10);
		items.add(score_11);
		items.add(score_12);
		items.add(score_13);
		items.add(score_14);
		items.add(score_15);

	}

	/**
	 * Centers the cursor arrow in the first half of the screen; for example, a width of 720 px and
	 * an arrow of 40 px give offset (360 - 40) / 2 = 160.
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);

		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.arrow)
				.getWidth();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / 2 - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * Serves the given views as pages; each page object is its view, which lets isViewFromObject
	 * compare by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null means the adapter keeps no state across restores.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Shows a single-choice dialog of the options in srt, with the first one preselected; srt must
	 * be set before this listener fires. Choosing "其他" hides the table and resets the back
	 * listener, and any other choice is written into the clicked TextView.
	 */
	public class itemOnClick implements View.OnClickListener {

		@Override
		public void onClick(final View v) {

			AlertDialog.Builder dialog = new AlertDialog.Builder(
					SubjectHourActivity.this)
					.setTitle("请选择科目")
					.setSingleChoiceItems(
							srt,
							0,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									if (srt[which].equals("其他")) {
										table_info.setVisibility(View.GONE);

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

	String[] srt;

	/**
	 * Builds the animation before currIndex is updated, because getAnimation needs the old index
	 * as its start point; setFillAfter keeps the cursor at the new position after 300 ms.
	 */
	@Override
	public void onPageSelected(int arg0) {

		Animation animation = getAnimation(arg0, currIndex);

		currIndex = arg0;

		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	/**
	 * Maps today to Monday 0 through Friday 4; Saturday and Sunday match no case and also give 0.
	 */
	public int getDate() {
		int i = 0;
		Calendar cal = Calendar.getInstance();
		int today = cal.get(Calendar.DAY_OF_WEEK);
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

		}

		return i;
	}

	/**
	 * Computes the cursor slide from the current page's x offset to the target page's, in steps of
	 * one = offset * 2 + bmpW. With offset 160 and bmpW 40, one is 360, so going from page 0 to
	 * page 1 slides from 160 to 360. Pages outside 0..4 give an offset of 0.
	 */
	private Animation getAnimation(int arg0, int currIndex) {
		int one = offset * 2 + bmpW;
		int two = one * 2;
		int three = one * 3;
		int four = one * 4;
		int toXDelta = 0;
		int fromXDelta = 0;
		switch (arg0) {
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
		}
		switch (currIndex) {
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
		}

		Animation animation = new TranslateAnimation(fromXDelta, toXDelta,
				0, 0);

		return animation;
	}

	// Shows the loading dialog
	Runnable dailrun = new Runnable() {
		public void run() {
			// A fresh dialog is created on every run instead of reusing the previous one.
			infopd = new ProgressDialog(SubjectHourActivity.this);
			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");
			infopd.show();
		}
	};

	/**
	 * Fetches the record for the given week and year and pairs the comma-separated subjects and
	 * hours by index; for example "A,B" with "2,1.5" gives {A=2, B=1.5}. The hours list must have
	 * at least as many entries as the subjects list. When there is no record, map and subjectHour
	 * are left as they were.
	 */
	public void getHour(int week, int year) {
		subjectHour = getData.getHour(week, year + "", webid, stu_state);
		if (subjectHour != null) {
			map = new HashMap<String, String>();
			String subjects[] = subjectHour.getSubject().split(",");
			String hours[] = subjectHour.getHour().split(",");
			for (int i = 0; i < subjects.length; i++) {
				map.put(subjects[i], hours[i]);
			}
		}
	}

	/**
	 * Fills subNameList, and for nonzero stu_state also subIdList, and returns whether the rows
	 * can be shown. With state 0 the list is StringUtil.subject1 below grade 6 and subject2
	 * otherwise, and the method always returns true. Otherwise it fetches an id-to-name map and
	 * keeps the entries whose name is in StringUtil.out_subject, adding names and ids in step so
	 * that index k matches in both lists. The order follows the map's iteration order. An empty or
	 * null fetch shows a network dialog and returns false.
	 */
	public boolean getSubject(String webId, int grade) {
		boolean flag = false;
		
		if(stu_state==0){
			
			subNameList = new ArrayList<String>();
			
			String [] outSubject;
			if (grade < 6) {
				outSubject = StringUtil.subject1;
			} else {
				outSubject = StringUtil.subject2;
			}

			for (String name : outSubject) {
				subNameList.add(name);
			}
			
			return true;
		}else{
			subject = getData.getSubject(webId, grade + "");
			if (subject != null && subject.size() > 0) {

				Iterator<Map.Entry<String, String>> it = subject.entrySet()
						.iterator();
				subNameList = new ArrayList<String>();
				subIdList = new ArrayList<String>();
				String [] outSubject = StringUtil.out_subject;

				while (it.hasNext()) {
					Map.Entry<String, String> entry = it
							.next();

					for (String name : outSubject) {
						if (entry.getValue().equals(name)) {
							subNameList.add(entry.getValue());
							subIdList.add(entry.getKey());
							break;
						}
					}

				}
				return true;
			} else {
				Dialog dialog = new AlertDialog.Builder(this)
						.setTitle("提示信息")
						.setMessage("网络异常,请确认网络是否连接")
						.setPositiveButton(" 确 定 ",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										infopd.dismiss();
										dialog.cancel();
									}
								}).create();
				dialog.show();

			}
			
		}
		return flag;
	}

	/**
	 * Returns {year, week} from the default-locale Calendar. Any date in week 1 is reported as the
	 * week after the last week that is not week 1 at the end of the matching December; otherwise
	 * the current year and week are returned. For example, on a January day in week 1 of year Y,
	 * if December 28 of Y-1 is the latest date in week 52, the result is {Y-1, 53}.
	 */
	public static int[] getWeek() {
		int week_of_year = 0;
		int year = 0;
		Calendar cal = Calendar.getInstance();
		week_of_year = cal.get(Calendar.WEEK_OF_YEAR);
		year = cal.get(Calendar.YEAR);
		int[] year_week = new int[2];
		if (week_of_year == 1) {
			// A late-December date in week 1 is in the next year's first week
			if (cal.get(Calendar.MONTH) == Calendar.DECEMBER) {
				// For a December day in week 1, the scan must start from this December, so the
				// year is raised to make year - 1 the current year.
				year++;
			}

			// Week 1 may belong to the previous year: find the last week of December
			SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
			// Walks back from December 31 until a day falls outside week 1; the parse can only
			// fail by throwing, in which case the loop ends and the result is {year, 1}.
			for (int i = 31; i > 0; i--) {
				String date = (year - 1) + "-" + "12" + "-" + i;
				Date d;
				try {
					d = sd.parse(date);
					cal.setTime(d);
					week_of_year = cal.get(Calendar.WEEK_OF_YEAR);
					if (week_of_year != 1) {
						year_week[0] = year - 1;
						year_week[1] = week_of_year + 1;
						return year_week;
					}
				} catch (ParseException e) {
					e.printStackTrace();
					break;
				}

			}
			year_week[0] = year;
			year_week[1] = 1;
			return year_week;

		} else {
			year_week[0] = year;
			year_week[1] = week_of_year;
			return year_week;
		}

	}

	class op_back implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Back button handler: when the activity was opened with function "sutdy_plan", it opens
	 * StudyPlanActivity before finishing; otherwise it only finishes.
	 */
	class op_backLayout implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (function != null && function.equals("sutdy_plan")) {
				Intent intent = new Intent();
				intent.setClass(SubjectHourActivity.this,
						StudyPlanActivity.class);
				startActivity(intent);
				finish();
			} else {
				finish();
			}

		}
	}
}
