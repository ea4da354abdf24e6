/*
 * Tests TableActivity, a timetable shown as a pager of five day pages with eight lesson cells
 * each. A student bound to a school sees the school timetable without editing; a parent builds one
 * through subject pickers and updates it; an unreachable server brings a notice and closes the
 * screen. Loads run in the background behind a ProgressDialog, so tests wait on that dialog,
 * passing the dialog seen before an action so a new load can be told from an earlier one.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TableActivityTest extends AppSupport {

	/** Logs in, taps the timetable tile and starts the intent the home screen sent. */
	private TableActivity open(String phone, String password) {
		return openTile(phone, password, R.id.dqkb_layout, TableActivity.class);
	}

	private static TextView cell(TableActivity t, int day, int lesson) {
		// Day pages come from the adapter's view list, Monday as 0 through Friday as 4.
		View page = ((TableActivity.MyPagerAdapter) ((ViewPager) t.findViewById(R.id.vPager)).getAdapter())
				.mListViews.get(day);
		// Lesson 0–7 maps to item_1–item_8; any other index throws.
		int[] ids = { R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6,
				R.id.item_7, R.id.item_8 };
		return (TextView) page.findViewById(ids[lesson]);
	}

	/** Waits for a load posted after `before` was the latest dialog to end. */
	private static void waitLoaded(final Dialog before) throws Exception {
		// This holds once the newest dialog is a different ProgressDialog that is no longer
		// showing; with null, the first finished load counts.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog
				&& ShadowDialog.getLatestDialog() != before && !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Taps a cell and picks a subject in the picker; returns the picker's choices. */
	private static List<CharSequence> pick(TableActivity t, int day, int lesson, String subject) {
		cell(t, day, lesson).performClick();
		AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
		// The choices are read before the click so the full list is returned.
		List<CharSequence> items = Arrays.asList(shadowOf(picker).getItems());
		shadowOf(picker).clickOnItem(items.indexOf(subject));
		return items;
	}

	@Test
	public void boundStudentSeesSchoolTimetableOnToday() throws Exception {
		TableActivity t = open("13800000001", "123456");
		// The last lesson of the last day is used as the sign that the whole timetable has been
		// filled in.
		waitFor(() -> cell(t, 4, 7).getText().length() > 0);
		assertEquals("语文", cell(t, 0, 0).getText().toString());
		assertEquals("班会", cell(t, 0, 7).getText().toString());
		assertEquals("活动", cell(t, 4, 7).getText().toString());
		int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		// Monday to Friday map to 0–4, e.g. Wednesday is 4 − 2 = 2; Saturday and Sunday open on
		// page 0.
		int today = dow >= Calendar.MONDAY && dow <= Calendar.FRIDAY ? dow - Calendar.MONDAY : 0;
		ViewPager pager = (ViewPager) t.findViewById(R.id.vPager);
		assertEquals(today, pager.getCurrentItem());
		// A bound student has no edit button.
		assertEquals(View.INVISIBLE, t.findViewById(R.id.dis_teacher).getVisibility());
		t.findViewById(R.id.day_3).performClick();
		// The day_3 tab selects page index 2.
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void parentStartsTimetableThenUpdatesIt() throws Exception {
		TableActivity t = open("13900000001", "654321");
		waitLoaded(null);
		assertFalse(t.isFinishing());
		// The parent's timetable starts empty, and the screen stays open.
		assertEquals("", cell(t, 0, 0).getText().toString());
		t.findViewById(R.id.dis_teacher).performClick();
		// The same button enters edit mode and, pressed again, saves.
		assertEquals("编辑课表", ((TextView) t.findViewById(R.id.dis_title)).getText().toString());
		// a junior-school student (grade 7) is offered the junior subjects
		List<CharSequence> choices = pick(t, 0, 0, "数学");
		assertTrue(choices.contains("物理"));
		// 其他 is always offered last.
		assertEquals("其他", choices.get(choices.size() - 1));
		assertEquals("数学", cell(t, 0, 0).getText().toString());
		// 其他: the parent types a new subject, kept on the phone and offered from then on
		pick(t, 0, 1, "其他");
		// Choosing 其他 shows the panel for typing a subject; send_subject returns to the table.
		assertEquals(View.VISIBLE, t.findViewById(R.id.subject_success).getVisibility());
		((EditText) t.findViewById(R.id.subject_name)).setText("信息技术");
		t.findViewById(R.id.send_subject).performClick();
		assertEquals(View.VISIBLE, t.findViewById(R.id.table_info).getVisibility());
		pick(t, 0, 1, "信息技术");
		// The latest dialog is remembered before saving so waitLoaded waits for the reload that
		// follows the save.
		Dialog before = ShadowDialog.getLatestDialog();
		t.findViewById(R.id.dis_teacher).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> rows = server.store.where("coursetable", "student", "2001");
		assertEquals(1, rows.size());
		assertEquals("7", rows.get(0).get("grade"));
		// Days are separated by "!#!" and lessons by commas, with "0" for an empty cell: Monday is
		// 数学, 信息技术 and six zeros.
		assertTrue(rows.get(0).get("course").startsWith("数学,信息技术,0,0,0,0,0,0,!#!0,"));
		waitLoaded(before);
		assertEquals("信息技术", cell(t, 0, 1).getText().toString());
		// the second save updates the stored timetable
		t.findViewById(R.id.dis_teacher).performClick();
		pick(t, 1, 0, "英语");
		before = ShadowDialog.getLatestDialog();
		t.findViewById(R.id.dis_teacher).performClick();
		waitLoaded(before);
		rows = server.store.where("coursetable", "student", "2001");
		// Still one row: the second save replaced the stored timetable.
		assertEquals(1, rows.size());
		assertTrue(rows.get(0).get("course").contains("!#!英语,0,"));
		assertEquals("英语", cell(t, 1, 0).getText().toString());
		// The title returns to 当前课表 after saving.
		assertEquals("当前课表", ((TextView) t.findViewById(R.id.dis_title)).getText().toString());
	}

	@Test
	public void unreachableServerShowsNoticeAndCloses() throws Exception {
		storeLogin("13800000001", "123456");
		System.setProperty("galvetro.server", "http://127.0.0.1:1/");
		// The extras are supplied directly, so the activity starts without the home screen.
		Intent intent = new Intent().putExtra("webid", 1001).putExtra("grade", 3).putExtra("state", 1);
		TableActivity t = Robolectric.buildActivity(TableActivity.class, intent).setup().get();
		// The first dialog that is not a ProgressDialog is the notice shown after the failed load.
		waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("您的网络连接存在异常\n请检查网络，稍候再试。", shadowOf(notice).getMessage().toString());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the button's posted handler, which finishes the activity.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(t.isFinishing());
	}
}
