/*
 * Opens FunctionActivity with an int "function" extra and checks which panel and title each code
 * shows. Codes 1 and 2 and the view ids exchange_item and important_notice_item each select a
 * screen. screen() can be overridden so another activity reading the same codes runs the same
 * tests. Rows are clicked through the adapter, so no layout pass is needed. Every test stores a
 * login first, and the message test reads the sent text back from the stub server.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetro.model.GetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunctionActivityTest extends AppSupport {

	/** The screen under test; SystemSetActivity reads the same codes (see SystemSetActivityTest). */
	protected Class<? extends Activity> screen() {
		return FunctionActivity.class;
	}

	private Activity open(int function) {
		// A fresh intent with only the function extra, so one test can open several screens in
		// turn.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen());
		return Robolectric.buildActivity(screen(), intent.putExtra("function", function)).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void clickRow(ListView list, int i) {
		// Builds the row view from the adapter and passes it with its id to performItemClick,
		// which fires the list's item click listener as a tap would.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	@Test
	public void eachFunctionCodeOpensItsScreen() {
		storeLogin("13800000001", "123456");
		// Loads the important messages for 1001 into local storage first, so code 1 has a notice
		// to show in its detail panel.
		new GetData(RuntimeEnvironment.getApplication()).getImportantMessageList("1001");
		Activity a = open(1);
		assertEquals(View.VISIBLE, a.findViewById(R.id.important_notice_info).getVisibility());
		assertEquals("校医室", text(a, R.id.important_notice_info_title));
		a = open(2);
		assertEquals(View.VISIBLE, a.findViewById(R.id.exchange_message_list_layout).getVisibility());
		assertEquals("教务处(班主任)", text(a, R.id.dis_title));
		a = open(R.id.exchange_item);
		assertEquals(View.VISIBLE, a.findViewById(R.id.list_Layout).getVisibility());
		assertEquals("家校互动", text(a, R.id.dis_title));
		a = open(R.id.important_notice_item);
		assertEquals("重要通知", text(a, R.id.dis_title));
		// Three rows, the notices getImportantMessageList stored above.
		assertEquals(3, ((ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
	}

	@Test
	public void placeholderNoticeRowOpensNothing() {
		storeLogin("13800000001", "123456");
		Activity a = open(R.id.important_notice_item);
		ListView list = a.findViewById(R.id.listView);
		// With no notices stored, the list shows a single placeholder row.
		assertEquals("暂时没有信息", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.important_notice_item_title)).getText().toString());
		clickRow(list, 0);
		// Clicking the placeholder leaves the detail panel hidden.
		assertEquals(View.GONE, a.findViewById(R.id.important_notice_info).getVisibility());
	}

	@Test
	public void messageToTheTeacherReachesServerAndThread() {
		storeLogin("13800000001", "123456");
		Activity a = open(R.id.exchange_item);
		a.findViewById(R.id.dis_teacher).performClick();
		// dis_teacher opens the teacher list; clicking the first row shows that teacher's details.
		clickRow((ListView) a.findViewById(R.id.listView_teacher), 0);
		assertEquals("班级：三年级一班", text(a, R.id.teacher_class_num));
		a.findViewById(R.id.teacherinfo_send).performClick();
		((EditText) a.findViewById(R.id.edit_text)).setText("请问期中考试时间");
		a.findViewById(R.id.send_usermessage).performClick();
		// The stub keeps the text in its parentmsg table under teacher 1 and student 1001.
		assertEquals("请问期中考试时间",
				server.store.one("parentmsg", "teacher", "1", "student", "1001").get("text"));
		ListView thread = a.findViewById(R.id.exchange_message_listView);
		View row = thread.getAdapter().getView(0, null, thread);
		// The sent message heads the thread; only the end of its title is checked, so whatever
		// precedes the text is left open.
		assertTrue(((TextView) row.findViewById(R.id.item_title)).getText().toString().endsWith("请问期中考试时间"));
	}

	@Test
	public void teacherDetailsCloseOnBackAndWhenTheThreadOpens() {
		storeLogin("13800000001", "123456");
		Activity a = open(R.id.exchange_item);
		a.findViewById(R.id.dis_teacher).performClick();
		clickRow((ListView) a.findViewById(R.id.listView_teacher), 0);
		a.findViewById(R.id.dis_back).performClick();
		// Back from the details hides them and shows the list again.
		assertEquals(View.GONE, a.findViewById(R.id.teacher_info_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.list_Layout).getVisibility());
		a.findViewById(R.id.dis_teacher).performClick();
		clickRow((ListView) a.findViewById(R.id.listView_teacher), 0);
		a.findViewById(R.id.teacherinfo_send).performClick();
		// Opening the thread from the details also hides the details panel.
		assertEquals(View.GONE, a.findViewById(R.id.teacher_info_layout).getVisibility());
	}
}
