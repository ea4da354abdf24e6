/*
 * Exercises the parent-to-parent messaging screen. It covers conversations built from fetched
 * messages, the contact list and its details, adding a contact by phone, sending messages, and
 * answering a contact request opened by intent extras. The helpers click and then idle the main
 * looper, so work the screen posts has run before anything is checked, and the latest dialog
 * serves as the loading indicator. Local rows are read through SqlDao.selectExParent, with 1 as
 * the first argument for sent messages and 0 for contact requests.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetro.model.ExchangeMessage;
import com.galvetro.model.GetData;
import com.galvetro.model.Teacher;
import com.galvetro.model.dao.SqlDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.ParentActions;

@RunWith(RobolectricTestRunner.class)
public class ExchangeParentActivityTest extends AppSupport {

	/** Logs the parent in, taps the 家长交流 tile and starts the intent it recorded. */
	private ExchangeParentActivity open(String phone, String pwd) {
		return openTile(phone, pwd, R.id.jzjl_layout, ExchangeParentActivity.class);
	}

	private static void click(ExchangeParentActivity a, int id) {
		a.findViewById(id).performClick();
		// Idling after the click runs whatever the click posted to the main thread, such as
		// closing a loading dialog, before the test checks the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String row(ListView list, int i, int textId) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString();
	}

	private static void clickRow(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean shown(ExchangeParentActivity a, int id) {
		return a.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String dialogText() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** The loading dialog of the last request is gone. */
	private static void assertLoaded() {
		// The latest dialog is taken to be the request's loading dialog; it must exist, or this
		// throws NullPointerException.
		assertTrue(!ShadowDialog.getLatestDialog().isShowing());
	}

	/** Opens the first contact's details, then its thread. */
	private static void openFirstContactThread(ExchangeParentActivity a) {
		// Order matters: the details panel must be open before its send button leads to the
		// thread.
		click(a, R.id.dis_teacher);
		clickRow((ListView) a.findViewById(R.id.listView_teacher), 0);
		click(a, R.id.teacherinfo_send);
	}

	@Test
	public void conversationsShowOneRowPerSenderAndOpenTheThread() {
		ParentActions.sendMessage(server, "13800000002", "13800000001", "周末一起去图书馆好吗？我们九点出发");
		ParentActions.sendMessage(server, "13800000004", "13800000001", "今天的作业是什么");
		ParentActions.sendMessage(server, "13800000002", "13800000001", "好的");
		// The fetch runs before the login is stored and leaves the messages in the local database
		// for the screen to list.
		new GetData(RuntimeEnvironment.getApplication()).getExchangeParentList("1001"); // as ExchangeService polls
		ExchangeParentActivity a = open("13800000001", "123456");
		ListView list = (ListView) a.findViewById(R.id.listView);
		// Three messages from two senders give two rows. Their order is not fixed, so the row is
		// chosen by the child's name at the end of its title.
		assertEquals(2, list.getAdapter().getCount());
		int li = row(list, 0, R.id.exchange_item_title).endsWith("李小红") ? 0 : 1;
		assertTrue(row(list, 1 - li, R.id.exchange_item_title).endsWith("赵小丽"));
		clickRow(list, li);
		assertTrue(shown(a, R.id.exchange_message_list_layout));
		assertEquals(View.GONE, a.findViewById(R.id.list_Layout).getVisibility());
		assertEquals("李小红家长", ((TextView) a.findViewById(R.id.dis_title)).getText().toString());
		ListView thread = (ListView) a.findViewById(R.id.exchange_message_listView);
		// The thread holds both messages from that sender. Row 0 is the first one sent, labelled
		// with the sender and split from its text by a line break.
		assertEquals(2, thread.getAdapter().getCount());
		assertTrue(row(thread, 0, R.id.item_title).startsWith("李小红家长："));
		assertTrue(row(thread, 0, R.id.item_title).endsWith("\n周末一起去图书馆好吗？我们九点出发"));
	}

	@Test
	public void contactsShowDetailsAndOpenTheThread() {
		ExchangeParentActivity a = open("13800000001", "123456");
		click(a, R.id.dis_teacher);
		ListView contacts = (ListView) a.findViewById(R.id.listView_teacher);
		assertLoaded();
		assertEquals(2, contacts.getAdapter().getCount());
		assertEquals("李小红家长", row(contacts, 0, R.id.important_notice_item_title));
		// With the contact list open, the same button reads as the add button; later tests click
		// it a second time to reach the add form.
		assertEquals("添 加", ((TextView) a.findViewById(R.id.dis_teacher)).getText().toString());
		clickRow(contacts, 1);
		assertTrue(shown(a, R.id.teacher_info_layout));
		assertEquals("赵小丽家长", ((TextView) a.findViewById(R.id.teacher_name)).getText().toString());
		// The details give class, school and phone on separate labelled lines.
		assertEquals("所属班级：四年级1班", ((TextView) a.findViewById(R.id.teacher_suj)).getText().toString());
		assertEquals("所属学校：城南实验小学", ((TextView) a.findViewById(R.id.teacher_class_num)).getText().toString());
		assertEquals("联系电话：13800000004", ((TextView) a.findViewById(R.id.teacher_mobile_num)).getText().toString());
		click(a, R.id.teacherinfo_send);
		assertEquals(View.GONE, a.findViewById(R.id.teacher_info_layout).getVisibility());
		assertTrue(shown(a, R.id.exchange_message_list_layout));
		assertEquals("赵小丽家长", ((TextView) a.findViewById(R.id.dis_title)).getText().toString());
		// Going back from the thread returns to the conversation list and hides the thread.
		click(a, R.id.dis_back);
		assertTrue(shown(a, R.id.list_Layout));
		assertEquals(View.GONE, a.findViewById(R.id.exchange_message_list_layout).getVisibility());
	}

	@Test
	public void parentWithoutContactsSeesPlaceholderThatOpensNothing() {
		ExchangeParentActivity a = open("13900000001", "654321");
		click(a, R.id.dis_teacher);
		ListView contacts = (ListView) a.findViewById(R.id.listView_teacher);
		assertEquals(1, contacts.getAdapter().getCount());
		// A parent with no contacts gets one placeholder row, and clicking it leaves the details
		// panel closed.
		assertEquals("暂无联系人", row(contacts, 0, R.id.important_notice_item_title));
		clickRow(contacts, 0);
		assertEquals(View.GONE, a.findViewById(R.id.teacher_info_layout).getVisibility());
		assertTrue(shown(a, R.id.teacher_list_layout));
	}

	@Test
	public void addContactByPhoneSendsRequest() {
		ExchangeParentActivity a = open("13800000001", "123456");
		click(a, R.id.dis_teacher);
		click(a, R.id.dis_teacher); // 添 加
		assertTrue(shown(a, R.id.exchange_home_success));
		((EditText) a.findViewById(R.id.num_name)).setText("13900000001");
		click(a, R.id.send_user_loginname);
		// A valid phone leads back to the contact list with a waiting toast.
		assertEquals("等待对方验证", ShadowToast.getTextOfLatestToast());
		assertTrue(shown(a, R.id.teacher_list_layout));
		assertEquals(View.GONE, a.findViewById(R.id.exchange_home_success).getVisibility());
		// The server then holds exactly one type "0" row addressed to 2001. Its msg joins school,
		// class, child name and the requester's phone with commas.
		List<Map<String, String>> asked = server.store.where("pmsg", "to", "2001", "type", "0");
		assertEquals(1, asked.size());
		assertEquals("城南实验小学,四年级1班,张小明,13800000001", asked.get(0).get("msg"));
	}

	@Test
	public void addContactRefusesEmptyUnknownAndExistingPhones() {
		ExchangeParentActivity a = open("13800000001", "123456");
		click(a, R.id.dis_teacher);
		click(a, R.id.dis_teacher);
		EditText phone = (EditText) a.findViewById(R.id.num_name);
		click(a, R.id.send_user_loginname);
		assertEquals("请输入手机号码", dialogText());
		// An empty field is refused before any lookup. An unknown phone and a phone already among
		// the contacts each get their own notice.
		String[][] cases = { { "13800000003", "未找到此用户" }, { "13800000002", "已在联系人列表" } };
		for (String[] c : cases) {
			phone.setText(c[0]);
			click(a, R.id.send_user_loginname);
			assertEquals(c[1], dialogText());
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(shown(a, R.id.teacher_list_layout));
			assertEquals(View.GONE, a.findViewById(R.id.exchange_home_success).getVisibility());
			click(a, R.id.dis_teacher);
		}
		// No refused case may leave a request on the server.
		assertTrue(server.store.where("pmsg", "type", "0").isEmpty());
	}

	@Test
	public void addContactFailingToReachTheServerLeavesTheForm() {
		ExchangeParentActivity a = open("13800000001", "123456");
		click(a, R.id.dis_teacher);
		click(a, R.id.dis_teacher);
		((EditText) a.findViewById(R.id.num_name)).setText("13900000001");
		// the server cannot be reached, as StubServer.stop leaves it
		System.setProperty("galvetro.server", "http://127.0.0.1:1/");
		click(a, R.id.send_user_loginname);
		assertLoaded();
		assertEquals("添加联系人失败", ShadowToast.getTextOfLatestToast());
		// The loading dialog closes, a failure toast shows, and the add form stays open.
		assertTrue(shown(a, R.id.exchange_home_success));
	}

	@Test
	public void sendMessageStoresItAndDeliversIt() {
		ExchangeParentActivity a = open("13800000001", "123456");
		openFirstContactThread(a);
		((EditText) a.findViewById(R.id.edit_text)).setText("明天家长会见");
		click(a, R.id.send_usermessage);
		assertLoaded();
		ListView thread = (ListView) a.findViewById(R.id.exchange_message_listView);
		assertEquals(1, thread.getAdapter().getCount());
		assertTrue(row(thread, 0, R.id.item_title).startsWith("我："));
		assertTrue(row(thread, 0, R.id.item_title).endsWith("\n明天家长会见"));
		assertEquals("", ((EditText) a.findViewById(R.id.edit_text)).getText().toString());
		// The stored copy is found by the contact's id and "2" and has typeid "1"; the server row
		// of type "1" goes from this parent's id to the contact's.
		ExchangeMessage stored = (ExchangeMessage) new SqlDao(a).selectExParent(1, new String[] { "1002", "2" }).get(0);
		assertEquals("1", stored.getTypeid());
		Map<String, String> sent = server.store.one("pmsg", "to", "1002", "type", "1");
		assertEquals("1001", sent.get("from"));
		assertEquals("明天家长会见", sent.get("msg"));
	}

	@Test
	public void emptyMessageIsRefused() {
		ExchangeParentActivity a = open("13800000001", "123456");
		openFirstContactThread(a);
		click(a, R.id.send_usermessage);
		assertEquals("请输入消息内容", dialogText());
		// An empty message raises a notice and leaves neither a server row nor a local one.
		assertNull(server.store.one("pmsg", "type", "1"));
		assertNull(new SqlDao(a).selectExParent(1, null));
	}

	/** 陈小华's parent asks; the row is stored as ExchangeService stores it; its notification opens it. */
	private ExchangeParentActivity openRequest() {
		// askContact must answer "0" before the login is stored; the fetch then returns the
		// request as a row with typeid "2".
		assertEquals("0", ParentActions.askContact(server, "13900000001", "13800000001"));
		storeLogin("13800000001", "123456");
		ExchangeMessage em = new GetData(RuntimeEnvironment.getApplication()).getExchangeParentList("1001");
		assertEquals("2", em.getTypeid());
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ExchangeParentActivity.class);
		// The extras function 4 and the row's messageid open the screen straight on that request.
		in.putExtra("function", 4);
		in.putExtra("messageid", em.getId());
		ExchangeParentActivity a = Robolectric.buildActivity(ExchangeParentActivity.class, in).setup().get();
		assertEquals("陈小华的家长", ((TextView) a.findViewById(R.id.important_notice_info_title)).getText().toString());
		// The request view shows the asker's phone, then the child's school and class.
		assertEquals("手机号码：13900000001\n\n学生信息\n所属学校：城南第一中学\n所属班级：初二2班",
				((TextView) a.findViewById(R.id.important_notice_info_message)).getText().toString());
		return a;
	}

	private static boolean friends(String student, int other) {
		List<Teacher> list = new GetData(RuntimeEnvironment.getApplication()).getFriendList(student);
		// Linear scan of the student's friend list for a matching numeric id.
		for (Teacher t : list) {
			if (t.getId() == other) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void acceptedRequestMakesBothContactsAndIsHandled() {
		ExchangeParentActivity a = openRequest();
		// The request's id is read first because, once handled, the request no longer shows among
		// the open ones.
		int id = ((ExchangeMessage) new SqlDao(a).selectExParent(0, null).get(0)).getId();
		click(a, R.id.exparent_yes);
		assertEquals("成功添加为联系人", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// Accepting makes each student a contact of the other.
		assertTrue(friends("1001", 2001));
		assertTrue(friends("2001", 1001));
		assertNull(new SqlDao(a).selectExParent(0, null));
		ExchangeMessage row = (ExchangeMessage) new SqlDao(a).selectExParent(0, new String[] { "" + id }).get(0);
		// The handled row stays in the database, with typeid changed to "4".
		assertEquals("4", row.getTypeid());
	}

	@Test
	public void failedAcceptLeavesTheRequestOpen() {
		ExchangeParentActivity a = openRequest();
		// the request is no longer on the server (handled elsewhere): addFriend answers 1
		server.store.remove("pmsg", server.store.one("pmsg", "type", "0"));
		// With the pending row gone, the accept fails; the screen reports the failure and stays
		// open.
		click(a, R.id.exparent_yes);
		assertLoaded();
		assertEquals("添加联系人失败", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
	}

	@Test
	public void rejectedRequestIsHandledWithoutContact() {
		ExchangeParentActivity a = openRequest();
		click(a, R.id.exparent_no);
		// Rejecting closes the screen without creating a contact and leaves no open request.
		assertTrue(a.isFinishing());
		assertTrue(!friends("1001", 2001));
		assertNull(new SqlDao(a).selectExParent(0, null));
	}

	@Test
	public void requestWithoutMessageIdJustCloses() {
		storeLogin("13800000001", "123456");
		Intent in = new Intent(RuntimeEnvironment.getApplication(), ExchangeParentActivity.class);
		in.putExtra("function", 4);
		ExchangeParentActivity a = Robolectric.buildActivity(ExchangeParentActivity.class, in).setup().get();
		// Without a messageid there is no request to show, so the screen finishes at once.
		assertTrue(a.isFinishing());
	}

	@Test
	public void messageTheServerNeverGotIsNotStoredAsSent() {
		ExchangeParentActivity a = open("13800000001", "123456");
		openFirstContactThread(a);
		// With the server stopped, the send fails: nothing is stored locally, a failure toast
		// shows, and the typed text stays in the box.
		server.stop();
		((EditText) a.findViewById(R.id.edit_text)).setText("明天家长会见");
		click(a, R.id.send_usermessage);
		assertNull(new SqlDao(a).selectExParent(1, null));
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertEquals("明天家长会见", ((EditText) a.findViewById(R.id.edit_text)).getText().toString());
	}
}
