/*
 * Shows a five-day class timetable as five swipeable pages of eight cells each, and lets a parent
 * edit and upload it. onCreate reads grade, webid and state from the Intent and builds the pager.
 * It then starts a worker thread that only posts mUpdateResults back through cwjHandler, so
 * fetching and filling the cells happen on the UI thread. The loaded map, which maps a day index
 * to that day's cell texts, is shared by showTable, getValue and editSubject. editSubject toggles
 * edit mode: with true, cells pick subjects from srt; with false, the cells are serialized, map is
 * rebuilt and the result is sent through SocietyServer.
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
import android.os.Looper;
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
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.SocietyServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class TableActivity extends Activity implements View.OnClickListener, ViewPager.OnPageChangeListener {

	private ViewPager mPager;// 页卡内容
	private List<View> listViews; // Tab页面列表
	private ImageView cursor;// 动画图片
	private TextView day_1, day_2, day_3, day_4, day_5;
	private TextView dis_title;
	private Button dis_teacher;
	private LinearLayout table_info;
	private LinearLayout subject_success;
	private EditText subject_name;
	private Button send_subject;
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	private int bmpW;// 动画图片宽度
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private List<TextView> items;
	private Button dis_back;
	/**
	 * Layout pair that op_backLayout hides and shows again when leaving the free-text subject
	 * screen.
	 */
	private LinearLayout layoutGONE;
	private LinearLayout layoutVISIBLE;

	private ProgressDialog infopd;

	private int webid;
	private int grade;
	/**
	 * Server-side record id of the parent's timetable, taken from map key 9 when loading in state
	 * 0; while it stays empty, editSubject adds a new timetable instead of updating this one.
	 */
	private String id = "";
	private GetData getData;
	/**
	 * Intent extra: 0 loads through SocietyServer and shows the edit button, while any other value
	 * loads through GetData with no edit button.
	 */
	private int state;
	/**
	 * Day index 0 to 4 (Monday to Friday) maps to the texts of that day's eight cells; in state 0,
	 * key 9 also carries the record id in slot 0.
	 */
	private HashMap<Integer, String[]> map;
	private SqlDao dao;
	/**
	 * Subject names offered by each cell's choice dialog; reloaded from SqlDao for the current
	 * grade before entering edit mode and after adding a typed subject.
	 */
	String[] srt;
	private LinearLayout homebutton;
	private UserInfo userInfo;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.table_layout);
		table_info = (LinearLayout) this.findViewById(R.id.table_info);
		subject_success = (LinearLayout) this.findViewById(R.id.subject_success);
		mPager = (ViewPager) findViewById(R.id.vPager);
		listViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		listViews.add(mInflater.inflate(R.layout.table_item, null));
		listViews.add(mInflater.inflate(R.layout.table_item, null));
		listViews.add(mInflater.inflate(R.layout.table_item, null));
		listViews.add(mInflater.inflate(R.layout.table_item, null));
		listViews.add(mInflater.inflate(R.layout.table_item, null));

		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setOnPageChangeListener(this);
		day_1 = (TextView) this.findViewById(R.id.day_1);
		day_2 = (TextView) this.findViewById(R.id.day_2);
		day_3 = (TextView) this.findViewById(R.id.day_3);
		day_4 = (TextView) this.findViewById(R.id.day_4);
		day_5 = (TextView) this.findViewById(R.id.day_5);

		dis_title = (TextView) this.findViewById(R.id.dis_title);
		dis_teacher = (Button) this.findViewById(R.id.dis_teacher);
		dis_teacher.setOnClickListener(this);

		send_subject = (Button) this.findViewById(R.id.send_subject);
		send_subject.setOnClickListener(this);

		subject_name = (EditText) this.findViewById(R.id.subject_name);

		dis_back = (Button) this.findViewById(R.id.dis_back);

		homebutton = (LinearLayout) this.findViewById(R.id.homebutton);

		day_1.setOnClickListener(this);
		day_2.setOnClickListener(this);
		day_3.setOnClickListener(this);
		day_4.setOnClickListener(this);
		day_5.setOnClickListener(this);
		dis_back.setOnClickListener(this);
		homebutton.setOnClickListener(this);

		dis_title.setText("当前课表");
		Intent intent = getIntent();
		grade = intent.getIntExtra("grade", 0);
		webid = intent.getIntExtra("webid", 0);
		state = intent.getIntExtra("state", 0);
		dis_teacher.setVisibility(View.INVISIBLE);
		if (state == 0) {
			dis_teacher.setVisibility(View.VISIBLE);
		}
		// thread is itself a Thread but is only used as a Runnable here; its run posts to
		// cwjHandler, so the loading work runs on the UI thread.
		Thread t = new Thread(thread);
		t.start();
		InitImageView();
		// InitImageView runs first so that any onPageSelected fired by this jump to today's page
		// animates from the computed offset.
		mPager.setCurrentItem(getDate());
		table_info.setVisibility(View.VISIBLE);
		subject_success.setVisibility(View.GONE);
	}

	Thread thread = new Thread() {

		@Override
		public void run() {
			// The worker thread does nothing but forward mUpdateResults through cwjHandler.
			Looper.prepare();
			cwjHandler.post(mUpdateResults);
		}
	};

	/**
	 * Created during field initialization on the thread that constructs the activity, so runnables
	 * posted to it run on the UI thread.
	 */
	Handler cwjHandler = new Handler();

	final Runnable mUpdateResults = new Runnable() {

		public void run() {
			// A new dialog is created on each load; both failure dialogs dismiss this instance.
			infopd = new ProgressDialog(TableActivity.this);
			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");
			infopd.show();
			if (state == 0) {
				SocietyServer server = new SocietyServer(TableActivity.this);
				map = server.getTable(Integer.toString(webid),
						Integer.toString(grade));
			} else {
				GetData getData = new GetData(TableActivity.this);
				map = getData.getTable(Integer.toString(webid));
			}
			// A null result, or an empty one from the school (state 1), is treated as a failed
			// connection; confirming the dialog closes the activity. In state 0 an empty result is a
			// parent who has not entered a timetable yet.
			if (map != null && (map.size() != 0 || state == 0)) {
				// Slot 0 of key 9 holds the record id; a missing, null or empty value leaves id as
				// "", so a later save adds instead of updating.
				if (state == 0 && map.get(9) != null && map.get(9)[0] != null && !(map.get(9)[0].equals(""))) {
					id = map.get(9)[0];
				}
				getValue();
				infopd.dismiss();
			} else {

				Dialog dialog = new AlertDialog.Builder(TableActivity.this)
						.setTitle("提示信息").setMessage("您的网络连接存在异常\n请检查网络，稍候再试。")
						.setPositiveButton(" 确 定 ",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										infopd.dismiss();
										dialog.dismiss();
										TableActivity.this.finish();
									}
								}).create();
				dialog.show();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Day tabs jump to pages 0 to 4, and onPageSelected then slides the cursor; while editing,
		// dis_teacher's listener is saveOnClick, so the dis_teacher case here only runs when
		// entering edit mode.
		switch (v.getId()) {
		case R.id.day_1:
			mPager.setCurrentItem(0);
			break;
		case R.id.day_2:
			mPager.setCurrentItem(1);
			break;
		case R.id.day_3:
			mPager.setCurrentItem(2);
			break;
		case R.id.day_4:
			mPager.setCurrentItem(3);
			break;
		case R.id.day_5:
			mPager.setCurrentItem(4);
			break;
		case R.id.dis_back:
			finish();
			break;
		case R.id.dis_teacher:
			dao = new SqlDao(TableActivity.this);
			srt = dao.getSubject(grade);
			editSubject(true);
			break;
		// Stores a typed subject in the local list for the grade: grades below 6 use "subject1"
		// and others use "subject2", so grade 5 goes to subject1. It then reloads srt so the new
		// name is offered, stays in edit mode and switches back from the input screen to the
		// timetable.
		case R.id.send_subject:
			dao = new SqlDao(TableActivity.this);
			String str = subject_name.getText().toString();
			if (grade < 6) {
				dao.add("subject1", str);
			} else
				dao.add("subject2", str);
			srt = dao.getSubject(grade);
			editSubject(true);
			table_info.setVisibility(View.VISIBLE);
			subject_success.setVisibility(View.GONE);
			break;
		case R.id.homebutton:
			finish();
			break;
		}
	}

	/**
	 * Writes map entry d into the cells that getTextViewList collected last, slot i into cell i.
	 * Null, empty and "0" entries leave the cell's text untouched; "0" is the placeholder that
	 * editSubject sends for an empty cell.
	 */
	public void showTable(int d) {
		if (map != null && map.get(d) != null) {
			String[] sub = map.get(d);
			for (int i = 0; i < sub.length; i++) {
				if (sub[i] != null && !sub[i].equals("") && !sub[i].equals("0"))
					items.get(i).setText(sub[i]);
			}
		}

	}

	/**
	 * getTextViewList must run before showTable for the same index, because showTable writes into
	 * the shared items list.
	 */
	public void getValue() {
		for (int i = 0; i < listViews.size(); i++) {
			getTextViewList(i);
			showTable(i);
		}
	}

	/**
	 * Replaces items with the eight cells of page i, in order item_1 to item_8; callers read items
	 * right after this.
	 */
	public void getTextViewList(int i) {
		View view = listViews.get(i);
		TextView item_1 = (TextView) view.findViewById(R.id.item_1);
		TextView item_2 = (TextView) view.findViewById(R.id.item_2);
		TextView item_3 = (TextView) view.findViewById(R.id.item_3);
		TextView item_4 = (TextView) view.findViewById(R.id.item_4);
		TextView item_5 = (TextView) view.findViewById(R.id.item_5);
		TextView item_6 = (TextView) view.findViewById(R.id.item_6);
		TextView item_7 = (TextView) view.findViewById(R.id.item_7);
		TextView item_8 = (TextView) view.findViewById(R.id.item_8);
		items = new ArrayList<TextView>();
		items.add(item_1);
		items.add(item_2);
		items.add(item_3);
		items.add(item_4);
		items.add(item_5);
		items.add(item_6);
		items.add(item_7);
		items.add(item_8);
	}

	/**
	 * Serves the five prebuilt pages. Each page view is its own key, so isViewFromObject is an
	 * identity check and pages are re-added rather than re-inflated.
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

	public void onPageScrollStateChanged(int arg0) {
	}

	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Builds the animation from the previous currIndex before overwriting it.
	 */
	public void onPageSelected(int arg0) {
		Animation animation = getAnimation(arg0, currIndex);
		currIndex = arg0;
		animation.setFillAfter(true);// True:图片停在动画结束位置
		animation.setDuration(300);
		cursor.startAnimation(animation);

	}

	/**
	 * Centers the arrow inside the first fifth of the screen width; for screenW 480 and bmpW 40,
	 * offset = (96 - 40) / 2 = 28.
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);

		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.arrow)
				.getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 5 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	/**
	 * Monday to Friday map to pages 0 to 4, while Saturday and Sunday match no case and keep 0,
	 * opening Monday.
	 */
	public int getDate() {
		int i = 0;
		Calendar c = Calendar.getInstance();
		int date = c.get(Calendar.DAY_OF_WEEK);
		switch (date) {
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
	 * The tab step one is offset * 2 + bmpW, which is 96 for offset 28 and bmpW 40. The target x
	 * is position * one, and the start x is currIndex * one, except that page 0 starts from
	 * offset. Moving from page 0 to page 2 therefore animates from 28 to 192.
	 */
	private Animation getAnimation(int position, int currIndex) {
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;
		int four = one * 4;
		int toX = 0, fromX = 0;
		switch (position) {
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

		}
		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
		return animation;
	}

	/**
	 * With true, all forty cells get an itemOnClick and the edit background, and dis_teacher
	 * becomes a save button. With false, the edit styling is cleared, map is rebuilt from the cell
	 * texts and uploaded as one string. That path also restarts the loading thread before clearing
	 * map, so a reload is posted behind the save.
	 */
	public void editSubject(boolean flag) {
		String[] sub = null;
		String course = "";
		if (!flag) {
			Thread t = new Thread(thread);
			t.start();
			map.clear();
		}
		for (int i = 0; i < listViews.size(); i++) {
			getTextViewList(i);
			if (!flag) {
				sub = new String[items.size()];
			}
			for (int j = 0; j < items.size(); j++) {
				TextView item = items.get(j);
				if (flag) {
					item.setOnClickListener(new itemOnClick());
					item.setBackgroundResource(R.drawable.editbase);
				} else {
					item.setOnClickListener(null);
					item.setBackgroundResource(R.drawable.textbase);
					// A filled cell goes into both the map slot and the string; an empty cell
					// becomes null in the map and "0" in the string.
					if (item.getText() != null
							&& !item.getText().toString().equals("")) {
						sub[j] = item.getText().toString();
						course += item.getText().toString() + ",";
					} else {
						course += "0,";
						sub[j] = null;
					}
				}
			}
			if (!flag) {
				map.put(i, sub);
				// A day with Math in its first cell and seven empty cells appends
				// "Math,0,0,0,0,0,0,0,!#!", and five such segments are sent.
				course += "!#!";
			}
		}
		if (flag) {
			dis_teacher.setText(" 保 存");
			dis_teacher.setOnClickListener(new saveOnClick());
			dis_title.setText("编辑课表");
		} else {
			boolean saved;
			// With no known record id a new timetable is added; otherwise the record with that id
			// is updated.
			if (id == null || id.equals("")) {
				SocietyServer server = new SocietyServer(this);
				saved = server.addCoursetable(course, Integer.toString(webid),
						Integer.toString(grade));
			} else {
				SocietyServer server = new SocietyServer(this);
				saved = server.updateCoursetable(course,
						Integer.toString(webid), Integer.toString(grade), id);
			}
			if (saved) {
				dis_teacher.setText(" 编 辑");
				dis_teacher.setOnClickListener(this);
				dis_title.setText("当前课表");
				// Rewrites the cells from the rebuilt map after a successful save.
				getValue();
				Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			} else {
				Dialog dialog = new AlertDialog.Builder(this).setTitle("提示信息")
						.setMessage("保存失败").setPositiveButton(" 确 定 ",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int whichButton) {
										infopd.dismiss();
										dialog.dismiss();

									}
								}).create();
				dialog.show();
			}
		}

	}

	/**
	 * Opens a single-choice list of srt with the first entry preselected, and writes the chosen
	 * name into the tapped cell. Choosing "其他" instead switches to the typed-subject screen and
	 * reroutes dis_back to op_backLayout so it can return.
	 */
	public class itemOnClick implements View.OnClickListener {

		@Override
		public void onClick(final View v) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(
					TableActivity.this)
					.setTitle("请选择科目")
					.setSingleChoiceItems(srt, 0,
							new DialogInterface.OnClickListener() {

								@Override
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
										TextView textView=(TextView)v;
										textView.setText(srt[which]);
									}
									dialog.dismiss();
								}
							});
			dialog.create();
			dialog.show();
		}

	}

	public class saveOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			editSubject(false);
		}

	}

	class op_back implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TableActivity.this.finish();
		}
	}

	/**
	 * Undoes the "其他" screen switch and gives dis_back its normal finish behavior back.
	 */
	class op_backLayout implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			layoutGONE.setVisibility(View.GONE);
			layoutVISIBLE.setVisibility(View.VISIBLE);
			dis_back.setOnClickListener(TableActivity.this);
		}

	}

}
