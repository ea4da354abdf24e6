/*
 * Builds the home screen, which has a grid of ten tappable cells and a four-page image banner that
 * a Timer rotates every five seconds. onCreate binds the views and fills the banner through
 * setListView. It then loads the stored user record into a StudentInfo, makes sure ExchangeService
 * is running and starts the timer. The timer thread only advances currIndex and sends a message;
 * the Handler, created on the main thread, then moves the ViewPager. Grid clicks go through
 * onClick, which checks the student's state, deposit and f_id before opening a screen or showing a
 * dialog, while ImageTouch recolors the pressed cell without consuming the touch.
 */
package com.galvetro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetro.model.StudentInfo;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity is its own click listener for all ten grid cells and its own page change listener
 * for the banner pager.
 */
public class MainActivity extends Activity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	/**
	 * Grid cells; each gets this activity as click listener and its own ImageTouch for pressed
	 * coloring. jzhd_layout holds the view whose id is jzjl_layout.
	 */
	private LinearLayout important_notice, exchange_item_layout, cjcx_layout,
			cjfx_layout, czjl_layout, dqkb_layout, xxgl_layout, xxpg_layout,
			jzhd_layout, xtsz_layout;
	private ImageView important_notice_image, exchange_item_image,
			dqkb_image, cjcx_image, cjfx_image, xxgl_image ,xxpg_image,
			czjl_iamge, xtsz_image, jzjl_image;

	private TextView important_notice_text, exchange_item_text,
 dqkb_text,
			cjcx_text, cjfx_text,xxgl_text,xxpg_text, czjl_text, jzjl_text, xtsz_text;
	/**
	 * Its pages come from listViews, and the timer's handler sets which page is shown.
	 */
	private ViewPager mPager;// 页卡内容

	/**
	 * Filled by setListView with four ImageViews, view1 to view4, which become pages 0 to 3 in
	 * that order.
	 */
	private List<View> listViews;

	/**
	 * Built in onCreate from the database record; onClick reads its state, deposit, f_id, grade
	 * and webId to decide what each cell does.
	 */
	private StudentInfo stu;
	/**
	 * Read for its phone number in the payment dialogs; assigned in onCreate, before any click can
	 * arrive.
	 */
	TitleAndPhoneApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		important_notice = (LinearLayout) findViewById(R.id.important_notice);
		exchange_item_layout = (LinearLayout) findViewById(R.id.exchange_item_layout);
		cjcx_layout = (LinearLayout) findViewById(R.id.cjcx_layout);
		cjfx_layout = (LinearLayout) findViewById(R.id.cjfx_layout);
		czjl_layout = (LinearLayout) findViewById(R.id.czjl_layout);
		dqkb_layout = (LinearLayout) findViewById(R.id.dqkb_layout);
		jzhd_layout = (LinearLayout) findViewById(R.id.jzjl_layout);
		xtsz_layout = (LinearLayout) findViewById(R.id.xtsz_layout);
		xxgl_layout = (LinearLayout) findViewById(R.id.xxgl_layout);
		xxpg_layout = (LinearLayout) findViewById(R.id.xxpg_layout);
		important_notice_image = (ImageView) findViewById(R.id.important_notice_image);
		exchange_item_image = (ImageView) findViewById(R.id.exchange_item_image);
		dqkb_image = (ImageView) findViewById(R.id.dqkb_image);
		cjcx_image = (ImageView) findViewById(R.id.cjcx_image);
		cjfx_image = (ImageView) findViewById(R.id.cjfx_image);
		xxgl_image = (ImageView) findViewById(R.id.xxgl_image);
		xxpg_image = (ImageView) findViewById(R.id.xxpg_image);
		czjl_iamge = (ImageView) findViewById(R.id.czjl_iamge);
		xtsz_image = (ImageView) findViewById(R.id.xtsz_image);
		jzjl_image = (ImageView) findViewById(R.id.jzjl_image);
		mPager = (ViewPager) findViewById(R.id.vPager);
		// Must run before the adapter is created, because it is what assigns listViews; without it
		// the adapter would hold null and getCount would throw.
		setListView();
		// 初始化ViewPager
		mPager.setAdapter(new MyPagerAdapter(listViews));
		mPager.setCurrentItem(0);// 默认位置
		mPager.setOnPageChangeListener(this);// 设置ViewPager页面切换监听器
		important_notice_text = (TextView) findViewById(R.id.important_notice_text);
		exchange_item_text = (TextView) findViewById(R.id.exchange_item_text);
		dqkb_text = (TextView) findViewById(R.id.dqkb_text);
		cjcx_text = (TextView) findViewById(R.id.cjcx_text);
		cjfx_text = (TextView) findViewById(R.id.cjfx_text);
		xxgl_text = (TextView) findViewById(R.id.xxgl_text);
		xxpg_text = (TextView) findViewById(R.id.xxpg_text);
		czjl_text = (TextView) findViewById(R.id.czjl_text);
		jzjl_text = (TextView) findViewById(R.id.jzjl_text);
		xtsz_text = (TextView) findViewById(R.id.xtsz_text);

		// 设置按钮图片
		important_notice_image.setImageResource(R.drawable.index_1);
		exchange_item_image.setImageResource(R.drawable.index_2);
		dqkb_image.setImageResource(R.drawable.index_3);
		cjcx_image.setImageResource(R.drawable.index_4);
		cjfx_image.setImageResource(R.drawable.index_5);
		xxgl_image.setImageResource(R.drawable.index_6);
		xxpg_image.setImageResource(R.drawable.index_7);
		czjl_iamge.setImageResource(R.drawable.index_8);
		xtsz_image.setImageResource(R.drawable.index_10);
		jzjl_image.setImageResource(R.drawable.index_9);
		// 设置按钮文字
		important_notice_text.setText("重要通知");
		exchange_item_text.setText("家校互动");
		dqkb_text.setText("当前课表");
		cjcx_text.setText("成绩管理");
		cjfx_text.setText("成绩分析");
		xxgl_text.setText("学习管理");
		xxpg_text.setText("学习评价");
		czjl_text.setText("成长记录");
		jzjl_text.setText("家长交流");
		xtsz_text.setText("系统设置");

		important_notice.setOnClickListener(this);
		exchange_item_layout.setOnClickListener(this);
		cjcx_layout.setOnClickListener(this);
		cjfx_layout.setOnClickListener(this);
		czjl_layout.setOnClickListener(this);
		dqkb_layout.setOnClickListener(this);
		jzhd_layout.setOnClickListener(this);
		xtsz_layout.setOnClickListener(this);
		xxgl_layout.setOnClickListener(this);
		xxpg_layout.setOnClickListener(this);
		// Each cell gets its own ImageTouch instance, although the listener keeps no per-instance
		// state and only switches on the view id.
		important_notice.setOnTouchListener(new ImageTouch());
		exchange_item_layout.setOnTouchListener(new ImageTouch());
		cjcx_layout.setOnTouchListener(new ImageTouch());
		cjfx_layout.setOnTouchListener(new ImageTouch());
		czjl_layout.setOnTouchListener(new ImageTouch());
		dqkb_layout.setOnTouchListener(new ImageTouch());
		jzhd_layout.setOnTouchListener(new ImageTouch());
		xtsz_layout.setOnTouchListener(new ImageTouch());
		xxgl_layout.setOnTouchListener(new ImageTouch());
		xxpg_layout.setOnTouchListener(new ImageTouch());
		// 从数据库读取学生信息
		SqlDao dao = new SqlDao(this);
		UserInfo user = dao.getUserInfoByDb();
		// Only state, webId, grade, f_id and deposit are copied into the student; the name check
		// below reads user directly.
		stu = new StudentInfo();
		stu.setState(user.getStu_state());
		stu.setWebId(Integer.parseInt(user.getWebid()));
		stu.setGrade(user.getStu_grade());
		stu.setF_id(user.getF_id());
		stu.setDeposit(user.getDeposit());
		getService();
		app = (TitleAndPhoneApp) getApplication();
		// 定时器
		timer = new Timer();
		// The first tick fires 5000 ms after scheduling and then every 5000 ms, on the Timer's own
		// background thread.
		timer.schedule(task, 5000, 5000); // 5秒后开始调度，每5秒执行一次
		// 判断是否完善信息
		if ((user.getStu_name() == null || user.getStu_name().equals(""))&&stu.getF_id().equals("1")) {
			String message = "您是收费用户，为了您的信息安全，请您完整填写您的用户信息和设置密码";
			showMessageToSet(message);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the scheduled task, so no more page-change messages are posted once the activity
		// is gone.
		timer.cancel();
		super.onDestroy();
	}

	// 计数器
	private int currIndex = 0;
	// 定时器
	private Timer timer;
	/**
	 * Runs on the Timer thread and cycles currIndex 0 → 1 → 2 → 0; starting from 0, the ticks at 5
	 * s, 10 s and 15 s select pages 1, 2 and 0. Page 3 is never chosen by the timer and is reached
	 * only by swiping. The pager is not touched here; the message with what = 2 hands the switch
	 * to the handler.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			message.what = 2;
			switch (currIndex) {
			case 0:
				currIndex = 1;
				break;
			case 1:
				currIndex = 2;
				break;
			case 2:
				currIndex = 0;
				break;
			}
			handler.sendMessage(message);
		}
	};
	// 切换到当前索引的图页
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				mPager.setCurrentItem(currIndex);
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Each case either starts an activity through the shared intent, with a "function" extra
		// where one is put, or shows a dialog instead.
		switch (v.getId()) {
		case R.id.important_notice:
			// A state of 0 blocks this cell with the dialog from showEditHour; any other state
			// opens the notice screen.
			if (stu.getState() == 0) {
				showEditHour();
			} else {
				intent.putExtra("function", R.id.important_notice_item);
				intent.setClass(MainActivity.this, ImportrantMessageActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.exchange_item_layout:
			// With state 0 the screen still opens when deposit is "0" or "2", and any other
			// deposit shows the notice dialog. Any non-zero state opens it directly.
			if (stu.getState() == 0){
				if(stu.getDeposit().equals("0")||stu.getDeposit().equals("2")){
					intent.putExtra("function", R.id.exchange_item);
					intent.setClass(MainActivity.this, ExchangeMessageActivity.class);
					startActivity(intent);
				}else{
					showEditHour();
				}
			}else {
				intent.putExtra("function", R.id.exchange_item);
				intent.setClass(MainActivity.this, ExchangeMessageActivity.class);
				startActivity(intent);	
			}
			break;
		case R.id.dqkb_layout:
			// The timetable screen receives grade, webid and state alongside the function id.
			intent.putExtra("function", R.id.dqkb_layout);
			intent.putExtra("grade", stu.getGrade());
			intent.putExtra("webid",stu.getWebId());
			intent.putExtra("state", stu.getState());
			intent.setClass(MainActivity.this, TableActivity.class);
			startActivity(intent);
			break;
		case R.id.cjcx_layout:
			intent.putExtra("function", R.id.cjcx_layout);
			intent.putExtra("webid", stu.getWebId());
			intent.setClass(MainActivity.this, ScoreActivity.class);
			startActivity(intent);
			break;

		case R.id.cjfx_layout:
			intent.putExtra("function",R.id.cjcx_layout);
			intent.putExtra("webid", stu.getWebId());
			intent.setClass(MainActivity.this, ScoreAnalysisActivity.class);
			startActivity(intent);
			break;

		case R.id.xxgl_layout:
			// f_id "0" shows the payment dialog with the phone number from the application, "2"
			// shows it with a recharge message, and only "1" opens the study plan. Any other value
			// does nothing.
			if (stu.getF_id().equals("0")) {
				String message="该功能为收费功能，交费请联系"+app.getPhone();
				showEditHour2(message);
			}else if(stu.getF_id().equals("2")){
				String message="该功能为收费功能，请充值";
				showEditHour2(message);
			}else if(stu.getF_id().equals("1")){
				intent.setClass(MainActivity.this, StudyPlanActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.xxpg_layout:
			// Same f_id gate as the study-plan cell, here leading to StudyActivity.
			if (stu.getF_id().equals("0")) {
				String message="该功能为收费功能，交费请联系"+app.getPhone();
				showEditHour2(message);
			}else if(stu.getF_id().equals("2")){
				String message="该功能为收费功能，请充值";
				showEditHour2(message);
			}else if(stu.getF_id().equals("1")){
				intent.setClass(MainActivity.this, StudyActivity.class);
				startActivity(intent);		
			}
			break;
		case R.id.czjl_layout:
			intent.putExtra("function", R.id.exchange_item);
			intent.setClass(MainActivity.this, GrowupMessageActivity.class);
			startActivity(intent);
			break;

		case R.id.jzjl_layout:
			intent.putExtra("function", R.id.exchange_item);
			intent.setClass(MainActivity.this, ExchangeParentActivity.class);
			startActivity(intent);
			break;
		case R.id.xtsz_layout:
			// The settings screen gets the string "set" as function; the profile prompt sends the
			// xtsz_layout id instead and the first banner page sends "help".
			intent.putExtra("function", "set");
			intent.setClass(MainActivity.this, SetActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	// 按下键盘上返回按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home do not reach super.onKeyDown; instead a non-cancelable dialog asks whether
		// to exit, and only its 是 button calls finish. Returning false reports the key as not
		// handled.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			new AlertDialog.Builder(this).setMessage("退出家长通")
					.setCancelable(false)
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							MainActivity.this.finish();
						}
					})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					}).show();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Serves the fixed views of listViews as pages; each view object is its own page key, so
	 * nothing is created or inflated here.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the same view instance that instantiateItem added for that position.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// Four pages, since setListView always adds four views.
			return mListViews.size();
		}

		/**
		 * Adds the page view at child index 0 and returns the view itself as the key, which
		 * isViewFromObject compares by identity.
		 */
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
			// Returning null saves no adapter state, and restoreState ignores whatever it is
			// given.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	// 获取互动服务
	public void getService() {
			// Asks ActivityManager for at most 50 running services and looks for one whose class
			// name is com.galvetro.ExchangeService. If none matches, it starts the service from a
			// new thread. Only those first 50 entries are examined; startService on a service that
			// is already running does not create a second instance but delivers another start
			// request.
			ActivityManager activityManager = (ActivityManager) MainActivity.this
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningServiceInfo> serviceList = activityManager
					.getRunningServices(50);
			if (serviceList.size() >= 0) {
				int i = 0;
				boolean running = false;
				for (; i < serviceList.size(); i++) {

					if (serviceList.get(i).service.getClassName().toString()
							.equals("com.galvetro.ExchangeService")) {
						running = true;
					}
				}
				if (running == false) {
					Thread thread = new Thread() {
						public void run() {
							Intent intent = new Intent();
							intent.setClass(MainActivity.this,
									ExchangeService.class);
							startService(intent);
						}
					};
					thread.start();
				}
			} else {
				Thread thread = new Thread() {
					public void run() {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this,
								ExchangeService.class);
						startService(intent);
					}
				};
				thread.start();
			}
	}

	/**
	 * One-button notice that the school has not enabled the feature; the button only closes it.
	 */
	public void showEditHour() {
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示信息")
				.setMessage("所在学校未开通").setPositiveButton(" 确 定 ", null)
				.create();
		dialog.show();
	}

	// 接到通知去完善信息
	public void showMessageToSet(String message) {
		// 现在就去 opens SetActivity with the xtsz_layout id as function, so the user can fill in the
		// profile and set a password; 取消 only closes the dialog.
		Dialog dialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle("提示信息").setMessage(message)
				.setPositiveButton(" 现在就去 ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent();
						intent.putExtra("function", R.id.xtsz_layout);
						intent.setClass(MainActivity.this, SetActivity.class);
						startActivity(intent);
					}
				})
				.setNeutralButton(" 取 消  ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}
	// 未缴费的学生
	public void showEditHour2(String message) {
		// Both payment messages use this dialog. The call button starts ACTION_CALL to the
		// application's phone number, which dials directly and needs the CALL_PHONE permission.
		Dialog dialog = new AlertDialog.Builder(this).setTitle("提示信息")
				.setMessage(message)
				.setPositiveButton(" 拨打电话 ",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								Intent intent = new Intent(Intent.ACTION_CALL, Uri
										.parse("tel:" + app.getPhone()));
								startActivity(intent);
								dialog.cancel();
							}
						})
				.setNeutralButton(" 返 回 ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create();
		dialog.show();
	}
	//设置viewPager里面的内容
	public void setListView() {
		// Builds the four banner pages. Each is an ImageView with a drawable background that opens
		// its own screen on tap: SetActivity with "help", HomeworkActivty, AreaStudyActivity and
		// TipsActivity.
		ImageView view1 = new ImageView(this);

		view1.setBackgroundResource(R.drawable.homehead);
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("function", "help");
				intent.setClass(MainActivity.this, SetActivity.class);
				startActivity(intent);
			}
		});
		ImageView view2 = new ImageView(this);
		view2.setBackgroundResource(R.drawable.homehead_4);
		view2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, HomeworkActivty.class);
				intent.putExtra("showview", "intex");
				startActivity(intent);
			}
		});
		ImageView view3 = new ImageView(this);
		view3.setBackgroundResource(R.drawable.homehead_2);
		view3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, AreaStudyActivity.class);
				startActivity(intent);
			}
           
		});
		ImageView view4 = new ImageView(this);
		view4.setBackgroundResource(R.drawable.homehead_3);
		view4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(MainActivity.this, TipsActivity.class);
				startActivity(intent);
			}
           
		});
		// Insertion order is page order, so view4 is page 3, the one the timer skips.
		listViews = new ArrayList<View>();
		listViews.add(view1);
		listViews.add(view2);
		listViews.add(view3);
		listViews.add(view4);
	}

	/**
	 * Colors a grid cell when pressed and restores its color on release. Returning false leaves
	 * the event unconsumed, so the view still handles the tap itself and onClick runs.
	 */
	class ImageTouch implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (v.getId()) {
			case R.id.important_notice:
				// Only ACTION_DOWN and ACTION_UP change the color; moves and other actions leave
				// whatever color was last set.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					important_notice.setBackgroundColor(Color
							.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					important_notice.setBackgroundColor(Color
							.parseColor("#E5E5E7"));
				}
				break;
			case R.id.exchange_item_layout:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					exchange_item_layout.setBackgroundColor(Color
							.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					exchange_item_layout.setBackgroundColor(Color
							.parseColor("#E5E5E7"));
				}
				break;
			case R.id.dqkb_layout:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					dqkb_layout.setBackgroundColor(Color.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					dqkb_layout.setBackgroundColor(Color.parseColor("#E5E5E7"));
				}
				break;
			case R.id.cjcx_layout:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					cjcx_layout.setBackgroundColor(Color.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					cjcx_layout.setBackgroundColor(Color.parseColor("#E5E5E7"));
				}
				break;
			case R.id.cjfx_layout:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					cjfx_layout.setBackgroundColor(Color.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					cjfx_layout.setBackgroundColor(Color.parseColor("#E5E5E7"));
				}
				break;
			case R.id.xxgl_layout:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					xxgl_layout.setBackgroundColor(Color.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					xxgl_layout.setBackgroundColor(Color.parseColor("#E5E5E7"));
				}
				break;
			case R.id.xxpg_layout:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					xxpg_layout.setBackgroundColor(Color.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					xxpg_layout.setBackgroundColor(Color.parseColor("#E5E5E7"));
				}
				break;
			case R.id.czjl_layout:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					czjl_layout.setBackgroundColor(Color.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					czjl_layout.setBackgroundColor(Color.parseColor("#E5E5E7"));
				}
				break;
			case R.id.jzjl_layout:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					jzhd_layout.setBackgroundColor(Color.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					jzhd_layout.setBackgroundColor(Color.parseColor("#E5E5E7"));
				}
				break;
			case R.id.xtsz_layout:
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					xtsz_layout.setBackgroundColor(Color.parseColor("#38A4E4"));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					xtsz_layout.setBackgroundColor(Color.parseColor("#E5E5E7"));
				}
				break;
			}

			return false;
		}
	}
	/**
	 * Reports zero items and returns no item or view for any position.
	 */
	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return null;
		}
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}
}
