/*
 * Android screen for a school–home messaging feature that shows one of several panels, first
 * chosen by an int "function" intent extra and then switched by taps. All panels live in one
 * layout: onCreate hides them all, and viewVISIBLE shows one, fills its list from SqlDao rows
 * through a SimpleAdapter, and rewires the back button. The shared fields layoutGONE and
 * layoutVISIBLE record which panel back should hide and which viewVISIBLE case it should rerun, so
 * a panel must set both before installing op_backLayout. The notice list imlist and the cursor num
 * are shared by the list tap, the up/down buttons and showImportantMessageInfo. Sending builds an
 * ExchangeMessage, passes it to GetData with the user's webid, then rebuilds the conversation.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.galvetro.model.ExchangeMessage;
import com.galvetro.model.GetData;
import com.galvetro.model.ImportantMessage;
import com.galvetro.model.Teacher;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The activity is itself the click listener for buttons wired while panels are built; onClick
 * dispatches on the view id.
 */
public class FunctionActivity extends Activity implements OnClickListener{
	/**
	 * Backing rows for the exchange, conversation and notice adapters; each of those cases clears
	 * it before refilling, so only the panel built last shows matching rows.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private ListView listView;
	private ListView listView_teacher;
	private TextView dis_title;//操作页面标题
	private LinearLayout list_Layout;//显示内容主层
	private LinearLayout exchange_message_list_layout;//指定老师发送消息布局
	private TextView teacher;//老师信息
	private LinearLayout homebutton;//返回主页面
	private Button dis_back;//返回
	private Button  important_info_up;//查看上一条重要信息
	private Button  important_info_down;//查看下一条重要信息
	private LinearLayout important_notice_info;//重要通知明细
	private TextView important_notice_info_time;//重要通知时间
	private TextView important_notice_info_title;//重要通知标题
	private TextView important_notice_info_message;//重要通知内容
	private LinearLayout image_view_function_layout;//图片展示层
	private ImageView image_view;
	/**
	 * Notices loaded by the important_notice_item case; row positions in the list equal indexes
	 * here, which the tap handler and the up/down buttons rely on.
	 */
	private List<Object> imlist;
	private LinearLayout teacher_list_layout;//老师信息布局
	private LinearLayout teacher_info_layout;//老师明细信息
	private TextView teacher_name;//老师名字
	private TextView teacher_suj;//老师科目
	private TextView teacher_mobile_num;//老师电话
	private TextView teacher_class_num;//老师班级
	/**
	 * Currently selected teacher; the conversation case and the send handler read it, so it must
	 * be set before either runs.
	 */
	Teacher teacherinfo;
	private Button teacherinfo_send;//发送信息
	private List<Teacher> teacherList;
	private ListView exchange_message_listView;//信息集合
	private Button  send_usermessage;//发送信息
	private EditText edit_text;//信息发送框
	private GetData getData;
	private UserInfo userInfo;//用户信息
	private ImportantMessage imessage;//重要通知
	/**
	 * 500 marks a notice opened without a list position; showImportantMessageInfo then hides both
	 * arrows instead of computing them from num.
	 */
	private int num = 500;
	/**
	 * Panel that op_backLayout hides; paired with layoutVISIBLE, the viewVISIBLE case to rerun
	 * afterwards.
	 */
	private LinearLayout layoutGONE;//返回时隐藏的布局
	private int layoutVISIBLE;//返回时要显示的视图
	private SqlDao dao;
	private LinearLayout systemset;//系统设置
	/**
	 * Default 0 matches no case in viewVISIBLE, so every panel stays hidden when the extra is
	 * absent.
	 */
	private int function;
	@Override  
	public void onCreate(Bundle savedInstanceState) {      
		super.onCreate(savedInstanceState);         
		setContentView(R.layout.function);
		list_Layout = (LinearLayout)findViewById(R.id.list_Layout);
		exchange_message_list_layout = (LinearLayout)findViewById(R.id.exchange_message_list_layout);
		listView = (ListView) findViewById(R.id.listView);
		dis_title = (TextView)findViewById(R.id.dis_title);
		teacher = (TextView)findViewById(R.id.dis_teacher);
		homebutton = (LinearLayout)findViewById(R.id.homebutton);
		dis_back = (Button)findViewById(R.id.dis_back);
		image_view_function_layout = (LinearLayout)findViewById(R.id.image_view_function_layout);
		image_view = (ImageView)findViewById(R.id.image_view);
		teacher_list_layout = (LinearLayout)findViewById(R.id.teacher_list_layout);
		listView_teacher = (ListView)findViewById(R.id.listView_teacher);
		teacher_info_layout = (LinearLayout)findViewById(R.id.teacher_info_layout);
		teacher_name = (TextView)findViewById(R.id.teacher_name);
		teacher_suj = (TextView)findViewById(R.id.teacher_suj);
		teacher_mobile_num = (TextView)findViewById(R.id.teacher_mobile_num);
		teacher_class_num = (TextView)findViewById(R.id.teacher_class_num);
		important_notice_info = (LinearLayout)findViewById(R.id.important_notice_info);
		systemset = (LinearLayout)findViewById(R.id.system_set_laylot);
		teacherinfo_send = (Button)findViewById(R.id.teacherinfo_send);
		exchange_message_listView = (ListView)findViewById(R.id.exchange_message_listView);
		send_usermessage = (Button)findViewById(R.id.send_usermessage);
		edit_text = (EditText)findViewById(R.id.edit_text);
		important_notice_info_time = (TextView)findViewById(R.id.important_notice_info_time);
		important_notice_info_title = (TextView)findViewById(R.id.important_notice_info_title);
		important_notice_info_message = (TextView)findViewById(R.id.important_notice_info_message);
		important_info_up = (Button)findViewById(R.id.important_info_up);
		important_info_down = (Button)findViewById(R.id.important_info_down);
		// By default the home area just closes this screen; showImportantMessageInfo can replace
		// it with op_home.
		homebutton.setOnClickListener(new FunctionActivity.op_back());
		teacher.setVisibility(View.GONE);
		list_Layout.setVisibility(View.GONE);
		exchange_message_list_layout.setVisibility(View.GONE);
		image_view_function_layout.setVisibility(View.GONE);
		teacher_list_layout.setVisibility(View.GONE);
		teacher_info_layout.setVisibility(View.GONE);
		important_notice_info.setVisibility(View.GONE);
		systemset.setVisibility(View.GONE);
		
		function = this.getIntent().getIntExtra("function", 0);
		dao=new SqlDao(FunctionActivity.this);
		getData=new GetData(FunctionActivity.this);
		List<Object> userlist=dao.select("user_info", new String[]{"1"});
		// Takes the first row returned for the user table; on an empty result get(0) throws.
		userInfo=(UserInfo)userlist.get(0);
		// Must run last, because the panels read dao, getData and userInfo set above.
		viewVISIBLE(function);
		
	}
	
