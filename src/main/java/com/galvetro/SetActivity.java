/*
 * Shows one settings panel at a time inside a single layout and routes every button to the action
 * for its panel. showLayout is the only place that switches panels: it hides the panel in
 * layoutGONE, shows the new one and remembers the first panel ever shown in layoutFIRST. op_back
 * uses layoutFIRST to decide whether back closes the screen. The saved user read in onCreate and
 * the server record in stuInfo are shared by the student-info, password and feedback actions. A
 * successful change is written back to the local user_info table through SqlDao, and server
 * requests run directly in the click handlers.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvetro.model.GetData;
import com.galvetro.model.RegInfo;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;
import com.galvetro.model.server.SocietyServer;

import java.util.Arrays;

/**
 * 系统设置：菜单、使用帮助、关于、学生信息、修改密码、清除数据、意见反馈，每次显示一个面板。
 * "function" 为 "help" 时打开帮助，为 R.id.xtsz_layout（整数）时打开学生信息，其余（"set" 或没有）打开菜单。
 */
public class SetActivity extends Activity implements OnClickListener {
	private Button dis_back;
	private TextView dis_title;
	private LinearLayout homebutton;

	private LinearLayout system_set;// 菜单
	private LinearLayout help;// 帮助目录
	private LinearLayout help_info;// 帮助内容
	private LinearLayout about;// 关于
	private LinearLayout user_info_layout;// 学生信息
	private LinearLayout updata_password;// 修改密码
	private LinearLayout delete_data;// 清除数据
	private LinearLayout objection;// 意见反馈
	private LinearLayout objection_success;// 反馈成功

	private TextView help_info_text;
	private EditText stu_name_edit;
	private Spinner stu_sex;
	private EditText stu_phone;
	private Spinner stu_county;
	private EditText user_pass;
	private EditText stu_pass;
	private EditText stu_pass2;
	private EditText objection_message;

	private LinearLayout layoutFIRST;// 调用者打开的面板，从它返回即关闭本界面
	private LinearLayout layoutGONE;// 当前显示的面板

