/*
 * Runs a parent-to-parent messaging screen in one activity whose layout holds several panels, and
 * viewVISIBLE shows one of them for a given mode value. onCreate reads the "function" intent extra
 * as the first mode. Later modes come from list clicks, buttons and op_backLayout, which hides the
 * panel stored in layoutGONE and re-enters viewVISIBLE with layoutVISIBLE. Conversations and
 * contact requests are read and updated locally through SqlDao, while the contact list, sending
 * and contact requests go to the server through GetData with the user's webid. Each server step is
 * preceded by dailrun, which shows infopd, and followed by infopd.dismiss().
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

/**
 * 描述：家长交流功能
 */
public class ExchangeParentActivity extends Activity implements OnClickListener
{
	/**
	 * Row maps shared by the conversation summary list and the single-conversation list; each mode
	 * clears it before refilling, and the SimpleAdapter built in that mode reads it directly.
	 */
	private ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	private LinearLayout homebutton;
	private LinearLayout exchange_home_success;
	private LinearLayout exparent_success;
	/**
	 * Contact request loaded by mode 4; the yes and no buttons update and store it.
	 */
	private ExchangeMessage ep;
	private LinearLayout teacher_info_layout;
	private TextView teacher_name;
	private TextView teacher_suj;
	private TextView teacher_mobile_num;
	private TextView teacher_class_num;
	private Button teacherinfo_send;
	private Button exparent_yes;
	private Button exparent_no;
	private Button send_user_loginname;
	private Button send_usermessage;
	private EditText edit_text;
	private EditText num_name;
	private ImageView image_view;
	private LinearLayout list_Layout;
	/**
	 * Together with layoutVISIBLE this is the one-step back target: op_backLayout hides this
	 * panel, then calls viewVISIBLE with layoutVISIBLE as the mode.
	 */
	private LinearLayout layoutGONE;
	private int layoutVISIBLE;
	private TextView dis_title;
	private TextView teacher;
	private LinearLayout exchange_message_list_layout;
	private LinearLayout teacher_list_layout;
	private ListView exchange_message_listView;
	private ListView listView;
	private ListView listView_teacher;
	private List<Teacher> teacherList;
	/**
	 * Contact whose detail or conversation is open; set by mode 2 or a contact-list click, and
	 * read when building and sending a message.
	 */
	Teacher teacherinfo;
	private ProgressDialog infopd;
	private Button dis_back;
	private TextView important_notice_info_title;
	private TextView important_notice_info_time;
	private TextView important_notice_info_message;
	private int function;
	private SqlDao dao;
	private GetData getData;
	private UserInfo userInfo;
	/**
	 * Sender ids in the same order as the summary rows, so a clicked row position indexes its
	 * sender.
	 */
	List<String> serlist = null;
	/**
	 * Sender id picked from the summary list, kept as text and parsed to an int in mode 2.
	 */
	String serid = "";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchange_message_function);

		list_Layout = (LinearLayout) findViewById(R.id.list_Layout);
		exchange_message_list_layout = (LinearLayout) findViewById(R.id.exchange_message_list_layout);
		listView = (ListView) findViewById(R.id.listView);
		dis_title = (TextView) findViewById(R.id.dis_title);
		teacher = (TextView) findViewById(R.id.dis_teacher);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);
		dis_back = (Button) findViewById(R.id.dis_back);
		image_view = (ImageView) findViewById(R.id.image_view);
		teacher_list_layout = (LinearLayout) findViewById(R.id.teacher_list_layout);
		exchange_home_success = (LinearLayout) findViewById(R.id.exchange_home_success);
		listView_teacher = (ListView) findViewById(R.id.listView_teacher);
		exparent_success = (LinearLayout) findViewById(R.id.exparent_success);
		teacher_info_layout = (LinearLayout) findViewById(R.id.teacher_info_layout);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		teacher_suj = (TextView) findViewById(R.id.teacher_suj);
		teacher_mobile_num = (TextView) findViewById(R.id.teacher_mobile_num);
		teacherinfo_send = (Button) findViewById(R.id.teacherinfo_send);
		exchange_message_listView = (ListView) findViewById(R.id.exchange_message_listView);
		send_usermessage = (Button) findViewById(R.id.send_usermessage);
		edit_text = (EditText) findViewById(R.id.edit_text);
		num_name = (EditText) findViewById(R.id.num_name);
		send_user_loginname = (Button) findViewById(R.id.send_user_loginname);
		important_notice_info_title = (TextView) findViewById(R.id.important_notice_info_title);
		important_notice_info_time = (TextView) findViewById(R.id.important_notice_info_time);
		important_notice_info_message = (TextView) findViewById(R.id.important_notice_info_message);
		teacher_class_num = (TextView) findViewById(R.id.teacher_class_num);
		exparent_yes = (Button) findViewById(R.id.exparent_yes);
		exparent_no = (Button) findViewById(R.id.exparent_no);

		homebutton.setOnClickListener(new op_back());
		// Every sub-panel starts hidden so that only the one chosen by viewVISIBLE appears.
		teacher.setVisibility(View.INVISIBLE);
		list_Layout.setVisibility(View.GONE);
		exchange_message_list_layout.setVisibility(View.GONE);
		teacher_list_layout.setVisibility(View.GONE);
		teacher_info_layout.setVisibility(View.GONE);
		exchange_home_success.setVisibility(View.GONE);
		exparent_success.setVisibility(View.GONE);

		// With the default 0 no case in viewVISIBLE matches, so no panel is shown and the dialog
		// opened below stays up.
		function = this.getIntent().getIntExtra("function", 0);
		dao = new SqlDao(ExchangeParentActivity.this);
		getData = new GetData(ExchangeParentActivity.this);
		// Read once from the local store; its webid goes with every server call in this screen.
		userInfo = dao.getUserInfoByDb();
		infopd = new ProgressDialog(ExchangeParentActivity.this);
		infopd.setTitle("提示");
		infopd.setMessage("正在加载数据 \n请您稍候。");
		infopd.show();
		viewVISIBLE(function);
	}

	/**
	 * Modes: R.id.exchange_item is the summary, 2 resolves a picked sender, R.id.dis_teacher is
	 * the contact list, 3 the add form, 4 an incoming request, R.id.teacherinfo_send one
	 * conversation. Each case shows its own panel but hides at most one other, so callers hide the
	 * panel they leave.
	 */
	public void viewVISIBLE(int id)
	{
		switch (id)
		{
			case R.id.exchange_item:
				list_Layout.setVisibility(View.VISIBLE);
				dis_title.setText("家长交流");
				dis_back.setOnClickListener(new op_back());
				mylist.clear();
				teacher.setText("联系人");
				teacher.setVisibility(View.VISIBLE);
				// Loads stored messages with no filter arguments; null or empty gives the single
				// placeholder row below.
				List<Object> list = dao.selectExParent(1, null);
				if (list != null && list.size() > 0)
				{
					// Keyed by sender id, so each sender gives at most one summary row.
					Hashtable<String, ExchangeMessage> tb = new Hashtable<String, ExchangeMessage>();
					for (Object object : list)
					{
						ExchangeMessage em = (ExchangeMessage) object;
						// A message for a sender already stored replaces that entry when the loop
						// first meets a different key; if the table holds only that sender, the
						// earlier message stays.
						if (tb.size() > 0)
						{
							Iterator<Entry<String, ExchangeMessage>> it = tb.entrySet().iterator();
							while (it.hasNext())
							{
								Entry<String, ExchangeMessage> entry = it.next();
								String senderid = entry.getKey();
								if (!senderid.equals(em.getSenderid()))
								{
									tb.put(em.getSenderid(), em);
									break;
								}
							}
						}
						else
							tb.put(em.getSenderid(), em);
					}
					// Hashtable iteration order is unspecified, so rows are not ordered by time;
					// serlist is filled in the same loop to keep positions aligned.
					Iterator<Entry<String, ExchangeMessage>> it = tb.entrySet().iterator();
					serlist = new ArrayList<String>();
					while (it.hasNext())
					{
						Entry<String, ExchangeMessage> entry = it.next();
						ExchangeMessage em = entry.getValue();
						HashMap<String, String> exchangeMap = new HashMap<String, String>();
						exchangeMap.put("ItemTitle", em.getSendtime() + " " + em.getSender());
						// Long texts are cut for the preview: a 14-character text shows its first
						// 10 characters followed by "......"; 10 or fewer show whole.
						if (em.getContext().length() > 10)
							exchangeMap.put("ItemMessage", em.getContext().substring(0, 10) + "......");
						else
							exchangeMap.put("ItemMessage", em.getContext());
						mylist.add(exchangeMap);
						serlist.add(em.getSenderid());
					}
				}
				else
				{
					HashMap<String, String> exchangeMap = new HashMap<String, String>();
					exchangeMap.put("ItemTitle", "暂时没有信息");
					exchangeMap.put("ItemMessage", "");
					mylist.add(exchangeMap);
				}
				SimpleAdapter exchangeSchedule = new SimpleAdapter(ExchangeParentActivity.this, mylist,
						R.layout.exchange_item, new String[] { "ItemTitle", "ItemMessage" }, new int[] {
								R.id.exchange_item_title, R.id.exchange_item_message });
				listView.setAdapter(exchangeSchedule);
				// The listener is set only when real messages exist, so the placeholder row opens
				// nothing.
				if (list != null && list.size() > 0)
				{
					listView.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
						{
							// Position indexes serlist, which matches mylist row for row.
							serid = serlist.get(position);
							viewVISIBLE(2);
							// Hidden after mode 2 returns, whether or not a matching contact
							// opened a conversation.
							list_Layout.setVisibility(View.GONE);
						}
					});
				}
				teacher.setOnClickListener(this);
				infopd.dismiss();
				break;
			case 2:
				// Shows a new infopd before fetching the contact list from the server.
				dailrun.run();
				teacherList = getData.getFriendList(userInfo.getWebid());
				// A null or empty contact list is treated as a network failure; the dialog's
				// button closes infopd and the mode ends with no panel opened.
				if (teacherList == null || teacherList.size() == 0)
				{
					Dialog dialog = new AlertDialog.Builder(ExchangeParentActivity.this).setTitle("提示信息")
							.setMessage("您的网络连接存在异常\n请检查网络，稍候再试。")
							.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton)
						{
							infopd.dismiss();
							dialog.dismiss();
						}
					}).create();
					dialog.show();
					return;
				}
				infopd.dismiss();
				for (Teacher model : teacherList)
				{
					// The sender id must parse as an int; with no contact of that id, nothing
					// opens.
					if (model.getId() == Integer.parseInt(serid))
					{
						teacherinfo = model;
						viewVISIBLE(R.id.teacherinfo_send);
						break;
					}
				}
				break;
			// Contact list. Rows are built only when the first entry has a non-empty name; no
			// entry or an unnamed first one gives a single "暂无联系人" row, which opens nothing.
			case R.id.dis_teacher:
				dailrun.run();
				teacherList = getData.getFriendList(userInfo.getWebid());
				infopd.dismiss();
				list_Layout.setVisibility(View.GONE);
				teacher_list_layout.setVisibility(View.VISIBLE);
				dis_title.setText("联系人");
				teacher.setVisibility(View.VISIBLE);
				teacher.setText("添 加");
				ArrayList<HashMap<String, String>> teacherlistmap = new ArrayList<HashMap<String, String>>();
				final Teacher th = teacherList == null || teacherList.isEmpty() ? null : teacherList.get(0);

				if (th != null && th.getName() != null && !th.getName().equals(""))
				{
					for (Teacher teacher : teacherList)
					{
						HashMap<String, String> tachermap = new HashMap<String, String>();
						tachermap.put("ItemTitle", teacher.getName() + "家长");
						teacherlistmap.add(tachermap);
					}
				}
				else
				{
					HashMap<String, String> tachermap = new HashMap<String, String>();
					tachermap.put("ItemTitle", "暂无联系人");
					teacherlistmap.add(tachermap);
				}
				SimpleAdapter teacherSchedule = new SimpleAdapter(ExchangeParentActivity.this, teacherlistmap,
						R.layout.important_notice_item, new String[] { "ItemTitle", }, new int[] { R.id.important_notice_item_title });
				listView_teacher.setAdapter(teacherSchedule);
				listView_teacher.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id)
					{
						// th is null only for the placeholder row; otherwise rows were built from
						// the whole list in order, so position indexes teacherList.
						if (th == null)
							return;
						teacherinfo = teacherList.get(position);
						showTeacherInfo(teacherinfo);
						// Back from the contact detail returns to the contact list.
						layoutGONE = teacher_info_layout;
						layoutVISIBLE = R.id.dis_teacher;
						dis_back.setOnClickListener(new op_backLayout());
					}
				});
				// Back from the contact list rebuilds the conversation summary.
				layoutGONE = teacher_list_layout;
				layoutVISIBLE = R.id.exchange_item;
				dis_back.setOnClickListener(new op_backLayout());
				// The title button, now labelled "添 加", opens the add form (mode 3).
				teacher.setOnClickListener(new op_add());
				break;
			// Incoming contact request, selected by the "messageid" extra; msgid 0 just closes.
			case 4:
				exparent_success.setVisibility(View.VISIBLE);
				final Intent intent = this.getIntent();
				final int msgid = intent.getIntExtra("messageid", 0);
				if (msgid == 0)
				{
					finish();
					return;
				}
				// Back and home are hidden, so the screen is left only through the yes or no
				// button.
				dis_back.setVisibility(View.INVISIBLE);
				homebutton.setVisibility(View.INVISIBLE);
				dis_title.setText("联系人请求");
				// Reads the stored request by its message id and uses the first result.
				List<Object> ep_list = dao.selectExParent(0, new String[] { Integer.toString(msgid) });
				ep = (ExchangeMessage) ep_list.get(0);
				// The text holds comma-separated fields: index 0 is shown as school, 1 as class, 2
				// in the title, 3 as phone; fewer than four fields cannot be shown.
				String[] str = ep.getContext().split(",");
				important_notice_info_title.setText(str[2] + "的家长");
				// Keeps the first 16 characters, which for the yyyy-MM-dd HH:mm:ss form drops the
				// seconds.
				important_notice_info_time.setText(ep.getSendtime().substring(0, 16));
				important_notice_info_message.setText("手机号码：" + str[3] + "\n\n" + "学生信息\n" + "所属学校：" + str[0] + "\n" + "所属班级："
						+ str[1]);
				exparent_yes.setOnClickListener(this);
				exparent_no.setOnClickListener(this);
				infopd.dismiss();
				break;
			// Back returns to the contact list; the submit button is handled in onClick.
			case 3:// 成为联系人布局
				exchange_home_success.setVisibility(View.VISIBLE);
				this.teacher_list_layout.setVisibility(View.GONE);
				layoutGONE = exchange_home_success;
				layoutVISIBLE = R.id.dis_teacher;
				this.send_user_loginname.setOnClickListener(this);
				this.teacher.setVisibility(View.INVISIBLE);
				break;
			case R.id.teacherinfo_send:// 点击发送布局
				exchange_message_list_layout.setVisibility(View.VISIBLE);
				teacher.setVisibility(View.INVISIBLE);
				dis_title.setText(teacherinfo.getName() + "家长");
				dis_back.setOnClickListener(new op_back());
				mylist.clear();
				// Loads this contact's stored messages, filtered by the contact id and "2".
				List<Object> sendlist = dao.selectExParent(1, new String[] { teacherinfo.getId() + "", "2" });
				if (sendlist != null && sendlist.size() > 0)
				{
					for (Object object : sendlist)
					{
						ExchangeMessage em = (ExchangeMessage) object;
						HashMap<String, String> exchangeSendMap = new HashMap<String, String>();
						// Type "0" is shown as from the other parent; any other type, including
						// the "1" set when sending, is shown as "我".
						if (em.getTypeid().equals("0"))
							exchangeSendMap.put("ItemTitle", em.getSender() + "家长：" + em.getSendtime() + "\n" + em.getContext());
						else
							exchangeSendMap.put("ItemTitle", "我：" + em.getSendtime() + "\n" + em.getContext());
						mylist.add(exchangeSendMap);
					}
				}
				else
				{
					HashMap<String, String> exchangeSendMap = new HashMap<String, String>();
					exchangeSendMap.put("ItemTitle", "暂时没有信息");
					exchangeSendMap.put("ItemMessage", "");
					mylist.add(exchangeSendMap);
				}
				SimpleAdapter exchangeSendSchedule = new SimpleAdapter(ExchangeParentActivity.this, mylist,
						R.layout.exchange_message_item, new String[] { "ItemTitle" }, new int[] { R.id.item_title });
				exchange_message_listView.setAdapter(exchangeSendSchedule);
				layoutGONE = exchange_message_list_layout;
				layoutVISIBLE = R.id.exchange_item;
				dis_back.setOnClickListener(new op_backLayout());
				send_usermessage.setOnClickListener(this);
				// Scrolls to the last row so the newest message is visible.
				exchange_message_listView.setSelection(mylist.size() - 1);
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.teacherinfo_send:
				teacher_info_layout.setVisibility(View.GONE);
				viewVISIBLE(R.id.teacherinfo_send);
				break;
			case R.id.dis_teacher:
				viewVISIBLE(R.id.dis_teacher);
				break;
			case R.id.send_usermessage:
				// Empty text stops here with a prompt and nothing is sent.
				String context = edit_text.getText().toString();
				if (context == null || context.equals(""))
				{
					Dialog dialog = new AlertDialog.Builder(ExchangeParentActivity.this).setTitle("提示信息")
							.setMessage("请输入消息内容")
							.setPositiveButton(" 确 认 ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
									dialog.cancel();
								}
							}).create();
					dialog.show();
					return;
				}
				Calendar cal = Calendar.getInstance();
				// Time stamp for the outgoing message in yyyy-MM-dd HH:mm:ss form, taken from the
				// device clock.
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String sendtime = df.format(cal.getTime());
				ExchangeMessage em = new ExchangeMessage();
				em.setContext(edit_text.getText().toString());
				// Sender id and name carry the contact's id and name, the same id the conversation
				// query filters on.
				em.setSenderid(teacherinfo.getId() + "");
				em.setSender(teacherinfo.getName());
				em.setTitle("无标题");
				em.setSendtime(sendtime);
				// Type "1" makes the conversation view label the message "我".
				em.setTypeid("1");
				em.setType("1");
				dailrun.run();
				
				// A message the server did not get keeps its text, and the user is told.
				if (getData.sendEPMessage(em, userInfo.getWebid())) {
					edit_text.setText("");
				} else {
					Toast.makeText(ExchangeParentActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
				infopd.dismiss();
				// Reloads the conversation from the local store after both success and failure.
				viewVISIBLE(R.id.teacherinfo_send);
				break;
			case R.id.send_user_loginname:
				String phone = num_name.getText().toString();
				if (phone == null || phone.equals(""))
				{
					Dialog dialog = new AlertDialog.Builder(ExchangeParentActivity.this).setTitle("提示信息")
							.setMessage("请输入手机号码")
							.setPositiveButton(" 确 认 ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
									dialog.cancel();
								}
							}).create();
					dialog.show();
					// Leaves the switch with the form unchanged, as a return would.
					break;
				}
				dailrun.run();
				// "0" means the request was sent, "1" means no such user, and "2" means already a
				// contact. Any other value (a failed request) leaves the form as it is.
				String state = getData.addFriendByCellphone(userInfo.getWebid(), phone);
				if (state.equals("0"))
				{
					// The dialog is dismissed before the contact list reloads, because that mode
					// runs dailrun and replaces infopd.
					infopd.dismiss();
					viewVISIBLE(R.id.dis_teacher);
					exchange_home_success.setVisibility(View.GONE);
					num_name.setText("");
					Toast.makeText(ExchangeParentActivity.this, "等待对方验证", Toast.LENGTH_SHORT).show();
				}
				else if (state.equals("1"))
				{
					// For "1" and "2" the dialog's button closes infopd and returns to the contact
					// list.
					Dialog dialog = new AlertDialog.Builder(ExchangeParentActivity.this).setTitle("提示信息")
							.setMessage("未找到此用户")
							.setPositiveButton(" 确 认 ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
									dialog.cancel();
									infopd.dismiss();
									viewVISIBLE(R.id.dis_teacher);
									exchange_home_success.setVisibility(View.GONE);
								}
							}).create();
					dialog.show();
				}
				else if (state.equals("2"))
				{
					Dialog dialog = new AlertDialog.Builder(ExchangeParentActivity.this).setTitle("提示信息")
							.setMessage("已在联系人列表")
							.setPositiveButton(" 确 认 ", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
									dialog.cancel();
									infopd.dismiss();
									viewVISIBLE(R.id.dis_teacher);
									exchange_home_success.setVisibility(View.GONE);
								}
							}).create();
					dialog.show();
				}
				else
				{
					infopd.dismiss();
					Toast.makeText(ExchangeParentActivity.this, "添加联系人失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.exparent_yes:
				dailrun.run();
				// Asks the server to accept the request by its msgId; only "0" counts as success.
				String addFriend_state = getData.addFriend(ep.getMsgId());
				if(addFriend_state!=null&&addFriend_state.equals("0")){
					infopd.dismiss();
					// Type "4" marks the request as answered in the local exparent_message table,
					// matched by the record's id.
					ep.setTypeid("4");
					dao.update("exparent_message", ep, Integer.toString(ep.getId()));
					Toast.makeText(ExchangeParentActivity.this, "成功添加为联系人", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					infopd.dismiss();
					Toast.makeText(ExchangeParentActivity.this, "添加联系人失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.exparent_no:
				dailrun.run();
				// Declining updates only the local record with the same type "4"; no server call
				// is made, and the dailrun dialog closes at once.
				ep.setTypeid("4");
				dao.update("exparent_message", ep, Integer.toString(ep.getId()));
				infopd.dismiss();
				finish();
				break;
		}
	}

	/**
	 * Fills the contact detail panel: class number goes to teacher_suj labelled as class, and
	 * subject name to teacher_class_num labelled as school. It hides the list and arms the send
	 * button, which onClick turns into the conversation view.
	 */
	public void showTeacherInfo(Teacher teacher)
	{
		teacher_info_layout.setVisibility(View.VISIBLE);
		teacher_name.setText(teacher.getName() + "家长");
		teacher_suj.setText("所属班级：" + teacher.getClassNum());
		teacher_class_num.setText("所属学校：" + teacher.getSubjectName());
		teacher_mobile_num.setText("联系电话：" + teacher.getMobileNum());
		teacher_list_layout.setVisibility(View.GONE);
		teacherinfo_send.setOnClickListener(this);
	}

	class op_home implements OnClickListener
	{
		public void onClick(View v)
		{
			finish();
		}
	}

	/**
	 * Opens the add-contact form (mode 3).
	 */
	class op_add implements OnClickListener
	{
		public void onClick(View v)
		{
			viewVISIBLE(3);
		}
	}

	/**
	 * Closes the activity; used where back or home leaves the screen.
	 */
	class op_back implements OnClickListener
	{
		public void onClick(View v)
		{
			finish();
		}
	}

	/**
	 * One-step back: hides the stored panel and re-runs the stored mode, which rebuilds that panel
	 * from fresh data.
	 */
	class op_backLayout implements OnClickListener
	{
		public void onClick(View v)
		{
			layoutGONE.setVisibility(View.GONE);
			viewVISIBLE(layoutVISIBLE);
		}
	}

	/**
	 * Each run builds a new progress dialog and stores it in infopd, replacing the one created in
	 * onCreate.
	 */
	Runnable dailrun = new Runnable() {
		@Override
		public void run()
		{
			// Only the newest dialog is referenced, so every run must be dismissed before the
			// next, or the earlier dialog can no longer be closed through infopd.
			infopd = new ProgressDialog(ExchangeParentActivity.this);
			infopd.setTitle("提示");
			infopd.setMessage("正在加载数据 \n请您稍候。");
			infopd.show();
		}
		
	};
}
