/*
 * Robolectric tests for SetActivity, a settings screen that shows its panels (menu, about,
 * password, data clearing, feedback, help, student info) one at a time inside the same activity
 * and moves between them with dis_back. It is started from the home tile or from an intent whose
 * extra picks a panel; start() checks the intent's target before building it. Each change is
 * checked on both sides: the stub server's store through server.store and the local database
 * through SqlDao. Where login data changes, the tests also check that the next LoadActivity start
 * follows the saved login.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvetro.model.ExchangeMessage;
import com.galvetro.model.ImportantMessage;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import stubserver.LoginActions;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest extends AppSupport {

	/**
	 * Built on the application context, so it reads the same local database the activities write.
	 */
	private final SqlDao dao = new SqlDao(RuntimeEnvironment.getApplication());

	/** The home screen's 系统设置 tile, then the SetActivity it starts. */
	private SetActivity openFromTile() {
		// The login is stored before MainActivity is built, so the home screen opens already
		// logged in.
		storeLogin("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.xtsz_layout).performClick();
		return start(shadowOf(main).getNextStartedActivity());
	}

	private static SetActivity start(Intent intent) {
		// Checking the target first makes a wrong intent fail here instead of inside the build.
		assertEquals(SetActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(SetActivity.class, intent).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling runs the work posted by the click, such as dialogs and requests, before the test
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static boolean shown(Activity a, int id) {
		// Only VISIBLE counts, so INVISIBLE and GONE both give false.
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.dis_title)).getText().toString();
	}

	private static AlertDialog dialog() {
		// Returns the last dialog of any kind, so an older dialog comes back if a step shows none.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static String dialogMessage() {
		return shadowOf(dialog()).getMessage().toString();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		// Acts on the latest dialog, so it must follow the step that opened the confirmation.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tileOpensMenuWhoseEntriesOpenTheirPanelsAndAboutNamesAppAndPhone() {
		SetActivity set = openFromTile();
		// An intent without a panel extra opens the menu.
		assertTrue(shown(set, R.id.system_set));
		assertEquals("系统设置", title(set));
		click(set, R.id.about_button);
		assertTrue(shown(set, R.id.about));
		assertEquals(View.GONE, set.findViewById(R.id.system_set).getVisibility());
		assertEquals("客服电话：13000000000", ((TextView) set.findViewById(R.id.kefu_tel_text)).getText().toString());
		// Each pair holds a menu button and the panel it opens; every loop first backs out of the
		// previous panel to the menu.
		int[][] entries = { { R.id.update_password, R.id.updata_password }, { R.id.clear_data, R.id.delete_data },
				{ R.id.objection_button, R.id.objection }, { R.id.help_button, R.id.help },
				{ R.id.user_info_button, R.id.user_info_layout } };
		for (int[] entry : entries) {
			click(set, R.id.dis_back);
			assertTrue(shown(set, R.id.system_set));
			click(set, entry[0]);
			assertTrue(shown(set, entry[1]));
		}
		// The first back leaves the last panel for the menu; the second, from the menu, finishes
		// the activity.
		click(set, R.id.dis_back);
		click(set, R.id.dis_back);
		assertTrue(set.isFinishing());
		// RegActivity's back from the school search gives no extra: the menu too
		SetActivity fromReg = start(new Intent(RuntimeEnvironment.getApplication(), SetActivity.class));
		assertTrue(shown(fromReg, R.id.system_set));
	}

	@Test
	public void bannerHelpShowsOnePagePerTopic() {
		storeLogin("13800000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		// the adapter adds each page at index 0, so page 1 (made first) is the last child
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		SetActivity set = start(shadowOf(main).getNextStartedActivity());
		assertTrue(shown(set, R.id.help));
		assertEquals(View.GONE, set.findViewById(R.id.system_set).getVisibility());
		// topics and texts are parallel, so topic i must show string i.
		int[] topics = { R.id.help_to_table, R.id.help_to_score, R.id.help_to_area_study, R.id.help_to_uppass,
				R.id.help_to_userinfo };
		int[] texts = { R.string.str_table, R.string.str_score, R.string.str_area_study, R.string.str_uppass,
				R.string.str_userinfo };
		for (int i = 0; i < topics.length; i++) {
			click(set, topics[i]);
			assertTrue(shown(set, R.id.help_info));
			assertEquals(set.getString(texts[i]),
					((TextView) set.findViewById(R.id.help_info_text)).getText().toString());
			click(set, R.id.dis_back);
			assertTrue(shown(set, R.id.help));
		}
		// While a topic's text shows, the title names that topic instead of the panel.
		click(set, R.id.help_to_uppass);
		assertEquals("修改密码", title(set));
		// Opened straight into help, the screen finishes on the second back, from the help panel,
		// without passing through the menu.
		click(set, R.id.dis_back);
		click(set, R.id.dis_back);
		assertTrue(set.isFinishing());
	}

	@Test
	public void payingParentWithoutNameCompletesInformationAndIsNotAskedAgain() {
		LoginActions.markPaid(server, "13839000001");
		storeLogin("13839000001", "123456");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A paid account with no student name gets this prompt as soon as the home screen opens.
		assertEquals("您是收费用户，为了您的信息安全，请您完整填写您的用户信息和设置密码", dialogMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// The function extra carries the tile id that SetActivity uses to open the student info
		// panel directly.
		assertEquals(R.id.xtsz_layout, intent.getIntExtra("function", 0));
		SetActivity set = start(intent);
		assertTrue(shown(set, R.id.user_info_layout));
		assertEquals("", ((EditText) set.findViewById(R.id.stu_name_edit)).getText().toString());
		assertEquals("13839000001", ((EditText) set.findViewById(R.id.stu_phone)).getText().toString());
		// With no saved data, the form prefills the login phone and shows the spinners' default
		// choices.
		assertEquals("女", ((Spinner) set.findViewById(R.id.stu_sex)).getSelectedItem());
		Spinner county = (Spinner) set.findViewById(R.id.stu_county);
		assertEquals(3, county.getCount());
		assertEquals("滨江区", county.getSelectedItem());
		// Position 1 of the three counties is what the server's stuarea row later holds.
		county.setSelection(1);
		type(set, R.id.stu_name_edit, "孙小美");
		click(set, R.id.stuinfo_next);
		assertEquals("学生信息已保存", dialogMessage());
		// The server's student and area rows and the local user info all receive the new values.
		assertEquals("孙小美", server.store.one("student", "id", "3901").get("name"));
		assertEquals("西湖区", server.store.one("stuarea", "student", "3901").get("county"));
		assertEquals("孙小美", dao.getUserInfoByDb().getStu_name());
		// the home screen opened again does not ask
		AlertDialog saved = dialog();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(saved, dialog());
	}

	@Test
	public void studentInfoRefusesEmptyNameAndTakenPhoneAndKeepsNewPhoneForNextLogin() {
		SetActivity set = openFromTile();
		click(set, R.id.user_info_button);
		assertEquals("张小明", ((EditText) set.findViewById(R.id.stu_name_edit)).getText().toString());
		// A name of only a space counts as empty and is refused.
		type(set, R.id.stu_name_edit, " ");
		click(set, R.id.stuinfo_next);
		assertEquals("请输入学生姓名", dialogMessage());
		type(set, R.id.stu_name_edit, "张明");
		// A phone already used by another parent is refused, and the server keeps the old name.
		type(set, R.id.stu_phone, "13800000002");
		click(set, R.id.stuinfo_next);
		assertEquals("该手机号已被其他家长使用\n请重新输入", dialogMessage());
		assertEquals("张小明", server.store.one("student", "id", "1001").get("name"));
		type(set, R.id.stu_phone, "13811112222");
		click(set, R.id.stuinfo_next);
		assertEquals("学生信息已保存", dialogMessage());
		// The new phone gets a parent row pointing to the same student, and the local login name
		// follows it.
		assertEquals("1001", server.store.one("parent", "phone", "13811112222").get("student"));
		assertEquals("13811112222", dao.getUserInfoByDb().getLoginName());
		// With the saved login, LoadActivity goes straight on to MainActivity.
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void passwordChangeIsKeptAndNextStartLogsInWithIt() {
		SetActivity set = openFromTile();
		click(set, R.id.update_password);
		type(set, R.id.user_pass, "123456");
		type(set, R.id.stu_pass, "abc789");
		type(set, R.id.stu_pass2, "abc789");
		click(set, R.id.updata_user_pass);
		assertEquals("密码修改成功", dialogMessage());
		assertEquals("abc789", server.store.one("parent", "phone", "13800000001").get("password"));
		assertEquals("abc789", dao.getUserInfoByDb().getPassWord());
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		// The hidden login form and the MainActivity start show that automatic login succeeded
		// with the new password.
		assertEquals(View.GONE, load.findViewById(R.id.login_layout).getVisibility());
		assertEquals(MainActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongOldPasswordOrDifferentNewOnesChangeNothing() {
		SetActivity set = openFromTile();
		click(set, R.id.update_password);
		// A wrong old password is refused even though both new entries match.
		type(set, R.id.user_pass, "000000");
		type(set, R.id.stu_pass, "abc789");
		type(set, R.id.stu_pass2, "abc789");
		click(set, R.id.updata_user_pass);
		assertEquals("原密码错误\n请重新输入", dialogMessage());
		type(set, R.id.user_pass, "123456");
		// Only the confirmation differs now, which gives the mismatch message.
		type(set, R.id.stu_pass2, "abc780");
		click(set, R.id.updata_user_pass);
		assertEquals("两次输入的新密码不一致\n请重新输入", dialogMessage());
		// After both refusals, neither the server nor the local database holds a new password.
		assertEquals("123456", server.store.one("parent", "phone", "13800000001").get("password"));
		assertEquals("123456", dao.getUserInfoByDb().getPassWord());
	}

	@Test
	public void clearDataEmptiesEachTableAfterConfirmation() {
		SetActivity set = openFromTile();
		// Each local table gets one row first, so every clear below has something to remove.
		ImportantMessage notice = new ImportantMessage();
		notice.setSendtime("2025-03-01 08:00:00");
		notice.setContext("家长会");
		dao.add("important_notice", notice);
		ExchangeMessage message = new ExchangeMessage();
		message.setSendtime("2025-03-01 09:00:00");
		message.setContext("作业");
		message.setTypeid("0");
		dao.add("exchange_message", message);
		dao.add("exparent_message", message);
		dao.add("subject1", "书法");
		click(set, R.id.clear_data);
		// a cancelled confirmation keeps the notices
		click(set, R.id.del_important);
		assertEquals("确定要清除重要通知吗？", dialogMessage());
		// The neutral button cancels, and the notice row stays.
		press(DialogInterface.BUTTON_NEUTRAL);
		assertEquals(1, dao.select("important_notice", null).size());
		click(set, R.id.del_important);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("重要通知已清除", dialogMessage());
		// An emptied table makes select return null rather than an empty list.
		assertNull(dao.select("important_notice", null));
		click(set, R.id.del_exchange);
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(dao.select("exchange_message", null));
		click(set, R.id.del_exparent);
		press(DialogInterface.BUTTON_POSITIVE);
		assertNull(dao.selectExParent(1, null));
		click(set, R.id.del_subject);
		press(DialogInterface.BUTTON_POSITIVE);
		// The subject list has four entries after clearing, and the user's webid survives, so
		// clearing tables leaves the login in place.
		assertEquals(4, dao.getSubject(3).length);
		assertEquals("1001", dao.getUserInfoByDb().getWebid());
	}

	@Test
	public void clearUserLeavesForLoginForm() {
		SetActivity set = openFromTile();
		click(set, R.id.clear_data);
		click(set, R.id.clear_userinfo);
		press(DialogInterface.BUTTON_POSITIVE);
		UserInfo left = dao.getUserInfoByDb();
		// Clearing the user removes the stored login name but still leaves a UserInfo object.
		assertNull(left.getLoginName());
		Intent next = shadowOf(set).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(set.isFinishing());
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class, next).setup().get();
		// With no saved login, LoadActivity shows the login form.
		assertTrue(shown(load, R.id.login_layout));
	}

	@Test
	public void feedbackReachesSchoolAndEmptyOneIsRefused() {
		SetActivity set = openFromTile();
		click(set, R.id.objection_button);
		// Whitespace-only feedback is refused, and nothing reaches the server.
		type(set, R.id.objection_message, "  ");
		click(set, R.id.objection_suc);
		assertEquals("请输入反馈内容", dialogMessage());
		assertTrue(server.store.where("feedback").isEmpty());
		type(set, R.id.objection_message, "希望增加作文辅导");
		click(set, R.id.objection_suc);
		assertTrue(shown(set, R.id.objection_success));
		// The single stored feedback row carries the login phone and the typed text.
		Map<String, String> sent = server.store.one("feedback");
		assertEquals("13800000001", sent.get("phone"));
		assertEquals("希望增加作文辅导", sent.get("msg"));
		click(set, R.id.objection_success_btn);
		// The success button returns to the menu panel.
		assertTrue(shown(set, R.id.system_set));
	}
}