	private SqlDao dao;
	/**
	 * Read once in onCreate and changed in place by saveUserInfo and updatePassword, so later
	 * actions on this screen see the new name, phone or password.
	 */
	private UserInfo user;// 本地保存的用户
	/**
	 * Filled by showUserInfo and sent back, edited, by saveUserInfo; the save button sits on the
	 * panel that is shown only after a successful read.
	 */
	private RegInfo stuInfo;// 服务器上的学生信息

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_function);
		dis_back = (Button) findViewById(R.id.dis_back);
		dis_title = (TextView) findViewById(R.id.dis_title);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);
		system_set = (LinearLayout) findViewById(R.id.system_set);
		help = (LinearLayout) findViewById(R.id.help);
		help_info = (LinearLayout) findViewById(R.id.help_info);
		about = (LinearLayout) findViewById(R.id.about);
		user_info_layout = (LinearLayout) findViewById(R.id.user_info_layout);
		updata_password = (LinearLayout) findViewById(R.id.updata_password);
		delete_data = (LinearLayout) findViewById(R.id.delete_data);
		objection = (LinearLayout) findViewById(R.id.objection);
		objection_success = (LinearLayout) findViewById(R.id.objection_success);
		help_info_text = (TextView) findViewById(R.id.help_info_text);
		stu_name_edit = (EditText) findViewById(R.id.stu_name_edit);
		stu_sex = (Spinner) findViewById(R.id.stu_sex);
		stu_phone = (EditText) findViewById(R.id.stu_phone);
		stu_county = (Spinner) findViewById(R.id.stu_county);
		user_pass = (EditText) findViewById(R.id.user_pass);
		stu_pass = (EditText) findViewById(R.id.stu_pass);
		stu_pass2 = (EditText) findViewById(R.id.stu_pass2);
		objection_message = (EditText) findViewById(R.id.objection_message);
		((TextView) findViewById(R.id.kefu_tel_text)).setText("客服电话：" + getString(R.string.kefu_tel));

		dis_back.setOnClickListener(new op_back());
		homebutton.setOnClickListener(new op_home());
		findViewById(R.id.objection_success_btn).setOnClickListener(new op_back());
		// Every id here must exist in set_function, since the result of findViewById is used
		// without a check.
		int[] buttons = { R.id.user_info_button, R.id.update_password, R.id.clear_data,
				R.id.objection_button, R.id.help_button, R.id.about_button, R.id.help_to_table,
				R.id.help_to_score, R.id.help_to_area_study, R.id.help_to_uppass,
				R.id.help_to_userinfo, R.id.stuinfo_next, R.id.updata_user_pass,
				R.id.del_important, R.id.del_exchange, R.id.del_exparent, R.id.del_subject,
				R.id.clear_userinfo, R.id.objection_suc };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		dao = new SqlDao(this);
		user = dao.getUserInfoByDb();

		// MainActivity 的提示框传整数，菜单和帮助传字符串，RegActivity 不传
		Object function = getIntent().getExtras() == null ? null : getIntent().getExtras().get("function");
		if ("help".equals(function)) {
			showLayout(help, "使用帮助");
		} else if (Integer.valueOf(R.id.xtsz_layout).equals(function)) {
			showUserInfo();
		}
		// Also reached when showUserInfo fails, because it returns before showLayout; the menu
		// then becomes the first panel, and back from it closes the screen.
		if (layoutGONE == null) {
			showLayout(system_set, "系统设置");
		}
	}

	// 隐藏当前面板，显示新面板
	public void showLayout(LinearLayout layout, String title) {
		if (layoutGONE != null) {
			layoutGONE.setVisibility(View.GONE);
		}
		layout.setVisibility(View.VISIBLE);
		dis_title.setText(title);
		layoutGONE = layout;
		// Set only once. For example, starting on help makes back from help close the screen,
		// while starting on the menu makes back from help return to the menu.
		if (layoutFIRST == null) {
			layoutFIRST = layout;
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_info_button:
			showUserInfo();
			break;
		case R.id.update_password:
			showLayout(updata_password, "修改密码");
			break;
		case R.id.clear_data:
			showLayout(delete_data, "清除数据");
			break;
		case R.id.objection_button:
			showLayout(objection, "意见反馈");
			break;
		case R.id.help_button:
			showLayout(help, "使用帮助");
			break;
		case R.id.about_button:
			showLayout(about, "关于");
			break;
		case R.id.help_to_table:
			showHelp("课表", R.string.str_table);
			break;
		case R.id.help_to_score:
			showHelp("成绩", R.string.str_score);
			break;
		case R.id.help_to_area_study:
			showHelp("区域评价", R.string.str_area_study);
			break;
		case R.id.help_to_uppass:
			showHelp("修改密码", R.string.str_uppass);
			break;
		case R.id.help_to_userinfo:
			showHelp("用户信息", R.string.str_userinfo);
			break;
		case R.id.stuinfo_next:
			saveUserInfo();
			break;
		case R.id.updata_user_pass:
			updatePassword();
			break;
		case R.id.del_important:
			confirmDelete("重要通知", "important_notice");
			break;
		case R.id.del_exchange:
			confirmDelete("老师信息", "exchange_message");
			break;
		case R.id.del_exparent:
			confirmDelete("家长信息", "exparent_message");
			break;
		case R.id.del_subject:
			confirmDelete("自定义科目", "subject1", "subject2");
			break;
		case R.id.clear_userinfo:
			confirmDelete("用户信息", "user_info");
			break;
		case R.id.objection_suc:
			sendObjection();
			break;
		}
	}

	public void showHelp(String title, int text) {
		help_info_text.setText(getString(text));
		showLayout(help_info, title);
	}

	/**
	 * 学生信息：从服务器读取后填入表单，区县列表按学生所在的省市获取
	 */
	public void showUserInfo() {
		SocietyServer server = new SocietyServer(this);
		// The state is sent as decimal text, e.g. 0 becomes "0"; a null answer counts as a network
		// failure and leaves the current panel unchanged.
		stuInfo = server.getStuInfoView(Integer.toString(user.getStu_state()), user.getWebid());
		if (stuInfo == null) {
			showDialog("网络连接失败，请稍后再试");
			return;
		}
		stu_name_edit.setText(stuInfo.getStuname());
		ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, new String[] { "男", "女" });
		// With the two fixed entries, any stusex other than "1", including null, selects position
		// 0, 男.
		stu_sex.setAdapter(sexAdapter);
		// 性别按位置传送：0 为男，1 为女
		stu_sex.setSelection("1".equals(stuInfo.getStusex()) ? 1 : 0);
		stu_phone.setText(stuInfo.getPhone());
		// The county list stays empty when the province or city is missing or the request gives
		// null, and the spinner then has nothing to select.
		String[] counties = null;
		if (stuInfo.getProvince_name() != null && stuInfo.getCity_name() != null) {
			counties = server.getAreaname(stuInfo.getProvince_name(), stuInfo.getCity_name());
		}
		if (counties == null) {
			counties = new String[0];
		}
		stu_county.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, counties));
		// indexOf gives -1 when the saved area name is absent from the list or null, and the
		// spinner then keeps its default position.
		int county = Arrays.asList(counties).indexOf(stuInfo.getArea_name());
		if (county >= 0) {
			stu_county.setSelection(county);
		}
		showLayout(user_info_layout, "学生信息");
	}

	/**
	 * 保存学生信息：换手机号时先验证没有其他家长使用；成功后本地保存新的姓名（和登录手机号）
	 */
	public void saveUserInfo() {
		String name = stu_name_edit.getText().toString().trim();
		String phone = stu_phone.getText().toString().trim();
		if (name.equals("")) {
			showDialog("请输入学生姓名");
			return;
		}
		// Only the length is checked: any 11 characters pass and a 10-character entry is refused.
		if (phone.length() != 11) {
			showDialog("请输入11位手机号码");
			return;
		}
		SocietyServer server = new SocietyServer(this);
		// The edited phone is compared with the one the server returned, so keeping the same
		// number skips the duplicate check; validateRepeat answering false means the number is
		// taken.
		boolean newPhone = !phone.equals(stuInfo.getPhone());
		if (newPhone && !server.validateRepeat(phone)) {
			showDialog("该手机号已被其他家长使用\n请重新输入");
			return;
		}
		stuInfo.setStuname(name);
		// The spinner position becomes the stored code, the reverse of the selection made in
		// showUserInfo.
		stuInfo.setStusex(Integer.toString(stu_sex.getSelectedItemPosition()));
		stuInfo.setPhone(phone);
		// getSelectedItem is null when the county list is empty, and the old area name is then
		// kept.
		if (stu_county.getSelectedItem() != null) {
			stuInfo.setArea_name(stu_county.getSelectedItem().toString());
		}
		// Local data changes only after the server accepts the update, so a failed save leaves
		// user_info untouched. The login phone is rewritten only when it changed, so that
		// LoadActivity's automatic login uses the new number.
		if (server.updateStuInfo(stuInfo)) {
			user.setStu_name(name);
			dao.update("user_info", user, "1");
			if (newPhone) {
				user.setLoginName(phone);
				dao.updateLoginInfo(user);
			}
			showDialog("学生信息已保存");
		} else {
			showDialog("保存失败，请稍后再试");
		}
	}

	/**
	 * 修改密码：两次新密码一致时提交，服务器核对原密码；成功后本地保存新密码，下次启动用它登录
	 */
	public void updatePassword() {
		String oldPwd = user_pass.getText().toString();
		String pwd = stu_pass.getText().toString();
		if (oldPwd.equals("") || pwd.equals("")) {
			showDialog("请输入原密码和新密码");
		} else if (!pwd.equals(stu_pass2.getText().toString())) {
			showDialog("两次输入的新密码不一致\n请重新输入");
		} else {
			// Arguments go in the order login name, new password, webid, state as text, old
			// password; "true" means success, null a failed request and any other answer a wrong
			// old password.
			String flag = new GetData(this).updatePassword(user.getLoginName(), pwd,
					user.getWebid(), Integer.toString(user.getStu_state()), oldPwd);
			if ("true".equals(flag)) {
				user.setPassWord(pwd);
				// Only the login data is rewritten, which is what LoadActivity reads for its
				// automatic login.
				dao.updateLoginInfo(user);
				user_pass.setText("");
				stu_pass.setText("");
				stu_pass2.setText("");
				showDialog("密码修改成功");
			} else if (flag == null) {
				showDialog("网络连接失败，请稍后再试");
			} else {
				showDialog("原密码错误\n请重新输入");
			}
		}
	}

	/**
	 * 确认后清除本地表；清除用户后回到登录界面
	 */
	public void confirmDelete(final String what, final String... tables) {
		new AlertDialog.Builder(this).setTitle("提示信息")
				.setMessage("确定要清除" + what + "吗？")
				.setPositiveButton(" 确 定 ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Every table named is cleared with a null condition; for example, 自定义科目
						// clears subject1 and then subject2.
						for (String table : tables) {
							dao.del(table, null);
						}
						// Only the first table name is checked, and every caller in onClick passes
						// at least one. After user_info is cleared, the screen hands over to
						// LoadActivity, which shows its form when no login name is saved.
						if (tables[0].equals("user_info")) {
							Intent intent = new Intent();
							intent.setClass(SetActivity.this, LoadActivity.class);
							startActivity(intent);
							SetActivity.this.finish();
						} else {
							showDialog(what + "已清除");
						}
					}
				})
				.setNeutralButton(" 取 消 ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create().show();
	}

	// 意见反馈：内容不能为空，发送成功后显示成功页
	public void sendObjection() {
		// The feedback is sent with the saved login name. Success clears the text and shows the
		// success panel, whose button runs op_back and so returns to the menu.
		String message = objection_message.getText().toString().trim();
		if (message.equals("")) {
			showDialog("请输入反馈内容");
		} else if (new SocietyServer(this).sendObjectionMessage(message, user.getLoginName())) {
			objection_message.setText("");
			showLayout(objection_success, "意见反馈");
		} else {
			showDialog("发送失败，请稍后再试");
		}
	}

	public void showDialog(String message) {
		Dialog dialog = new AlertDialog.Builder(SetActivity.this)
				.setTitle("提示信息")
				.setMessage(message)
				.setPositiveButton(" 确 定 ", null)
				.create();
		dialog.show();
	}

	// 返回：从调用者打开的面板关闭本界面，帮助内容回到帮助目录，其余回到菜单
	class op_back implements OnClickListener {
		public void onClick(View v) {
			if (layoutGONE == layoutFIRST) {
				finish();
			} else if (layoutGONE == help_info) {
				showLayout(help, "使用帮助");
			} else {
				showLayout(system_set, "系统设置");
			}
		}
	}

	// 首页：回到首页
	class op_home implements OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
}
