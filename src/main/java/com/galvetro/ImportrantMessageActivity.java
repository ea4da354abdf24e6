/*
 * Shows important notices from the local database, either as a list or as a detail panel for one
 * notice, switching between them inside one activity. The "function" extra picks the start: 1
 * opens the first stored notice directly, and the list item layout id opens the list. List taps
 * and the up/down buttons share num as an index into imlist. A num of 500 means the detail was
 * opened without the list, so stepping is hidden and the home button leads to the main screen.
 * Back from the detail hides it and rebuilds the list through viewVISIBLE.
 */
package com.galvetro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvetro.model.GetData;
import com.galvetro.model.ImportantMessage;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImportrantMessageActivity extends Activity implements OnClickListener {
	private LinearLayout list_Layout, homebutton, important_notice_info;
	private ListView listView;
	private Button dis_back, important_info_up, important_info_down;
	private TextView dis_title, teacher, important_notice_info_time,
			important_notice_info_title, important_notice_info_message;
	/**
	 * Adapter rows, each keyed by "ItemTitle"; cleared and refilled every time the list branch
	 * runs.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private LinearLayout layoutGONE;// 用于记住哪个Layout需要GONE掉
	private int layoutVISIBLE;// 用于记住哪个List需要VISIBLE
	/**
	 * Read from the intent with default 0; a value matching neither case in viewVISIBLE leaves
	 * both panels hidden.
	 */
	private int function;
	private GetData getData;
	private SqlDao dao;

	/**
	 * Backs the list, so a list position is also an index here; only the list branch assigns it.
	 */
	private List<Object> imlist;
	private UserInfo userInfo;
	private ImportantMessage imessage;
	/**
	 * Index of the shown notice in imlist; it stays 500 until a list row is tapped.
	 */
	private int num = 500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.important_message_function);

		list_Layout = (LinearLayout) findViewById(R.id.list_Layout);
		listView = (ListView) findViewById(R.id.listView);

		dis_title = (TextView) findViewById(R.id.dis_title);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);
		dis_back = (Button) findViewById(R.id.dis_back);
		important_notice_info = (LinearLayout) findViewById(R.id.important_notice_info);
		teacher = (TextView) findViewById(R.id.dis_teacher);
		important_notice_info_time = (TextView) findViewById(R.id.important_notice_info_time);
		important_notice_info_title = (TextView) findViewById(R.id.important_notice_info_title);
		important_notice_info_message = (TextView) findViewById(R.id.important_notice_info_message);
		important_info_up = (Button) findViewById(R.id.important_info_up);
		important_info_down = (Button) findViewById(R.id.important_info_down);

		homebutton.setOnClickListener(new op_back());
		// Both panels start hidden; viewVISIBLE decides which one appears.
		list_Layout.setVisibility(LinearLayout.GONE);
		important_notice_info.setVisibility(LinearLayout.GONE);
		teacher.setVisibility(TextView.INVISIBLE);

		Intent intent = getIntent();
		function = intent.getIntExtra("function", 0);

		dao = new SqlDao(ImportrantMessageActivity.this);
		getData = new GetData(ImportrantMessageActivity.this);

		// The first returned row is taken as the current user.
		List<Object> userlist = dao.select("user_info", new String[] { "1" });
		userInfo = (UserInfo) userlist.get(0);

		viewVISIBLE(function);

	}

	/**
	 * Takes either 1 or the list item layout id; op_backLayout calls this again with the layout id
	 * to bring the list back.
	 */
	public void viewVISIBLE(int id) {
		switch (id) {
		case 1: {
			// Shows the first stored notice straight away; num is still 500 here, so the detail
			// hides the up/down buttons.
			dao = new SqlDao(ImportrantMessageActivity.this);
			List<Object> importantlistByOne = dao.select("important_notice",
					null);

			ImportantMessage importantMessage = (ImportantMessage) importantlistByOne
					.get(0);
			showImportantMessageInfo(importantMessage);

			break;
		}
		case R.id.important_notice_item: {

			list_Layout.setVisibility(LinearLayout.VISIBLE);
			dis_title.setText("重要通知");

			// Clearing first keeps repeated returns from the detail from stacking duplicate rows.
			mylist.clear();
			imlist = dao.select("important_notice", null);
			if (imlist != null && imlist.size() > 0) {
				for (Object object : imlist) {
					HashMap<String, String> map = new HashMap<String, String>();
					ImportantMessage em = (ImportantMessage) object;
					// Row text is send time and sender joined by a space; the message body only
					// appears in the detail panel.
					map.put("ItemTitle", em.getSendtime() + " " + em.getSender());
					mylist.add(map);

				}
			} else {
				// With no notices, one placeholder row is shown instead of an empty list.
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ItemTitle", "暂时没有信息");
				map.put("ItemMessage", "");
				mylist.add(map);
			}

			SimpleAdapter importantSchedule = new SimpleAdapter(
					ImportrantMessageActivity.this, mylist,
					R.layout.important_notice_item, new String[] { "ItemTitle" },
					new int[] { R.id.important_notice_item_title });

			listView.setAdapter(importantSchedule);
			// 设置监听器
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// the placeholder row has no notice behind it
					if (imlist == null || arg2 >= imlist.size()) {
						return;
					}

					imessage = (ImportantMessage) imlist.get(arg2);
					// Tapping the third row sets num to 2, which drives the up/down visibility in
					// the detail.
					num = arg2;

					showImportantMessageInfo(imessage);

				}
			});

			dis_back.setOnClickListener(new op_back());
			homebutton.setOnClickListener(new op_back());

			break;
		}

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.important_info_up: {
			// Stepping relies on showImportantMessageInfo hiding up at index 0 and down at the
			// last index.
			num--;

			imessage = (ImportantMessage) imlist.get(num);
			showImportantMessageInfo(imessage);

			break;
		}
		case R.id.important_info_down: {
			num++;

			imessage = (ImportantMessage) imlist.get(num);
			showImportantMessageInfo(imessage);

			break;
		}

		}
	}

	public void showImportantMessageInfo(ImportantMessage imessage) {

		dis_title.setText("重要通知");
		important_notice_info.setVisibility(LinearLayout.VISIBLE);
		important_notice_info_time.setText(imessage.getSendtime());
		important_notice_info_title.setText(imessage.getSender());
		important_notice_info_message.setText(imessage.getContext());

		// With three notices, num 0 hides up and shows down, and num 2 shows up and hides down.
		if (500 != num) {
			if (num == 0) {
				important_info_up.setVisibility(Button.INVISIBLE);

			} else {
				important_info_up.setVisibility(Button.VISIBLE);

			}
			if (num == imlist.size() - 1) {
				important_info_down.setVisibility(Button.INVISIBLE);

			} else {
				important_info_down.setVisibility(Button.VISIBLE);

			}
		} else {
			// Opened without the list, there is no neighbour to step to, so both buttons are
			// hidden and home goes to the main screen.
			important_info_up.setVisibility(Button.INVISIBLE);
			important_info_down.setVisibility(Button.INVISIBLE);
			homebutton.setOnClickListener(new op_home());
		}

		important_info_up.setOnClickListener(this);
		important_info_down.setOnClickListener(this);

		list_Layout.setVisibility(LinearLayout.GONE);
		// Remembers which panel back should hide and which view to rebuild, for op_backLayout.
		layoutGONE = important_notice_info;
		layoutVISIBLE = R.id.important_notice_item;
		dis_back.setOnClickListener(new op_backLayout());
	}

	/**
	 * Closes the activity; it serves as the list screen's back and home.
	 */
	class op_back implements OnClickListener {

		public void onClick(View v) {
			ImportrantMessageActivity.this.finish();

		}
	}

	/**
	 * Hides the remembered panel, then rebuilds the remembered view, which returns the detail to
	 * the list.
	 */
	class op_backLayout implements OnClickListener {

		public void onClick(View v) {
			layoutGONE.setVisibility(LinearLayout.GONE);
			viewVISIBLE(layoutVISIBLE);
		}
	}

	/**
	 * Starts MainActivity before finishing, so leaving a directly opened notice lands on the main
	 * screen.
	 */
	class op_home implements OnClickListener {
		public void onClick(View v) {
			Intent intents = new Intent();
			intents.setClass(ImportrantMessageActivity.this, MainActivity.class);
			startActivity(intents);
			ImportrantMessageActivity.this.finish();
		}
	}

}
