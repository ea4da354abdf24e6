/*
 * Robolectric tests walk RegActivity's registration pages against the stub server. The pages run
 * from phone lookup, through known-student confirmation or school search, paging and add-school,
 * to student details and password. The flow ends with the handoff to LoadActivity, which logs the
 * new parent in. The pages are layouts shown one at a time; shown tells which is visible, and back
 * steps through them in reverse. Results are checked both in the stub's store and in the local
 * stored user.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest extends AppSupport {

	/** The registration screen as LoadActivity's 注册 button opens it. */
	private static RegActivity openFromLoad() {
		LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
		load.findViewById(R.id.regButton).performClick();
		// The 注册 button starts RegActivity, and the captured intent is used to build it.
		Intent reg = shadowOf(load).getNextStartedActivity();
		return Robolectric.buildActivity(RegActivity.class, reg).setup().get();
	}

	private static boolean shown(RegActivity reg, int id) {
		return reg.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String text(RegActivity reg, int id) {
		return ((TextView) reg.findViewById(id)).getText().toString();
	}

	private static void type(RegActivity reg, int id, String s) {
		((EditText) reg.findViewById(id)).setText(s);
	}

	private static void click(RegActivity reg, int id) {
		reg.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void select(RegActivity reg, int id, int pos) {
		((Spinner) reg.findViewById(id)).setSelection(pos);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialogMessage() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private void lookUp(RegActivity reg, String phone, int page) throws Exception {
		type(reg, R.id.num_name, phone);
		click(reg, R.id.send_user_loginname);
		// The next page appears only after the lookup answer arrives, so the test waits for it
		// instead of asserting right after the click.
		waitFor(() -> shown(reg, page));
	}

	/** Starts the LoadActivity RegActivity opened; returns the screen that one opens. */
	private static Intent loadAfter(RegActivity reg) {
		// After the password is set, RegActivity starts LoadActivity and finishes itself.
		Intent load = shadowOf(reg).getNextStartedActivity();
		assertEquals(LoadActivity.class.getName(), load.getComponent().getClassName());
		assertTrue(reg.isFinishing());
		// Building LoadActivity runs its start logic with whatever login is stored. Its next
		// started activity is MainActivity on success, or null if it stayed on the form.
		LoadActivity la = Robolectric.buildActivity(LoadActivity.class, load).setup().get();
		return shadowOf(la).getNextStartedActivity();
	}

	private static UserInfo stored() {
		return new SqlDao(RuntimeEnvironment.getApplication()).getUserInfoByDb();
	}

	@Test
	public void knownStudentsParentSetsPasswordAndIsLoggedIn() throws Exception {
		RegActivity reg = openFromLoad();
		assertTrue(shown(reg, R.id.model_num_success));
		assertFalse(shown(reg, R.id.select_school));
		// This phone belongs to a known student's unregistered parent, so the lookup shows the
		// student page rather than school search.
		lookUp(reg, "13800000003", R.id.student_success);
		assertEquals("学生姓名：王小刚", text(reg, R.id.stu_name));
		assertEquals("所在学校：城南实验小学", text(reg, R.id.stu_school));
		assertEquals("所在班级：四年级1班", text(reg, R.id.stu_class));
		assertEquals("所在地区：广东省广州市天河区", text(reg, R.id.stu_area));
		click(reg, R.id.send_success);
		assertTrue(shown(reg, R.id.updata_password));
		type(reg, R.id.stu_pass, "abc123");
		type(reg, R.id.stu_pass2, "abc123");
		click(reg, R.id.send_user_pass);
		Map<String, String> parent = server.store.one("parent", "phone", "13800000003");
		// Setting the password marks the parent registered on the server.
		assertEquals("1", parent.get("registered"));
		assertEquals("abc123", parent.get("password"));
		Intent main = loadAfter(reg);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		UserInfo u = stored();
		assertEquals("13800000003", u.getLoginName());
		assertEquals("abc123", u.getPassWord());
		assertEquals("1003", u.getWebid());
		assertEquals("王小刚", u.getStu_name());
		assertEquals(3, u.getStu_grade());
		assertEquals(1, u.getStu_state());
		assertEquals("2022", u.getStu_year());
	}

	/** The footer row at the end of the school list (more schools, or 添加学校). */
	private static TextView footer(ListView list) {
		// The last adapter position is the footer row, built fresh so its current text can be
		// read.
		View v = list.getAdapter().getView(list.getCount() - 1, null, list);
		return (TextView) v.findViewById(R.id.button_more);
	}

	private static void search(RegActivity reg, String keyword) {
		// Province position 4 and city position 0 fix the region searched. A school added later
		// records this province and city.
		select(reg, R.id.province, 4);
		select(reg, R.id.p1, 0);
		type(reg, R.id.school_keyword, keyword);
		click(reg, R.id.sech_school_btn);
	}

	/** Fills the student page: 三年级 12班, entry year at position 1. */
	private static void fillStudent(RegActivity reg, String name) {
		type(reg, R.id.stu_name_edit, name);
		select(reg, R.id.stu_sex, 1);
		// Grade position 3 is stored as grade "2", as the later asserts show.
		select(reg, R.id.stu_grade, 3);
		// Class position 12 names the class 三年级12班.
		select(reg, R.id.stu_classes, 12);
		select(reg, R.id.stu_years, 1);
	}

	private static void setPassword(RegActivity reg, String pwd) {
		type(reg, R.id.stu_pass, pwd);
		type(reg, R.id.stu_pass2, pwd);
		click(reg, R.id.send_user_pass);
	}

	@Test
	public void newStudentPicksSchoolFromPagedSearchAndIsLoggedIn() throws Exception {
		RegActivity reg = openFromLoad();
		lookUp(reg, "13600000009", R.id.select_school);
		search(reg, "城南");
		assertTrue(shown(reg, R.id.school_list));
		ListView list = (ListView) reg.findViewById(R.id.listView);
		// 11 counts ten schools of the first page plus the footer.
		assertEquals(11, list.getCount());
		assertEquals("点击获取更多学校信息", footer(list).getText().toString());
		// scrolled to the bottom, the footer loads the second page and then offers 添加学校
		list.setSelection(10);
		shadowOf(Looper.getMainLooper()).idle();
		footer(list).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// The second page adds two schools, giving 12 schools plus the footer, and the footer
		// turns into 添加学校.
		assertEquals(13, list.getCount());
		assertEquals("添加学校", footer(list).getText().toString());
		// Position 11 is the last school of the second page, not the footer.
		list.performItemClick(list.getAdapter().getView(11, null, list), 11, 11);
		assertTrue(shown(reg, R.id.reg_user_info));
		assertFalse(shown(reg, R.id.school_list));
		fillStudent(reg, "周小雨");
		click(reg, R.id.stuinfo_next);
		assertTrue(shown(reg, R.id.updata_password));
		setPassword(reg, "pw7788");
		Map<String, String> parent = server.store.one("parent", "phone", "13600000009");
		Map<String, String> stu = server.store.one("student", "id", parent.get("student"));
		assertEquals("周小雨", stu.get("name"));
		assertEquals("女", stu.get("sex"));
		// The school picked at position 11 has id 51.
		assertEquals("51", stu.get("school"));
		assertEquals("2", stu.get("grade"));
		assertEquals("三年级12班", server.store.one("class", "id", stu.get("class")).get("name"));
		assertEquals("pw7788", parent.get("password"));
		assertEquals("1", parent.get("registered"));
		Intent main = loadAfter(reg);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		UserInfo u = stored();
		assertEquals(stu.get("id"), u.getWebid());
		assertEquals("周小雨", u.getStu_name());
		assertEquals(2, u.getStu_grade());
		// A newly entered student is stored with state 0, unlike the known student's 1.
		assertEquals(0, u.getStu_state());
		assertEquals(stu.get("year"), u.getStu_year());
		assertEquals("pw7788", u.getPassWord());
	}

	/** A stored user whose password the server no longer takes: the start shows the form. */
	private static void storeRefusedUser() {
		UserInfo old = new UserInfo();
		old.setLoginName("13800000002");
		old.setPassWord("oldpass");
		new SqlDao(RuntimeEnvironment.getApplication()).add("user_info", old);
	}

	@Test
	public void schoolNotFoundIsAddedByNameWithStudentChecks() throws Exception {
		storeRefusedUser();
		RegActivity reg = openFromLoad();
		lookUp(reg, "13600000008", R.id.select_school);
		search(reg, "Abc");
		// Only Chinese keywords are accepted; the search page stays.
		assertEquals("学校名称关键字只能输入中文", dialogMessage());
		assertTrue(shown(reg, R.id.select_school));
		search(reg, "南山");
		ListView list = (ListView) reg.findViewById(R.id.listView);
		// An empty search shows one placeholder row above the 添加学校 footer.
		assertEquals("没有搜索到学校\n请返回重新搜索或点击下面“添加学校”",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_title)).getText().toString());
		TextView add = footer(list);
		assertEquals("添加学校", add.getText().toString());
		add.performClick();
		assertTrue(shown(reg, R.id.add_school));
		type(reg, R.id.school_edit, "Nanshan小学");
		click(reg, R.id.school_next);
		// The new school's name must be Chinese as well.
		assertEquals("学校名称只能输入中文", dialogMessage());
		type(reg, R.id.school_edit, "南山小学");
		click(reg, R.id.school_next);
		assertTrue(shown(reg, R.id.reg_user_info));
		assertFalse(shown(reg, R.id.add_school));
		click(reg, R.id.stuinfo_next);
		// The name is checked first, then the grade. The page stays until both are given.
		assertEquals("请输入学生姓名", dialogMessage());
		type(reg, R.id.stu_name_edit, "孙小海");
		click(reg, R.id.stuinfo_next);
		assertEquals("请选择年级", dialogMessage());
		assertTrue(shown(reg, R.id.reg_user_info));
		fillStudent(reg, "孙小海");
		click(reg, R.id.stuinfo_next);
		setPassword(reg, "pw5566");
		Map<String, String> parent = server.store.one("parent", "phone", "13600000008");
		Map<String, String> stu = server.store.one("student", "id", parent.get("student"));
		Map<String, String> school = server.store.one("school", "id", stu.get("school"));
		assertEquals("南山小学", school.get("name"));
		assertEquals("广东省", school.get("province"));
		assertEquals("广州市", school.get("city"));
		// The refused old login does not get in the way: LoadActivity logs in the newly registered
		// parent.
		assertEquals(MainActivity.class.getName(), loadAfter(reg).getComponent().getClassName());
		assertEquals("孙小海", stored().getStu_name());
		assertEquals("13600000008", stored().getLoginName());
	}

	@Test
	public void knownStudentsParentOverRefusedStoredUserIsLoggedIn() throws Exception {
		storeRefusedUser();
		RegActivity reg = openFromLoad();
		lookUp(reg, "13800000003", R.id.student_success);
		click(reg, R.id.send_success);
		setPassword(reg, "abc123");
		assertEquals(MainActivity.class.getName(), loadAfter(reg).getComponent().getClassName());
		assertEquals("13800000003", stored().getLoginName());
		assertEquals("abc123", stored().getPassWord());
	}

	@Test
	public void registeredPhoneGetsDialogThatSaysSoAndBackLeadsToLoginForm() throws Exception {
		RegActivity reg = openFromLoad();
		type(reg, R.id.num_name, "13800000001");
		click(reg, R.id.send_user_loginname);
		// The registered-phone dialog follows the lookup answer, so the test waits for it.
		waitFor(() -> dialogMessage().startsWith("该用户已经存在"));
		assertEquals("该用户已经存在\n请直接登录或拨打客服电话：13000000000", dialogMessage());
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The negative button closes the dialog and leaves the phone page up, with nothing
		// started.
		assertFalse(d.isShowing());
		assertTrue(shown(reg, R.id.model_num_success));
		assertNull(shadowOf(reg).getNextStartedActivity());
		click(reg, R.id.dis_back);
		// Back from the phone page returns to LoadActivity. With no stored login it shows its form
		// and opens nothing.
		assertNull(loadAfter(reg));
	}

	@Test
	public void badPhoneOrPasswordsOrTakenPhoneAreRefused() throws Exception {
		RegActivity reg = openFromLoad();
		click(reg, R.id.send_user_loginname);
		assertEquals("手机号不能为空！", dialogMessage());
		type(reg, R.id.num_name, "1380000000");
		click(reg, R.id.send_user_loginname);
		// Ten digits are refused; the phone must have eleven.
		assertEquals("请输入11位手机号码", dialogMessage());
		assertTrue(shown(reg, R.id.model_num_success));
		lookUp(reg, "13800000003", R.id.student_success);
		click(reg, R.id.send_success);
		type(reg, R.id.stu_pass, "abc123");
		type(reg, R.id.stu_pass2, "abc124");
		click(reg, R.id.send_user_pass);
		assertEquals("密码输入错误\n请重新输入", dialogMessage());
		// Mismatched passwords change nothing on the server.
		assertEquals("0", server.store.one("parent", "phone", "13800000003").get("registered"));
		// another parent with the same phone set the password meanwhile: the server refuses this one
		RegActivity other = openFromLoad();
		lookUp(other, "13800000003", R.id.student_success);
		click(other, R.id.send_success);
		setPassword(other, "first1");
		assertTrue(other.isFinishing());
		// The other screen's start of LoadActivity is read off and not checked here.
		shadowOf(other).getNextStartedActivity();
		setPassword(reg, "second2");
		// Setting the password again for the same phone is refused as a duplicate, and the first
		// password stays.
		assertEquals("注册失败，手机号重复，请拨打客服电话！", dialogMessage());
		assertNull(shadowOf(reg).getNextStartedActivity());
		assertEquals("first1", server.store.one("parent", "phone", "13800000003").get("password"));
	}

	@Test
	public void backStepsThroughPages() throws Exception {
		RegActivity reg = openFromLoad();
		lookUp(reg, "13800000003", R.id.student_success);
		click(reg, R.id.dis_back);
		assertTrue(shown(reg, R.id.model_num_success));
		assertFalse(shown(reg, R.id.student_success));
		lookUp(reg, "13800000003", R.id.student_success);
		click(reg, R.id.send_success);
		// Back from the password page returns to the student page; a second back returns to the
		// phone page.
		click(reg, R.id.dis_back);
		assertTrue(shown(reg, R.id.student_success));
		assertFalse(shown(reg, R.id.updata_password));
		click(reg, R.id.dis_back);
		assertTrue(shown(reg, R.id.model_num_success));
		assertFalse(shown(reg, R.id.student_success));

		lookUp(reg, "13600000009", R.id.select_school);
		search(reg, "城南");
		ListView list = (ListView) reg.findViewById(R.id.listView);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		fillStudent(reg, "周小雨");
		click(reg, R.id.stuinfo_next);
		click(reg, R.id.dis_back);
		assertTrue(shown(reg, R.id.reg_user_info));
		// Back from student details returns to school search, not to the result list.
		click(reg, R.id.dis_back);
		assertTrue(shown(reg, R.id.select_school));
		assertFalse(shown(reg, R.id.reg_user_info));
		search(reg, "实验");
		assertTrue(shown(reg, R.id.school_list));
		// The new search replaces the old results: one school plus the footer.
		assertEquals(2, list.getCount());
		assertEquals("城南实验小学",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_title)).getText().toString());
		click(reg, R.id.dis_back);
		search(reg, "城南");
		// A fresh search resets paging to the first page of ten with the more footer.
		assertEquals(11, list.getCount());
		assertEquals("点击获取更多学校信息", footer(list).getText().toString());
		click(reg, R.id.dis_back);
		assertTrue(shown(reg, R.id.select_school));
		assertFalse(shown(reg, R.id.school_list));
		click(reg, R.id.dis_back);
		// Back from the school search page starts SetActivity and finishes registration.
		assertEquals(SetActivity.class.getName(),
				shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
		assertTrue(reg.isFinishing());
	}

	@Test
	public void placeholderOfEmptySearchAfterEarlierResultsOpensNothing() throws Exception {
		RegActivity reg = openFromLoad();
		lookUp(reg, "13600000009", R.id.select_school);
		search(reg, "城南");
		click(reg, R.id.dis_back);
		search(reg, "南山");
		ListView list = (ListView) reg.findViewById(R.id.listView);
		// Position 0 now holds the placeholder, not the earlier search's first school, so no
		// student page opens.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertTrue(shown(reg, R.id.school_list));
		assertFalse(shown(reg, R.id.reg_user_info));
	}
}
