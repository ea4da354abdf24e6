/*
 * Robolectric tests run LoadActivity's login paths against the stub server. They cover a form
 * login that stores the server's user data, refused or empty input, automatic login of a stored
 * user, and replacement of a stored user the server refuses. They also check the payment phone
 * reaching MainActivity and a newer version's download offer. stored() reads back the user row
 * SqlDao keeps locally after each login.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.LoginActions;

@RunWith(RobolectricTestRunner.class)
public class LoadActivityTest extends AppSupport {

	private LoadActivity start() {
		// setup runs the activity to resumed, so any login or version check done at start has
		// happened by the time this returns.
		return Robolectric.buildActivity(LoadActivity.class).setup().get();
	}

	private static void typeAndLogin(LoadActivity load, String phone, String pwd) {
		((EditText) load.findViewById(R.id.user_name)).setText(phone);
		((EditText) load.findViewById(R.id.user_passwd)).setText(pwd);
		load.findViewById(R.id.loginButton).performClick();
	}

	private static String dialogMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private static UserInfo stored() {
		return new SqlDao(RuntimeEnvironment.getApplication()).getUserInfoByDb();
	}

	@Test
	public void firstStartLogsInFromFormAndOpensMain() {
		LoadActivity load = start();
		assertEquals(View.VISIBLE, load.findViewById(R.id.login_layout).getVisibility());
		typeAndLogin(load, "13800000001", "123456");
		Intent next = shadowOf(load).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// A successful login starts MainActivity and finishes the load screen.
		assertTrue(load.isFinishing());
		UserInfo u = stored();
		assertEquals("13800000001", u.getLoginName());
		assertEquals("123456", u.getPassWord());
		assertEquals("1001", u.getWebid());
		assertEquals("张小明", u.getStu_name());
		assertEquals(3, u.getStu_grade());
		assertEquals(1, u.getStu_state());
		// This parent is unpaid: F_id and deposit are both "0".
		assertEquals("0", u.getF_id());
		assertEquals("2022", u.getStu_year());
		assertEquals("0", u.getDeposit());
		assertEquals("1", u.getStu_infoid());
		// The service phone from the login answer is kept on the application object for later
		// screens.
		assertEquals("02088886666", ((TitleAndPhoneApp) RuntimeEnvironment.getApplication()).getPhone());
	}

	@Test
	public void wrongPasswordOrEmptyFieldIsRefusedAndFormStays() {
		LoadActivity load = start();
		typeAndLogin(load, "13800000001", "000000");
		assertEquals("手机号或密码错误，请重新输入", dialogMessage());
		typeAndLogin(load, "13800000001", "");
		// An empty password gets its own message, not the wrong-password one.
		assertEquals("手机号和密码不能为空！", dialogMessage());
		assertNull(shadowOf(load).getNextStartedActivity());
		assertEquals(View.VISIBLE, load.findViewById(R.id.login_layout).getVisibility());
		// Neither refused attempt writes a login to the local row.
		assertNull(stored().getLoginName());
	}

	@Test
	public void storedUserLogsInWithoutForm() {
		storeLogin("13800000002", "123456");
		LoadActivity load = start();
		// With a stored login that the server accepts, the form stays hidden and MainActivity
		// starts at once.
		assertEquals(View.GONE, load.findViewById(R.id.login_layout).getVisibility());
		assertEquals(MainActivity.class.getName(),
				shadowOf(load).getNextStartedActivity().getComponent().getClassName());
		assertEquals("李小红", stored().getStu_name());
	}

	@Test
	public void storedUserRefusedByServerGetsFormAndRelogsAsOther() {
		// A stored row with a password the stub does not accept.
		UserInfo old = new UserInfo();
		old.setLoginName("13800000002");
		old.setPassWord("oldpass");
		new SqlDao(RuntimeEnvironment.getApplication()).add("user_info", old);
		LoadActivity load = start();
		assertEquals(View.VISIBLE, load.findViewById(R.id.login_layout).getVisibility());
		// The refused stored login shows the form and starts nothing.
		assertNull(shadowOf(load).getNextStartedActivity());
		// the stored row 1 is updated, not doubled, by the next login
		typeAndLogin(load, "13900000001", "654321");
		UserInfo u = stored();
		assertEquals("13900000001", u.getLoginName());
		assertEquals("654321", u.getPassWord());
		assertEquals("2001", u.getWebid());
		// The new login's year, state and deposit replace the old row's values; deposit is "2"
		// here.
		assertEquals("2024", u.getStu_year());
		assertEquals(0, u.getStu_state());
		assertEquals("2", u.getDeposit());
	}

	@Test
	public void unpaidParentTapOnStudyPlanShowsPaymentPhoneFromLogin() {
		LoadActivity load = start();
		typeAndLogin(load, "13800000001", "123456");
		Intent next = shadowOf(load).getNextStartedActivity();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		main.findViewById(R.id.xxgl_layout).performClick();
		// The charge dialog appends the phone kept from the login answer, and nothing is started.
		assertEquals("该功能为收费功能，交费请联系02088886666", dialogMessage());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void newerVersionOffersDownload() {
		// Publishing version 1.1 on the stub makes the start show an update dialog naming the apk
		// path.
		LoginActions.publishVersion(server, "1.1");
		LoadActivity load = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String path = server.base + "galvetro-1.1.apk";
		assertTrue(shadowOf(dialog).getMessage().toString().contains(path));
		// While the update dialog is up, the login form stays hidden.
		assertEquals(View.GONE, load.findViewById(R.id.login_layout).getVisibility());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(load).getNextStartedActivity();
		// The positive button asks the system to view the apk path, so a browser or installer can
		// fetch it.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(path, view.getDataString());
	}
}
