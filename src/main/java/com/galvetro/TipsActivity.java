/*
 * Lists education tips fetched from TipsServer and shows a chosen tip's content in a WebView.
 * onCreate loads all titles through getValue, then viewVISIBLE(0) binds them to the list. Tapping
 * a row loads that tip's content as a URL and switches to the detail layout. dis_back is then
 * rerouted through op_backLayout, which hides layoutGONE and calls viewVISIBLE again with the page
 * number stored in layoutVISIBLE. Otherwise the back and home buttons finish the activity.
 */
package com.galvetro;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.galvetro.model.Tips;
import com.galvetro.model.server.TipsServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TipsActivity extends Activity implements View.OnClickListener {

	private LinearLayout list_Layout;
	private TextView teacher;
	private Button dis_back;
	private LinearLayout tips_info_layout;
	private TextView dis_title;
	private LinearLayout homebutton;

	private WebView webview;
	private ListView listView;
	/**
	 * A page number, not a view; it is passed back to viewVISIBLE when leaving the detail layout.
	 */
	private int layoutVISIBLE;
	private LinearLayout layoutGONE;
	TipsServer server = new TipsServer();
	/**
	 * Positions in titleList match the rows of titleMap1, so a list position selects the tip to
	 * open.
	 */
	List<Tips> titleList = null;
	List<Tips> contextList = null;
	List<View> listview = new ArrayList<View>();
	private ArrayList<HashMap<String, String>> titleMap1 = new ArrayList<HashMap<String, String>>();
	private ArrayList<HashMap<String, String>> titleMap2 = new ArrayList<HashMap<String, String>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.tips_function);
		webview = (WebView) this.findViewById(R.id.web);
		list_Layout = (LinearLayout) this.findViewById(R.id.list_layout);
		tips_info_layout = (LinearLayout) this
				.findViewById(R.id.tips_info_layout);
		listView = (ListView) this.findViewById(R.id.listView);
		dis_title = (TextView) this.findViewById(R.id.dis_title);
		teacher = (TextView) this.findViewById(R.id.dis_teacher);

		homebutton = (LinearLayout) this.findViewById(R.id.homebutton);
		dis_back = (Button) this.findViewById(R.id.dis_back);

		homebutton.setOnClickListener(new op_back());
		teacher.setVisibility(View.INVISIBLE);
		tips_info_layout.setVisibility(View.GONE);
		// Titles must be loaded before viewVISIBLE(0) binds titleMap1 to the list.
		getValue();
		viewVISIBLE(0);
	}

	class op_back implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TipsActivity.this.finish();
		}
	}
	/**
	 * 设置显示的内容
	 * 
	 */
	public void viewVISIBLE(int id) {

		switch (id) {
		case 0:
			list_Layout.setVisibility(View.VISIBLE);
			dis_title.setText("教育小贴士");

			dis_back.setOnClickListener(new op_back());
			SimpleAdapter exchangeSchedule = new SimpleAdapter(
					TipsActivity.this, titleMap1,
					R.layout.exchange_message_item,
					new String[] { "ItemTitle" },
					new int[] { R.id.item_title });
			listView.setAdapter(exchangeSchedule);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if (titleMap1 != null && titleMap1.size() > 0) {
						listview.clear();
						// Runs at tap time, so it replaces the op_back that was set when case 0
						// ran, and back then returns to the list instead of finishing.
						dis_back.setOnClickListener(new op_backLayout());
						getInfo(titleList.get(position).getTipcontent());
						viewVISIBLE(2);
						layoutGONE = tips_info_layout;
						// Page 0 is the list, so leaving the detail layout rebuilds the list view.
						layoutVISIBLE = 0;
					}
				}
			});
			dis_back.setOnClickListener(new op_back());
			break;
		case 1:
			list_Layout.setVisibility(View.VISIBLE);
			SimpleAdapter exchangeSchedule2 = new SimpleAdapter(
					TipsActivity.this, titleMap2,
					R.layout.exchange_message_item,
					new String[] { "ItemTitle" },
					new int[] { R.id.item_title });
			listView.setAdapter(exchangeSchedule2);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

				}
			});
			layoutVISIBLE = 0;
			break;
		case 2:
			tips_info_layout.setVisibility(View.VISIBLE);
			list_Layout.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View view) {
		
	}

	class op_backLayout implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			layoutGONE.setVisibility(View.GONE);
			viewVISIBLE(layoutVISIBLE);
		}

	}

	class op_home implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			TipsActivity.this.finish();
		}
	}


	/**
	 * 获取数据
	 * 
	 */
	public void getValue() {
		// Requests category "0"; a null or empty result leaves titleMap1 empty, so the list shows
		// no rows.
		titleList = server.getTips("0");
	
		if (titleList != null && titleList.size() > 0) {
			for (Tips model : titleList) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("ItemTitle", model.getTiptitle());
				titleMap1.add(map);
			}
		}
		
	}

	public void getInfo(String url) {

		// JavaScript is enabled, and the client loads followed links in this same view, returning
		// true so they are not handed elsewhere.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webview.loadUrl(url);
	}

}
