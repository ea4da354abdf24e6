/*
 * Runs at start-up and leads either to MainActivity or to the login form. onCreate asks the server
 * about the version: a download address opens a dialog that cannot be dismissed, and any other
 * answer goes on to goOn. goOn reads the saved user through SqlDao and calls login with the stored
 * phone and password, or shows the form when no login name is saved. The form's button calls the
 * same login method. A successful login writes user_info, stores the payment phone in
 * TitleAndPhoneApp, starts MainActivity and finishes this activity, so back does not return here.
 */
package com.galvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetro.model.GetData;
import com.galvetro.model.LoginInfo;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

/**
 * 启动界面：检查版本，再用本地保存的手机号和密码登录；没有保存的用户或服务器拒绝时显示登录表单。
 * 登录成功后把服务器回传的学生信息保存到 user_info 的第 1 行，打开首页。
 */
public class LoadActivity extends Activity implements OnClickListener {
	/**
	 * Hidden until a login is needed: goOn with no saved user, a failed request or a rejected
	 * password each make it visible.
	 */
	private LinearLayout login_layout;
	private LinearLayout homebutton;
	private EditText user_name;
	private EditText user_passwd;
	private Button loginButton;
	private Button regButton;
	private Button dis_back;
	private TextView dis_title;

	private SqlDao dao;
	TitleAndPhoneApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.load);
		login_layout = (LinearLayout) findViewById(R.id.login_layout);
		homebutton = (LinearLayout) findViewById(R.id.homebutton);
		user_name = (EditText) findViewById(R.id.user_name);
		user_passwd = (EditText) findViewById(R.id.user_passwd);
		loginButton = (Button) findViewById(R.id.loginButton);
		regButton = (Button) findViewById(R.id.regButton);
		dis_back = (Button) findViewById(R.id.dis_back);
		dis_title = (TextView) findViewById(R.id.dis_title);

		dis_title.setText("用户登录");
		homebutton.setVisibility(View.GONE);// 去掉首页
		loginButton.setOnClickListener(this);
		regButton.setOnClickListener(this);
		dis_back.setOnClickListener(this);
		dao = new SqlDao(this);
		app = (TitleAndPhoneApp) getApplication();

		// 检查版本：有新版本时先提示下载，否则继续登录
		String upUrl = new GetData(this).validateVersion(getVersionName());
		// Both null and "true" continue to login, so a failed version check never blocks start-up;
		// any other text is taken as the download address.
		if (upUrl != null && !upUrl.equals("true")) {
			showUpdate(upUrl);
		} else {
			goOn();
		}
	}

	// 当前版本号，即清单中的 versionName
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	// 有保存的用户就直接登录，否则显示登录表单
	public void goOn() {
		UserInfo user = dao.getUserInfoByDb();
		if (user.getLoginName() == null) {
			login_layout.setVisibility(View.VISIBLE);
		} else {
			login(user.getLoginName(), user.getPassWord());
		}
	}

	/**
	 * 登录：成功时保存用户信息和交费电话并打开首页，失败时提示并显示登录表单
	 */
	public void login(String phone, String pwd) {
		GetData getData = new GetData(this);
		// The third value describes the device, e.g. model X1 on release 4.4 gives "X1 Android
		// 4.4".
		LoginInfo info = getData.loginInfo(phone, pwd, Build.MODEL + " Android " + Build.VERSION.RELEASE);
		// A null answer means the request itself failed, unlike a rejection, which comes back with
		// a flag other than "1".
		if (info == null) {
			login_layout.setVisibility(View.VISIBLE);
			showDialog("网络连接失败，请稍后再试");
		} else if ("1".equals(info.getFlag())) {
			UserInfo user = new UserInfo();
			user.setLoginName(phone);
			user.setPassWord(pwd);
			user.setWebid(info.getStu_id());
			user.setStu_name(info.getStu_name());
			// stu_grade and stu_state arrive as text and must hold decimal integers, since they
			// are parsed into the int fields of UserInfo.
			user.setStu_grade(Integer.parseInt(info.getStu_grade()));
			user.setStu_state(Integer.parseInt(info.getStu_state()));
			user.setF_id(info.getF_id());
			user.setStu_year(info.getStu_year());
			user.setDeposit(info.getDeposit());
			user.setStu_infoid(info.getStu_infoid());
			// The saved row is read again so a first login inserts it and later logins overwrite
			// row "1"; updateLoginInfo runs only in the second case.
			if (dao.getUserInfoByDb().getLoginName() == null) {
				dao.add("user_info", user);
			} else {
				dao.update("user_info", user, "1");
				dao.updateLoginInfo(user);
			}
			app.setPhone(info.getPhonecode());
			Intent intent = new Intent();
			intent.setClass(LoadActivity.this, MainActivity.class);
			startActivity(intent);
			LoadActivity.this.finish();
		} else {
			login_layout.setVisibility(View.VISIBLE);
			showDialog("手机号或密码错误，请重新输入");
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginButton:
			// The phone is trimmed but the password is kept as typed, so leading or trailing
			// spaces count as part of the password.
			String phone = user_name.getText().toString().trim();
			String pwd = user_passwd.getText().toString();
			if (phone.equals("") || pwd.equals("")) {
				showDialog("手机号和密码不能为空！");
			} else {
				login(phone, pwd);
			}
			break;
		case R.id.regButton:
			// 注册完成后 RegActivity 会重新打开本界面
			Intent intent = new Intent();
			intent.setClass(LoadActivity.this, RegActivity.class);
			startActivity(intent);
			LoadActivity.this.finish();
			break;
		case R.id.dis_back:
			LoadActivity.this.finish();
			break;
		}
	}

	// 提示有新版本，可打开下载地址
	public void showUpdate(final String upUrl) {
		// Back and outside taps cannot close this dialog, so a button must be chosen: download
		// hands the address to ACTION_VIEW and finishes without logging in, while later continues
		// with goOn.
		Dialog dialog = new AlertDialog.Builder(this).setTitle("版本更新")
				.setMessage("发现新版本，下载地址：\n" + upUrl)
				.setCancelable(false)
				.setPositiveButton(" 下 载 ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(upUrl));
						startActivity(intent);
						LoadActivity.this.finish();
					}
				})
				.setNeutralButton(" 以后再说 ", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
						goOn();
					}
				}).create();
		dialog.show();
	}

	public void showDialog(String message) {
		Dialog dialog = new AlertDialog.Builder(LoadActivity.this)
				.setTitle("提示信息")
				.setMessage(message)
				.setPositiveButton(" 确 定 ", null)
				.create();
		dialog.show();
	}
}