	//根据触发值更改展示层
		public void viewVISIBLE(int id){
			
			switch (id) {
			// Opens the first stored notice directly; num is still 500 here, so arrows are hidden
			// and home goes to the main screen.
			case 1:
				dao=new SqlDao(FunctionActivity.this);
				List<Object> importantlistByOne = dao.select("important_notice",null);
				ImportantMessage importantMessage = (ImportantMessage) importantlistByOne.get(0);
				showImportantMessageInfo(importantMessage);
				break;
			case 2:
				// Case 2 builds a fixed teacher record in code and recurses into the conversation
				// case, which needs teacherinfo set.
				teacherinfo = new Teacher();
				teacherinfo.setName("教务处");
				teacherinfo.setId(1);
				teacherinfo.setClassNum("三年级一班");
				teacherinfo.setSubjectName("班主任");
				teacherinfo.setMobileNum("13811111111");
				viewVISIBLE(R.id.teacherinfo_send);
				break;
			case R.id.exchange_item:// 显示老师名字与老师对话标题集合
				
				list_Layout.setVisibility(View.VISIBLE);
				dis_title.setText("家校互动");
				dis_title.setPadding(0, 0, 0, 0);
				dis_back.setOnClickListener(new op_back());
				mylist.clear();
				teacher.setVisibility(View.VISIBLE);
				List<Object> list = dao.select("exchange_message",null);
				if(null!=list&&list.size()>0){
					for (Object object : list) {
						ExchangeMessage em = (ExchangeMessage)object;
						HashMap<String, String> exchangeMap = new HashMap<String, String>();
						exchangeMap.put("ItemTitle", em.getSendtime()+" "+em.getSender());
						// Previews are cut to 10 characters: a 15-character text shows its first
						// 10 followed by "......".
						if(em.getContext().length()>10){
							exchangeMap.put("ItemMessage", em.getContext().substring(0, 10)+"......");
						}else{
							exchangeMap.put("ItemMessage", em.getContext());
						}
						mylist.add(exchangeMap);
					}
				}else{
					// With no rows a single placeholder row is shown so the list is never blank.
					HashMap<String, String> exchangeMap = new HashMap<String, String>();
					exchangeMap.put("ItemTitle", "暂时没有信息");
					exchangeMap.put("ItemMessage", "");
					mylist.add(exchangeMap);
				}

				SimpleAdapter exchangeSchedule = new SimpleAdapter(this, mylist, R.layout.exchange_item,
						new String[] { "ItemTitle", "ItemMessage" }, new int[] { R.id.exchange_item_title,
								R.id.exchange_item_message });
				listView.setAdapter(exchangeSchedule);
				// Every row opens case 2, so the same fixed teacher's conversation opens whichever
				// row is tapped.
				listView.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						viewVISIBLE(2);
						list_Layout.setVisibility(View.GONE);
						
					}
				});
				// Tapping the teacher label reaches onClick, which shows the teacher list.
				teacher.setOnClickListener(this);
				break;
			case R.id.teacherinfo_send:// 显示指定老师发送的消息集合
				exchange_message_list_layout.setVisibility(View.VISIBLE);
				teacher.setVisibility(View.GONE);
				dis_title.setText(teacherinfo.getName()+"("+teacherinfo.getSubjectName()+")");
				dis_back.setOnClickListener(new op_back());
				mylist.clear();
				// The teacher id is passed to the query as a string, with the school server's deposit type.
				List<Object> sendlist = dao.select("exchange_message",new String[]{teacherinfo.getId()+"", "0"});
				if(null!=sendlist&&sendlist.size()>0){
					Iterator it = sendlist.iterator();
					while(it.hasNext()){
						ExchangeMessage em = (ExchangeMessage)it.next();
						HashMap<String, String> exchangeSendMap = new HashMap<String, String>();
						// Typeid "0" is rendered as a teacher message and any other value as the
						// user's own; the send handler stores "1".
						if(em.getTypeid().equals("0")){
							exchangeSendMap.put("ItemTitle", "老师："+em.getSendtime()+"\n"+em.getContext());
						}else{
							exchangeSendMap.put("ItemTitle", "我："+em.getSendtime()+"\n"+em.getContext());
						}
						mylist.add(exchangeSendMap);
					}
				}else{
					HashMap<String, String> exchangeSendMap = new HashMap<String, String>();
					exchangeSendMap.put("ItemTitle", "暂时没有信息");
					exchangeSendMap.put("ItemMessage", "");
					mylist.add(exchangeSendMap);
				}

				SimpleAdapter exchangeSendSchedule = new SimpleAdapter(this, mylist, R.layout.exchange_message_item,
						new String[] { "ItemTitle" }, new int[] { R.id.item_title });
				exchange_message_listView.setAdapter(exchangeSendSchedule);
				// Back from the conversation hides it and rebuilds the teacher list.
				layoutGONE = exchange_message_list_layout;
				layoutVISIBLE = R.id.dis_teacher;
				dis_back.setOnClickListener(new FunctionActivity.op_backLayout());
				send_usermessage.setOnClickListener(this);
				break;
			case R.id.important_notice_item:
				list_Layout.setVisibility(View.VISIBLE);
				dis_title.setText("重要通知");
				// The negative left padding shifts the title; the exchange case resets it to 0.
				dis_title.setPadding(-100, 0, 0, 0);
				mylist.clear();
				imlist = dao.select("important_notice",null);
				if(null!=imlist&&imlist.size()>0){
					for (Object object : imlist) {
						HashMap<String, String> map = new HashMap<String, String>();
						ImportantMessage em = (ImportantMessage)object;
						map.put("ItemTitle", em.getSendtime()+" "+em.getSender());
						mylist.add(map);
					}
				}else{
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("ItemTitle", "暂时没有信息");
					map.put("ItemMessage", "");
					mylist.add(map);
				}

				SimpleAdapter importantSchedule = new SimpleAdapter(this, mylist, R.layout.important_notice_item,
						new String[] { "ItemTitle" }, new int[] { R.id.important_notice_item_title});
				listView.setAdapter(importantSchedule);
				listView.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						// The tapped position indexes imlist directly, because the rows were built
						// from imlist in the same order. The placeholder row has no notice.
						if(null==imlist||imlist.size()==0){
							return;
						}
						imessage = (ImportantMessage) imlist.get(arg2);
						// Storing the tapped position lets showImportantMessageInfo decide which
						// arrows to show.
						num = arg2;
						showImportantMessageInfo(imessage);
					}
				});
				dis_back.setOnClickListener(new op_back());
				// Restores the plain close action, which showImportantMessageInfo may have
				// replaced with op_home.
				homebutton.setOnClickListener(new op_back());
				break;
			case R.id.dis_teacher:// 显示所有老师信息
				// The teacher list is rebuilt with one fixed entry on each visit; taps index it by
				// row position.
				teacherList = new ArrayList<Teacher>();
				Teacher teacher=new Teacher();
				teacher.setName("教务处");
				teacher.setId(1);
				teacher.setClassNum("三年级一班");
				teacher.setSubjectName("班主任");
				teacher.setMobileNum("13811111111");
				teacherList.add(teacher);
				list_Layout.setVisibility(View.GONE);
				teacher_list_layout.setVisibility(View.VISIBLE);
				dis_title.setText("老 师");
				dis_title.setPadding(-100, 0, 0, 0);
				this.teacher.setVisibility(View.GONE);
				ArrayList<HashMap<String, String>> teacherlistmap = new ArrayList<HashMap<String, String>>();
					for (Teacher t : teacherList) {
						HashMap<String, String> tachermap = new HashMap<String, String>();
						tachermap.put("ItemTitle", t.getName()+"老师("+t.getSubjectName()+")");
						teacherlistmap.add(tachermap);
					}
				SimpleAdapter teacherSchedule = new SimpleAdapter(this, teacherlistmap, R.layout.important_notice_item,
						new String[] { "ItemTitle" }, new int[] { R.id.important_notice_item_title});
				listView_teacher.setAdapter(teacherSchedule);
				listView_teacher.setOnItemClickListener(new OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
							long arg3) {
						teacherinfo = teacherList.get(arg2);
						showTeacherInfo(teacherinfo);
						// Back from the teacher details hides them too.
						layoutGONE = teacher_info_layout;
					}
				});
				
				// Back from the list rebuilds the exchange overview.
				layoutGONE = teacher_list_layout;
				layoutVISIBLE = R.id.exchange_item;
				dis_back.setOnClickListener(new op_backLayout());
				break;
			}
		}
		
		/**
		 * Handles the buttons wired with this as listener while panels are built.
		 */
		public void onClick(View v){
			switch (v.getId()) {
			case R.id.dis_teacher:
				viewVISIBLE(R.id.dis_teacher);
				break;
			case R.id.teacherinfo_send://显示与该老师的消息
				teacher_info_layout.setVisibility(View.GONE);
				viewVISIBLE(R.id.teacherinfo_send);
				break;
			case R.id.send_usermessage://发送消息
				Calendar cal = Calendar.getInstance();
				// Timestamp uses the year-month-day hour:minute:second pattern.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String sendtime = df.format(cal.getTime());
				ExchangeMessage em = new ExchangeMessage();
				em.setContext(edit_text.getText().toString());
				em.setSenderid(Integer.toString(teacherinfo.getId()));
				em.setSender(teacherinfo.getName());
				em.setTitle("无标题");
				em.setSendtime(sendtime);
				// Typeid "1" makes the conversation list label this message as the user's own.
				em.setTypeid("1");
				em.setType("1");
				em.setDeposit_type("0");
				// A failed send only shows a toast; the conversation is rebuilt in either case.
				if (!getData.sendMessage(em, userInfo.getWebid())) {
					Toast.makeText(FunctionActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
				viewVISIBLE(R.id.teacherinfo_send);
				break;
			case R.id.important_info_up:
				// The up arrow is hidden at index 0 and down at the last index, so from a
				// list-opened notice the cursor stays in range: with 3 notices at num 1, up gives
				// 0 and hides up.
				num--;
				imessage = (ImportantMessage)imlist.get(num);
				showImportantMessageInfo(imessage);
				break;
			case R.id.important_info_down:
				num++;
				imessage = (ImportantMessage)imlist.get(num);
				showImportantMessageInfo(imessage);
				break;
			}
			
		}
		
		//将老师信息填写到展示界面
		public void showTeacherInfo(Teacher teacher){
			teacher_info_layout.setVisibility(View.VISIBLE);
			teacher_name.setText(teacher.getName());
			teacher_suj.setText("学科："+teacher.getSubjectName());
			teacher_mobile_num.setText("手机："+teacher.getMobileNum());
			teacher_class_num.setText("班级："+teacher.getClassNum());
			teacher_list_layout.setVisibility(View.GONE);
			teacherinfo_send.setOnClickListener(this);
		}
		
		//重要内容展示界面
		public void showImportantMessageInfo(ImportantMessage message){
			dis_title.setText("重要通知");
			dis_title.setPadding(-100, 0, 0, 0);
			important_notice_info.setVisibility(View.VISIBLE);
			important_notice_info_time.setText(message.getSendtime());
			important_notice_info_title.setText(message.getSender());
			important_notice_info_message.setText(message.getContext());
			if(500!=num){
				if(num==0){
					important_info_up.setVisibility(View.GONE);
				}else{
					important_info_up.setVisibility(View.VISIBLE);
				}
				// imlist must be loaded here; only list-opened notices, which set num, reach this
				// branch.
				if(num==imlist.size()-1){
					important_info_down.setVisibility(View.GONE);
				}else{
					important_info_down.setVisibility(View.VISIBLE);
				}
			}else{
				important_info_up.setVisibility(View.GONE);
				important_info_down.setVisibility(View.GONE);
				homebutton.setOnClickListener(new FunctionActivity.op_home());
			}
			important_info_up.setOnClickListener(this);
			important_info_down.setOnClickListener(this);
			list_Layout.setVisibility(View.GONE);
			// Back from the details hides them and rebuilds the notice list.
			layoutGONE = important_notice_info;
			layoutVISIBLE = R.id.important_notice_item;
			dis_back.setOnClickListener(new op_backLayout());
		}
		
		
		/**
		 * Closes this screen, returning to whatever started it.
		 */
		class op_back implements OnClickListener{
			public void onClick(View v) {
				finish();
			}
		}
		
		/**
		 * Hides the recorded panel and reruns the recorded viewVISIBLE case, so both fields must
		 * describe the current panel.
		 */
		class op_backLayout implements OnClickListener{
			public void onClick(View v){
				layoutGONE.setVisibility(View.GONE);
				viewVISIBLE(layoutVISIBLE);
			}
		}
		/**
		 * Starts the main screen explicitly, then closes this one.
		 */
		class op_home implements OnClickListener {
			public void onClick(View v) {
				Intent intents = new Intent();
				intents.setClass(FunctionActivity.this, com.galvetro.MainActivity.class);
				startActivity(intents);
				finish();
			}
		}
		
}
