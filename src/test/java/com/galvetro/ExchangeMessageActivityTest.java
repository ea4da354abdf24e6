/*
 * Exercises the teacher-messaging screen reached from the home tile: the conversation list built
 * from locally stored messages, each teacher's thread, the class's teacher list with details, and
 * sending. Every test stores a login first, because openFromTile does not. Messages are fetched
 * through GetData as background polling would fetch them, and sent rows are read back from the
 * server's store.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetro.model.ExchangeMessage;
import com.galvetro.model.GetData;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.MessageActions;

@RunWith(RobolectricTestRunner.class)
public class ExchangeMessageActivityTest extends AppSupport {

	/** Opens the screen from the home screen's 家校互动 tile. */
	private ExchangeMessageActivity openFromTile() {
		// Requires a stored login; this only clicks the tile and starts the screen it names.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.exchange_item_layout).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ExchangeMessageActivity.class, intent).setup().get();
	}

	private static String row(ListView list, int i, int textId) {
		// A fresh row is built with no recycled view, so it reflects the adapter's data at the
		// moment of the call.
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(textId)).getText().toString();
	}

	private static void click(ListView list, int i) {
		// The click passes a freshly built view and the adapter's own id for that position.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	private String teacherName(String id) {
		// Names come from the server's seeded teacher rows, so the assertions follow that data
		// instead of repeating it.
		return server.store.one("teacher", "id", id).get("name");
	}

	@Test
	public void conversationsOfThreeTeachersOpenTheChosenThread() {
		storeLogin("13800000001", "123456");
		MessageActions.addTeacherMessage(server, "501", "1001", "语文作业已批改");
		MessageActions.addTeacherMessage(server, "502", "1001", "数学测验下周二");
		MessageActions.addTeacherMessage(server, "503", "1001", "英语听写请家长签字");
		// the messages as the background service stores them
		new GetData(RuntimeEnvironment.getApplication()).getExchangeMessageList("1001");
		ExchangeMessageActivity a = openFromTile();
		ListView list = a.findViewById(R.id.listView);
		// Three teachers with one message each give three conversation rows, one per sender.
		assertEquals(3, list.getAdapter().getCount());
		int row = 0;
		// Row order is not fixed, so the loop searches for the row whose title holds teacher 502's
		// name.
		while (!row(list, row, R.id.exchange_item_title).contains(teacherName("502"))) {
			row++;
		}
		assertEquals("数学测验下周二", row(list, row, R.id.exchange_item_message));

		click(list, row);
		// Opening a conversation shows the thread layout titled with that teacher; its single
		// message carries the teacher's-side prefix.
		assertEquals(View.VISIBLE, a.findViewById(R.id.exchange_message_list_layout).getVisibility());
		assertEquals(teacherName("502"), ((TextView) a.findViewById(R.id.dis_title)).getText().toString());
		ListView thread = a.findViewById(R.id.exchange_message_listView);
		assertEquals(1, thread.getAdapter().getCount());
		String msg = row(thread, 0, R.id.item_title);
		assertTrue(msg.startsWith("老师：") && msg.endsWith("数学测验下周二"));
	}

	@Test
	public void eachConversationShowsItsSendersNewestMessage() throws Exception {
		storeLogin("13800000001", "123456");
		GetData poll = new GetData(RuntimeEnvironment.getApplication());
		MessageActions.addTeacherMessage(server, "503", "1001", "明天英语听写");
		poll.getExchangeMessageList("1001");
		// the app stamps a message with the second it fetched it
		Thread.sleep(1000);
		// The pause puts the second fetch in a later second, so teacher 503's newer message gets
		// the larger stamp and is the one its row must show.
		MessageActions.addTeacherMessage(server, "501", "1001", "语文作业已批改");
		MessageActions.addTeacherMessage(server, "503", "1001", "听写改到周五");
		poll.getExchangeMessageList("1001");
		ListView list = openFromTile().findViewById(R.id.listView);
		// Three messages from two teachers collapse to two rows, and teacher 503's row shows the
		// later of its two messages.
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			assertEquals(row(list, i, R.id.exchange_item_title).contains(teacherName("503")) ? "听写改到周五" : "语文作业已批改",
					row(list, i, R.id.exchange_item_message));
		}
	}

	@Test
	public void teacherListDetailsAndSendingAMessage() {
		storeLogin("13800000001", "123456");
		ExchangeMessageActivity a = openFromTile();
		a.findViewById(R.id.dis_teacher).performClick();
		ListView teachers = a.findViewById(R.id.listView_teacher);
		assertEquals(View.VISIBLE, a.findViewById(R.id.teacher_list_layout).getVisibility());
		// each of the class's three teachers once
		assertEquals(3, teachers.getAdapter().getCount());
		// Each row reads the name followed by the subject in brackets; the first row is teacher
		// 501, who teaches 语文.
		assertEquals(teacherName("501") + "老师(语文)", row(teachers, 0, R.id.important_notice_item_title));

		click(teachers, 0);
		assertEquals(teacherName("501"), ((TextView) a.findViewById(R.id.teacher_name)).getText().toString());
		assertEquals("学科：语文", ((TextView) a.findViewById(R.id.teacher_suj)).getText().toString());
		assertEquals("联系电话：13700000001",
				((TextView) a.findViewById(R.id.teacher_mobile_num)).getText().toString());

		a.findViewById(R.id.teacherinfo_send).performClick();
		ListView thread = a.findViewById(R.id.exchange_message_listView);
		// With no stored messages, the new thread shows a single placeholder row.
		assertEquals("暂时没有信息", row(thread, 0, R.id.item_title));

		// an empty message is refused and not sent
		a.findViewById(R.id.send_usermessage).performClick();
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("请输入消息内容", shadowOf(refused).getMessage().toString());
		// The server's parentmsg table stays empty, so the refusal happens before any request is
		// made.
		assertEquals(0, server.store.where("parentmsg").size());
		refused.dismiss();

		EditText edit = a.findViewById(R.id.edit_text);
		edit.setText("孩子这周有点咳嗽，请多关照");
		a.findViewById(R.id.send_usermessage).performClick();
		// The sent row is looked up by teacher and student, which proves the message went to the
		// chosen teacher for this student.
		Map<String, String> sent = server.store.one("parentmsg", "teacher", "501", "student", "1001");
		assertEquals("孩子这周有点咳嗽，请多关照", sent.get("text"));
		// After a successful send the box is cleared, the thread shows the message on the parent's
		// side, and the local copy is stored with deposit_type "0".
		assertEquals("", edit.getText().toString());
		String shown = row(thread, 0, R.id.item_title);
		assertTrue(shown.startsWith("我：") && shown.endsWith("孩子这周有点咳嗽，请多关照"));
		ExchangeMessage stored = (ExchangeMessage) new SqlDao(a).select("exchange_message", null).get(0);
		assertEquals("0", stored.getDeposit_type());
	}

	@Test
	public void teacherDetailsCloseWhenTheThreadOpens() {
		storeLogin("13800000001", "123456");
		ExchangeMessageActivity a = openFromTile();
		a.findViewById(R.id.dis_teacher).performClick();
		click((ListView) a.findViewById(R.id.listView_teacher), 0);
		a.findViewById(R.id.teacherinfo_send).performClick();
		// Opening the thread from the details panel must hide the panel; otherwise both layouts
		// would show at once.
		assertEquals(View.GONE, a.findViewById(R.id.teacher_info_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.exchange_message_list_layout).getVisibility());
	}

	@Test
	public void selfRegisteredParentWritesThroughTheSecondServer() {
		storeLogin("13900000001", "654321");
		ExchangeMessageActivity a = openFromTile();
		a.findViewById(R.id.dis_teacher).performClick();
		ListView teachers = a.findViewById(R.id.listView_teacher);
		// This login's teacher list has one entry, teacher 504.
		assertEquals(1, teachers.getAdapter().getCount());
		click(teachers, 0);
		a.findViewById(R.id.teacherinfo_send).performClick();
		((EditText) a.findViewById(R.id.edit_text)).setText("作文明天补交");
		a.findViewById(R.id.send_usermessage).performClick();
		Map<String, String> sent = server.store.one("parentmsg", "teacher", "504");
		// The server row for this parent is found by teacher alone and carries infoid "2".
		assertEquals("2", sent.get("infoid"));
		assertEquals("作文明天补交", sent.get("text"));
	}

	@Test
	public void teacherFetchFailingOnTheSchoolServerShowsNetworkNotice() {
		storeLogin("13800000001", "123456");
		// a student id the school server does not know: its teacher request fails
		SqlDao dao = new SqlDao(RuntimeEnvironment.getApplication());
		UserInfo u = dao.getUserInfoByDb();
		// The stored login is rewritten in place as row "1", so a screen opened afterwards sees
		// the changed webid.
		u.setWebid("9999");
		dao.update("user_info", u, "1");
		ExchangeMessageActivity a = openFromTile();
		a.findViewById(R.id.dis_teacher).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您的网络连接存在异常\n请检查网络，稍候再试。", shadowOf(dialog).getMessage().toString());
		// A failed teacher request shows the network notice and leaves the teacher list hidden.
		assertEquals(View.GONE, a.findViewById(R.id.teacher_list_layout).getVisibility());
	}

	@Test
	public void messageTheServerNeverGotIsNotStoredAsSent() {
		storeLogin("13800000001", "123456");
		ExchangeMessageActivity a = openFromTile();
		a.findViewById(R.id.dis_teacher).performClick();
		click((ListView) a.findViewById(R.id.listView_teacher), 0);
		a.findViewById(R.id.teacherinfo_send).performClick();
		// The server stops only after the thread is open, so the send is the step that fails.
		server.stop();
		((EditText) a.findViewById(R.id.edit_text)).setText("孩子这周有点咳嗽，请多关照");
		a.findViewById(R.id.send_usermessage).performClick();
		// On failure nothing is stored locally, the placeholder stays, a failure toast shows, and
		// the typed text is kept for another try.
		assertEquals(null, new SqlDao(a).select("exchange_message", null));
		assertEquals("暂时没有信息", row((ListView) a.findViewById(R.id.exchange_message_listView), 0, R.id.item_title));
		assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
		assertEquals("孩子这周有点咳嗽，请多关照", ((EditText) a.findViewById(R.id.edit_text)).getText().toString());
	}
}
