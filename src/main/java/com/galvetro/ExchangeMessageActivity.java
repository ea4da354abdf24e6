/*
 * Drives a single parent–teacher messaging screen by switching which of several panels is visible:
 * a conversation list, a teacher list, a teacher detail panel and a message thread for one
 * teacher. All navigation goes through viewVISIBLE, whose int argument picks the panel to build,
 * and onClick, the list item listeners and op_backLayout all call back into it. Messages come from
 * the local exchange_message table through SqlDao, and teacher lists come from GetData. The fields
 * teacherinfo, serid, serlist, mylist and the pair layoutGONE/layoutVISIBLE carry state between
 * those calls. onCreate must run first, since it binds every view and loads userInfo, which each
 * branch reads.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import com.galvetro.model.Teacher;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;

public class ExchangeMessageActivity extends Activity implements
		OnClickListener {
	private LinearLayout list_Layout;
	private ListView listView;
	private LinearLayout exchange_message_list_layout;
	private TextView dis_title;
	private Button dis_back;
	private LinearLayout homebutton;
	private TextView teacher;
	/**
	 * Read from the "function" intent extra, default 0, and handed to viewVISIBLE; a value that
	 * matches no case there builds no panel and leaves the loading dialog showing.
	 */
	private int function;
	private SqlDao dao;
	private GetData getData;
	private UserInfo userInfo;
	/**
	 * Holds whichever progress dialog was created last, by onCreate or dailrun; each branch
	 * dismisses it once its data is ready.
	 */
	private ProgressDialog infopd;
	private LinearLayout image_view_function_layout;
	private ImageView image_view;
	/**
	 * Paired with layoutGONE: both are set just before an op_backLayout is installed on dis_back,
	 * so a back press hides layoutGONE and rebuilds the screen whose case id is stored here.
	 */
	private int layoutVISIBLE;
	private LinearLayout teacher_list_layout;
	private ListView listView_teacher;
	private LinearLayout exchange_home_success;
	private LinearLayout teacher_info_layout;
	private LinearLayout layoutGONE;
	private TextView teacher_name;
	private TextView teacher_suj;
	private TextView teacher_mobile_num;
	private ListView exchange_message_listView;
	private TextView teacher_class_num;
	private Button send_usermessage;
	private EditText edit_text;
	/**
	 * The teacher whose detail panel or thread is open, set by the lookup in case 2 or by a tap in
	 * the teacher list; the thread branch and the send path both read it, so it must be set before
	 * either runs.
	 */
	Teacher teacherinfo;
	private Button teacherinfo_send;
	private List<Teacher> teacherList;
	/**
	 * Row data shared by the conversation list and the thread; each of those branches clears it
	 * before filling it again.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_message_function);
		
		list_Layout = (LinearLayout) findViewById(R.id.list_Layout);
		exchange_message_list_layout = (LinearLayout) findViewById(R.id.exchange_message_list_layout);
		listView = (ListView) findViewById(R.id.listView);
		dis_title = (TextView) findViewById(R.id.dis_title);
		teacher = (TextView) findViewById(R.id.dis_teacher);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);
		dis_back = (Button) findViewById(R.id.dis_back);
		image_view_function_layout = (LinearLayout) findViewById(R.id.image_view_function_layout);
		image_view = (ImageView) findViewById(R.id.image_view);
		teacher_list_layout = (LinearLayout) findViewById(R.id.teacher_list_layout);
		listView_teacher = (ListView) findViewById(R.id.listView_teacher);
		exchange_home_success = (LinearLayout) findViewById(R.id.exchange_home_success);
		teacher_info_layout = (LinearLayout) findViewById(R.id.teacher_info_layout);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		teacher_suj = (TextView) findViewById(R.id.teacher_suj);
		teacher_mobile_num = (TextView) findViewById(R.id.teacher_mobile_num);
		teacherinfo_send = (Button)findViewById(R.id.teacherinfo_send);
		exchange_message_listView = (ListView)findViewById(R.id.exchange_message_listView);
		send_usermessage = (Button)findViewById(R.id.send_usermessage);
		edit_text = (EditText)findViewById(R.id.edit_text);
		homebutton.setOnClickListener(new op_back());
		// Every panel starts hidden, and each viewVISIBLE branch makes only its own panel visible.
		teacher.setVisibility(View.INVISIBLE);
		list_Layout.setVisibility(View.GONE);
		exchange_message_list_layout.setVisibility(View.GONE);
		teacher_list_layout.setVisibility(View.GONE);
		teacher_info_layout.setVisibility(View.GONE);
		exchange_home_success.setVisibility(View.GONE);
		
		function = getIntent().getIntExtra("function", 0);
		dao = new SqlDao(this);
		getData = new GetData(this);
		userInfo = dao.getUserInfoByDb();
		infopd = new ProgressDialog(this);
		infopd.setTitle("提示");
		infopd.setMessage("正在加载数据 \n请您稍候。");
		// Stays up until the branch chosen below dismisses it.
		infopd.show();
		viewVISIBLE(function);
	}
	/**
	 * Sender id of the tapped conversation row, copied from serlist just before viewVISIBLE(2);
	 * case 2 parses it as an int.
	 */
	String serid="";
	public void viewVISIBLE(int id) {
		switch (id) {
		// Reached from a tap on a conversation row, to open the thread with that row's sender.
		case 2: {
			dailrun.run();
			
			teacherList = new ArrayList<Teacher>();
			
			// Teachers keyed by webid are fetched only when stu_state is non-zero; otherwise the
			// list starts empty.
			if (userInfo.getStu_state() != 0) {
				teacherList = getData.getTeacherList(userInfo.getWebid());
			}
			
			// For deposit "0" or "2", teachers keyed by stu_infoid are appended; if the first
			// result was null, nothing is added, and the null list leads to the network error
			// dialog below.
			if (userInfo.getDeposit().equals("0") || userInfo.getDeposit().equals("2")) {
				List<Teacher> telist1 = getData.getTeacherList2(userInfo.getStu_infoid());
				if (teacherList != null && telist1 != null && telist1.size() > 0) {
					for (Teacher teacher : telist1) {
						teacherList.add(teacher);
					}
				}
			}
			
			if (teacherList != null && teacherList.size() != 0) {
				infopd.dismiss();
				// look up the teacher of the selected conversation
				Teacher found = null;
				for (Teacher model : teacherList) {
					// Compares numeric ids, so serid "12" matches a teacher whose getId() is 12;
					// the first match ends the search.
					if (model.getId() == Integer.parseInt(serid)) {
						found = model;
						break;
					}
				}
				// When no current teacher has that id, a dialog is shown and the thread is not
				// opened.
				if (found == null) {
					Dialog dialog = new AlertDialog.Builder(this).setTitle("提示信息")
							.setMessage("该老师已不是孩子的任课老师\n已无法查看！\n清除数据请到设置下清除")
							.setPositiveButton(" 确 定 ",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											infopd.dismiss();
											dialog.dismiss();
										}
									}).create();
					dialog.show();
					return;
				}
				teacherinfo = found;
				// Opens the thread through the same branch that the send button on the detail
				// panel uses.
				viewVISIBLE(R.id.teacherinfo_send);
			} else {
				Dialog dialog = new AlertDialog.Builder(this).setTitle("提示信息")
						.setMessage("您的网络连接存在异常\n请检查网络，稍候再试。")
						.setPositiveButton(" 确 定 ",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										infopd.dismiss();
										dialog.dismiss();
									}
								}).create();
				dialog.show();
			}
			break;
		}
		case R.id.exchange_item:
			
			list_Layout.setVisibility(View.VISIBLE);
			
			dis_title.setText("家校互动");
			
			// At this top level, back closes the activity.
			dis_back.setOnClickListener(new op_back());

			mylist.clear();
			this.teacher.setVisibility(View.VISIBLE);
			// Passes null as the second argument, while the thread branch passes a teacher id and
			// deposit type to narrow the rows.
			List<Object> list = dao.select("exchange_message", null);
			if (list != null && list.size() > 0) {
				// one entry per sender; a second deposit type of the same sender gets its own key
				Hashtable<String, ExchangeMessage> tb = new Hashtable<String, ExchangeMessage>();
				for (Object object : list) {
					ExchangeMessage em = (ExchangeMessage) object;
					// The first message goes in directly. Each later one is compared against every
					// key already stored (iterating a copy, since matches are put into tb).
					if (tb.size() > 0) {
						Iterator<Entry<String, ExchangeMessage>> it = new Hashtable<String, ExchangeMessage>(tb)
								.entrySet().iterator();
						while (it.hasNext()) {
							Entry<String, ExchangeMessage> entry = it
									.next();
							String senderid = entry.getKey();
							// Example: rows A (deposit 0), A (1), A (1) in that order. The first
							// is stored as "A". The second meets key "A", finds the types differ
							// and "A,1" absent, so it is stored as "A,1". The third finds "A,1"
							// taken under key "A" and no match under "A,1", so it is dropped. A
							// later row with the same sender and deposit type is dropped too. A
							// new sender with a null type gets "0", but a null type on the very
							// first row is stored as it is.
							if (!tb.containsKey(em.getSenderid()) && em.getDeposit_type()!=null) {
								tb.put(em.getSenderid(), em);
							} else if(!tb.containsKey(em.getSenderid()) && em.getDeposit_type()==null){
								em.setDeposit_type("0");
								tb.put(em.getSenderid(), em);
							}else if(senderid.equals(em.getSenderid())){
								if(entry.getValue().getDeposit_type()!=null&&em.getDeposit_type()!=null){
									if(!entry.getValue().getDeposit_type().equals(em.getDeposit_type()) && !tb.containsKey(em.getSenderid()+",1")){
										tb.put(em.getSenderid()+",1", em);
									}
								}
							}
						}
					} else {
						tb.put(em.getSenderid(), em);
					}
				}
				// Hashtable iteration does not follow insertion order, but serlist is filled in
				// this same loop, so index i in serlist belongs to row i. An "A" entry and an
				// "A,1" entry both add sender id A, so both rows open the same teacher.
				Iterator<Entry<String, ExchangeMessage>> it = tb.entrySet()
						.iterator();
				serlist = new ArrayList<String>();
				while (it.hasNext()) {
					Entry<String, ExchangeMessage> entry = it
							.next();
					ExchangeMessage em = entry.getValue();
					HashMap<String, String> exchangeMap = new HashMap<String, String>();
					
					exchangeMap.put("ItemTitle", em.getSendtime() + " "
							+ em.getSender());
					// The preview keeps 10 characters, so a 15-character text shows its first 10
					// followed by "......".
					if (em.getContext().length() > 10) {
						exchangeMap.put("ItemMessage", em.getContext()
								.substring(0, 10) + "......");
					} else {
						exchangeMap.put("ItemMessage", em.getContext());
					}
					
					mylist.add(exchangeMap);
					serlist.add(em.getSenderid());
				}
			} else {
				HashMap<String, String> exchangeMap = new HashMap<String, String>();
				exchangeMap.put("ItemTitle", "暂时没有信息");
				exchangeMap.put("ItemMessage", "");
				mylist.add(exchangeMap);
			}
			
			SimpleAdapter exchangeSchedule = new SimpleAdapter(this, mylist,
					R.layout.exchange_item, new String[] { "ItemTitle",
							"ItemMessage" }, new int[] { R.id.exchange_item_title,
							R.id.exchange_item_message });
			listView.setAdapter(exchangeSchedule);
			
			// The row listener is set only when messages exist, so the placeholder row never leads
			// into case 2.
			if (list != null && list.size() > 0) 
				listView
					.setOnItemClickListener(new OnItemClickListener() {
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							serid = serlist.get(arg2);
							viewVISIBLE(2);
							list_Layout.setVisibility(View.GONE);
						}

					});
			// The header teacher label goes through onClick to the dis_teacher branch.
			teacher.setOnClickListener(this);
			infopd.dismiss();
			break;
		// Builds the teacher list the same way as case 2, then shows it as a tappable list.
		case R.id.dis_teacher:
			dailrun.run();
			
			teacherList = new ArrayList<Teacher>();
			
			if (userInfo.getStu_state() != 0) {
				teacherList = getData.getTeacherList(userInfo.getWebid());
			} 
			
			if (userInfo.getDeposit().equals("0") || userInfo.getDeposit().equals("2")) {
                List<Teacher> telist = getData.getTeacherList2(userInfo.getStu_infoid());
                if (teacherList != null && telist != null && telist.size() > 0) {
                    for (Teacher teacher : telist) {
                      teacherList.add(teacher);
                    }
                }
            }
			
				if (teacherList != null && teacherList.size() != 0) {
						infopd.dismiss();
						list_Layout.setVisibility(View.GONE);
						teacher_list_layout.setVisibility(View.VISIBLE);
						dis_title.setText("老 师");
						teacher.setVisibility(View.INVISIBLE);

						ArrayList<HashMap<String, String>> teacherlistmap = new ArrayList<HashMap<String, String>>();
						for (Teacher teacher : teacherList) {
							HashMap<String, String> tachermap = new HashMap<String, String>();
							tachermap.put("ItemTitle", teacher.getName() + "老师(" + teacher.getSubjectName() + ")");
							teacherlistmap.add(tachermap);
						}
						SimpleAdapter teacherSchedule = new SimpleAdapter(this, teacherlistmap,
								R.layout.important_notice_item,
								new String[] { "ItemTitle" },
								new int[] { R.id.important_notice_item_title });
						listView_teacher.setAdapter(teacherSchedule);
						// A tapped teacher opens the detail panel; back from there hides the panel
						// and runs this branch again, which fetches the list again.
						listView_teacher.setOnItemClickListener(new OnItemClickListener() {
							public void onItemClick(AdapterView<?> arg0, View arg1,
									int arg2, long arg3) {
								teacherinfo = teacherList.get(arg2);
								showTeacherInfo(teacherinfo);
								layoutGONE = teacher_info_layout;
								layoutVISIBLE = R.id.dis_teacher;
								dis_back.setOnClickListener(new op_backLayout());
							}

						});
						
						// Back from the teacher list hides it and rebuilds the conversation list.
						layoutGONE = teacher_list_layout;
						layoutVISIBLE = R.id.exchange_item;
						dis_back.setOnClickListener(new op_backLayout());
					}
				else {
							Dialog dialog = new AlertDialog.Builder(this).setTitle("提示信息")
									.setMessage("您的网络连接存在异常\n请检查网络，稍候再试。")
									.setPositiveButton(" 确 定 ",
											new DialogInterface.OnClickListener() {

												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													infopd.dismiss();
													dialog.dismiss();
												}
											}).create();
							dialog.show();
				}

			break;

		// Needs teacherinfo to be set beforehand.
		case R.id.teacherinfo_send:
			exchange_message_list_layout.setVisibility(View.VISIBLE);
			this.teacher.setVisibility(View.INVISIBLE);
			dis_title.setText(teacherinfo.getName());
			dis_back.setOnClickListener(new op_back());
			mylist.clear();
			// Narrows the rows to one teacher, using the id as a string together with the
			// teacher's deposit type.
			List<Object> sendlist = dao.select("exchange_message",
					new String[] { teacherinfo.getId()+"", teacherinfo.getDeposit_type()});
			
			if (sendlist != null && sendlist.size() > 0) {
				
				for (Object object : sendlist) {
					ExchangeMessage em = (ExchangeMessage) object;
					HashMap<String, String> exchangeSendMap = new HashMap<String, String>();
				
					// Typeid "0" is shown as the teacher's message and any other value as the
					// user's own; the send path writes "1".
					if (em.getTypeid().equals("0")) {
						exchangeSendMap.put("ItemTitle", "老师：" + em.getSendtime() + "\n"+ em.getContext());
					} else {
						exchangeSendMap.put("ItemTitle", "我：" + em.getSendtime() + "\n"
								+ em.getContext());
					}
					mylist.add(exchangeSendMap);
					
				}
			} else {
				HashMap<String, String> exchangeSendMap = new HashMap<String, String>();
				exchangeSendMap.put("ItemTitle", "暂时没有信息");
				exchangeSendMap.put("ItemMessage", "");
				mylist.add(exchangeSendMap);
			}
			SimpleAdapter exchangeSendSchedule = new SimpleAdapter(this, mylist,
					R.layout.exchange_message_item, new String[] { "ItemTitle" },
					new int[] { R.id.item_title });
			exchange_message_listView.setAdapter(exchangeSendSchedule);
			// Replaces the op_back listener set earlier in this branch, so back returns to the
			// conversation list instead of closing the activity.
			layoutGONE = exchange_message_list_layout;
			layoutVISIBLE = R.id.exchange_item;
			dis_back.setOnClickListener(new op_backLayout());
			send_usermessage.setOnClickListener(this);
			// Scrolls to the newest row; with only the placeholder present this is row 0.
			exchange_message_listView.setSelection(mylist.size() - 1);
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dis_teacher:
			viewVISIBLE(R.id.dis_teacher);
			break;

		case R.id.teacherinfo_send:
			// Hides the detail panel before the thread panel is shown.
			teacher_info_layout.setVisibility(View.GONE);
			viewVISIBLE(R.id.teacherinfo_send);
			break;
		case R.id.send_usermessage:
			String context = edit_text.getText().toString();
			// Empty text shows a prompt and leaves the switch before any network call.
			if(context==null||context.equals("")){
				Dialog dialog = new AlertDialog.Builder(this).setTitle("提示信息")
						.setMessage("请输入消息内容")
						.setPositiveButton(" 确 认 ",
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										dialog.cancel();
									}
								}).create();
				dialog.show();
				break;
			}
			// Local time, formatted as yyyy-MM-dd HH:mm:ss.
			Calendar cal = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String sendtime = df.format(cal.getTime());
			
			ExchangeMessage em = new ExchangeMessage();
			em.setContext(edit_text.getText().toString());
			// Sender id and name are the teacher's, which keeps the message in that teacher's
			// thread, while typeid "1" marks it as the user's own.
			em.setSenderid(Integer.toString(teacherinfo.getId()));
			em.setSender(teacherinfo.getName());
			em.setTitle("无标题");
			em.setSendtime(sendtime);
			em.setTypeid("1");
			em.setType("1");
			
			// The dialog shown here is dismissed after the send whatever its result.
			dailrun.run();
			
				// Deposit type "1" is sent through sendMessage2, keyed by stu_infoid. Any other
				// type is stored as "0" and sent through sendMessage, keyed by webid.
				// A message the server did not get keeps its text, and the user is told.
				boolean sent;
				if (teacherinfo.getDeposit_type().equals("1")) {
					em.setDeposit_type("1");
					sent = getData.sendMessage2(em, userInfo.getStu_infoid());
				}else{
					em.setDeposit_type("0");
					sent = getData.sendMessage(em,userInfo.getWebid());
				}
			if (sent) {
				edit_text.setText("");
			} else {
				Toast.makeText(ExchangeMessageActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
			}
			infopd.dismiss();
			// Rebuilds the thread from the local table.
			viewVISIBLE(R.id.teacherinfo_send);
			break;

		}
	}

	/**
	 * Fills the detail panel from the given teacher and hides the list; its send button goes
	 * through onClick to the thread branch.
	 */
	public void showTeacherInfo(Teacher teacher) {
		teacher_info_layout.setVisibility(View.VISIBLE);
		teacher_name.setText(teacher.getName());
		teacher_suj.setText("学科：" + teacher.getSubjectName());
		teacher_mobile_num.setText("联系电话：" + teacher.getMobileNum());
		teacher_list_layout.setVisibility(View.GONE);
		teacherinfo_send.setOnClickListener(this);
	}

	/**
	 * Reads layoutGONE and layoutVISIBLE when clicked, not when created, so the latest assignment
	 * decides where back leads.
	 */
	class op_backLayout implements OnClickListener {
		public void onClick(View v) {
			layoutGONE.setVisibility(View.GONE);
			viewVISIBLE(layoutVISIBLE);
		}
	}

	/**
	 * Closes the activity.
	 */
	class op_back implements OnClickListener {

		public void onClick(View v) {
			ExchangeMessageActivity.this.finish();
		}
	}

	/**
	 * Also closes the activity, through finish.
	 */
	class op_home implements OnClickListener {

		public void onClick(View v) {
			finish();
		}
	}
	/**
	 * Shows a new progress dialog. It reassigns infopd, so later dismiss calls reach whichever
	 * dialog was assigned last.
	 */
	Runnable dailrun = new Runnable(){
		public void run() {
			infopd = new ProgressDialog(ExchangeMessageActivity.this);
			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");
			infopd.show();
		}
	 };
	 /**
	  * Sender ids in the same order as the conversation rows; null until the conversation branch
	  * has listed messages.
	  */
	 List<String> serlist = null;
}
