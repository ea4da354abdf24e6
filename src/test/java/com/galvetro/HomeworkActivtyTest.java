/*
 * Robolectric tests drive HomeworkActivty against the stub server in the inherited server field.
 * They cover assigning homework, free and paid time limits, the results and weekly-report lists
 * with their paging footer, and opening a result from the background service's notice. Most tests
 * store a login and reach the activity through the home screen's banner with open. They then click
 * views and idle the main looper so posted work runs before assertions. Assertions check the
 * screen text and also the homework rows in the stub's store, which todays narrows to the current
 * day.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import stubserver.HomeworkActions;
import stubserver.LoginActions;

@RunWith(RobolectricTestRunner.class)
public class HomeworkActivtyTest extends AppSupport {

	/** Logs the parent in and taps the home screen's homework banner page. */
	private HomeworkActivty open(String phone, String pwd) {
		// The login is stored before MainActivity is created, so the home screen starts with that
		// user.
		storeLogin(phone, pwd);
		// The pager's second page is the homework banner. Its click makes MainActivity start an
		// activity, which the shadow records instead of launching.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((MainActivity.MyPagerAdapter) ((android.support.v4.view.ViewPager) main.findViewById(R.id.vPager))
				.getAdapter()).mListViews.get(1).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// The banner passes showview "intex". paidFeaturesFollowTheServersPaymentNotTheStoredLogin
		// passes the same extra to open the index page directly.
		assertEquals("intex", started.getStringExtra("showview"));
		// The activity is built from the captured intent, so it sees exactly the extras the banner
		// sent.
		return Robolectric.buildActivity(HomeworkActivty.class, started).setup().get();
	}

	private static void click(View v) {
		v.performClick();
		// Idling runs whatever the click posted to the main thread before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(HomeworkActivty a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String dialogMessage() {
		// getLatestDialog returns the newest dialog shown in the test. If a step shows no dialog,
		// an earlier message is still what this returns.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Fills the form with the time at position hour and submits it. */
	private static void assign(HomeworkActivty a, int hour) {
		click(a.to_homework);
		click(a.homework_hour);
		// Positions in the time chooser map to minutes as the stored times column shows: position
		// 0 gives "10" and position 5 gives "60".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(hour);
		click(a.homework_success);
	}

	private static void clickRow(HomeworkActivty a, int i) {
		ListView l = a.listView;
		// performItemClick needs a row view, so the adapter builds one fresh with getView. The id
		// comes from the same adapter.
		l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getAdapter().getItemId(i));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The maths homework the stub holds for student 1001 (learning id 1) from today. */
	private List<Map<String, String>> todays(String usertype) {
		// where takes field and value pairs; all pairs must match.
		List<Map<String, String>> rows = server.store.where("homework", "stuid", "1", "usertype", usertype,
				"status", "assigned", "course", "2", "grade", "3");
		// createtime is matched by prefix against today's ISO date, so "2025-06-06 19:00:00"
		// counts only on 2025-06-06. Older rows the stub holds are dropped.
		rows.removeIf(r -> !r.get("createtime").startsWith(LocalDate.now().toString()));
		return rows;
	}

	@Test
	public void freeParentAssignsTenMinutesOfMaths() {
		HomeworkActivty a = open("13800000001", "123456");
		assertEquals("成长宝", text(a, R.id.dis_title));
		click(a.to_homework);
		assertEquals("四年级", a.homework_grade.getText().toString());
		assertEquals("数学", a.homework_subject.getText().toString());
		click(a.homework_hour);
		// Position 1 is longer than ten minutes, which a free parent may not pick. The dialog
		// appears and no time stays chosen, so the submit below asks for a time.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("免费用户只能选择10分钟", dialogMessage());
		click(a.homework_success);
		assertEquals("请选择时间", dialogMessage());

		click(a.homework_hour);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		click(a.homework_success);
		assertEquals("留作业成功", ShadowToast.getTextOfLatestToast());
		// After a successful assignment the index page is shown again.
		assertEquals(View.VISIBLE, a.homework_index.getVisibility());
		List<Map<String, String>> rows = todays("free");
		assertEquals(1, rows.size());
		assertEquals("10", rows.get(0).get("times"));
	}

	@Test
	public void paidParentAssignsAnHour() {
		// The stub marks the parent as paid before the login, so the activity treats the user as
		// paying.
		LoginActions.markPaid(server, "13800000001");
		HomeworkActivty a = open("13800000001", "123456");
		assign(a, 5);
		assertEquals("留作业成功", ShadowToast.getTextOfLatestToast());
		// Rows assigned by a paid parent carry usertype "pay", not "free".
		assertEquals("60", todays("pay").get(0).get("times"));
	}

	@Test
	public void freeParentIsHeldToThirtyMinutesADay() {
		HomeworkActivty free = open("13800000001", "123456");
		for (int i = 0; i < 3; i++) {
			// Three ten-minute assignments reach 30 minutes of maths for today.
			assign(free, 0);
		}
		assertEquals(3, todays("free").size());
		// A fourth would make 40 minutes. It is refused with the daily cap message, and the row
		// count stays 3.
		assign(free, 0);
		assertEquals("每科目一天最多累计留作业时间不超过30分钟", dialogMessage());
		assertEquals(3, todays("free").size());
	}

	@Test
	public void resultsListOpensReportAndQuestions() {
		HomeworkActivty a = open("13800000001", "123456");
		assertEquals(View.INVISIBLE, a.dis_teacher.getVisibility());
		assertEquals(View.GONE, a.homework_week.getVisibility());
		click(a.get_homework);
		assertEquals("看结果", text(a, R.id.dis_title));
		// The footer row is part of the adapter's count, so it is subtracted to get the data rows.
		assertEquals(3, a.listView.getAdapter().getCount() - a.listView.getFooterViewsCount());
		// Rows are newest first, titled by time, weekday and subject, separated by tabs.
		assertEquals("2025-06-05 19:10\t星期四\t数学",
				((TextView) a.listView.getAdapter().getView(0, null, a.listView)
						.findViewById(R.id.growup_item_title)).getText().toString());

		// Row 2 is the oldest of the three results.
		clickRow(a, 2);
		assertEquals("创建时间：2025-06-02 19:30\n科目：数学\t\t\t共有10道题\n完成率90%\t正确率78%",
				a.homeworklog_info.getText().toString());
		// The counts agree with the summary: 4+1+2+1+1+0 gives 9 answered of 10, which is 90%. The
		// 7 correct of those 9 round to 78%.
		assertEquals("知识点报告：\n\n乘法\t两位数乘两位数\n正确4道\t错误1道\n\n面积\t面积单位\n正确2道\t错误1道\n\n"
				+ "面积\t长方形的面积\n正确1道\t错误0道\n\n", a.homework_dailyrepor.getText().toString());
		assertEquals(View.VISIBLE, a.dis_teacher.getVisibility());

		// The teacher button loads the stub's question page for this homework into the web view.
		click(a.dis_teacher);
		assertEquals(View.VISIBLE, a.homework_tips_info.getVisibility());
		assertEquals(server.base + "viewQuestion.action?homeworkid=1&answerstatus=finish",
				shadowOf(a.webView).getLastLoadedUrl());
		// Back from the question view returns to the result's info page, not to the list.
		click(a.dis_back);
		assertEquals(View.VISIBLE, a.homework_info_layout.getVisibility());
		assertEquals(View.VISIBLE, a.dis_teacher.getVisibility());
	}

	@Test
	public void backToIndexForgetsTheOldRows() {
		HomeworkActivty a = open("13800000001", "123456");
		click(a.get_homework);
		click(a.dis_back);
		assertEquals(View.VISIBLE, a.homework_index.getVisibility());
		// The stub records answers as point:correct:wrong. Here 3+0+0+1 gives 4 answered of 5
		// (80%), with 3 correct of 4 (75%).
		HomeworkActions.finishHomework(server, "5", "两位数乘两位数:3:0", "复式统计表:0:1");
		click(a.get_homework);
		// A fourth row shows that reopening results loads from the server again rather than
		// reusing the earlier rows.
		assertEquals(4, a.listView.getAdapter().getCount() - a.listView.getFooterViewsCount());
		clickRow(a, 0);
		assertEquals("创建时间：2025-06-06 19:00\n科目：数学\t\t\t共有5道题\n完成率80%\t正确率75%",
				a.homeworklog_info.getText().toString());
	}

	/** Scrolls to the end of the list, taps its footer and waits out the loader's second. */
	private static void more(ListView lv) {
		// Selecting the last position scrolls the footer into view before its button is tapped.
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		// The footer view is built fresh from the adapter and its button_more is clicked.
		lv.getAdapter().getView(lv.getCount() - 1, null, lv).findViewById(R.id.button_more).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String row(ListView lv, int i) {
		return ((TextView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.growup_item_title)).getText()
				.toString();
	}

	@Test
	public void resultsAndWeeklyReportsShowTenAndFooterLoadsTheRest() {
		LoginActions.markPaid(server, "13800000001");
		HomeworkActivty a = open("13800000001", "123456");
		// The paid parent can assign past the free 30-minute cap, so nine ten-minute rows are
		// written today.
		for (int i = 0; i < 9; i++) {
			assign(a, 0);
		}
		int week = 0;
		for (Map<String, String> h : server.store.where("homework", "stuid", "1", "status", "assigned")) {
			// The pre-increment makes the first date 2025-01-13, a Monday, and each later row a
			// week after the previous one.
			HomeworkActions.assignedOn(server, h.get("id"), LocalDate.of(2025, 1, 6).plusWeeks(++week) + " 10:00:00");
			HomeworkActions.finishHomework(server, h.get("id"), "两位数乘两位数:1:0");
		}
		click(a.get_homework);
		ListView lv = a.listView;
		// Results come ten to a page.
		assertEquals(10, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		more(lv);
		// The second page adds the remaining 3.
		assertEquals(13, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		// The last row is the oldest, the first moved date.
		assertEquals("2025-01-13 10:00\t星期一\t数学", row(lv, 12));
		// the answer gives no page count: the footer stays, and past the last page there is nothing more
		more(lv);
		assertEquals("暂无数据", dialogMessage());
		assertEquals(13, lv.getAdapter().getCount() - lv.getFooterViewsCount());

		click(a.dis_back);
		click(a.show_hw_week);
		// The weekly list pages the same way.
		assertEquals(10, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		more(lv);
		// The second weekly page adds the remaining 2.
		assertEquals(12, lv.getAdapter().getCount() - lv.getFooterViewsCount());
		// 2025-01-13 falls in ISO week 3 of 2025, which the title shows with its Monday-to-Sunday
		// range.
		assertEquals("2025.01.13-2025.01.19 第3周\t数学", row(lv, 11));
	}

	@Test
	public void paidFeaturesFollowTheServersPaymentNotTheStoredLogin() {
		// a login stored while the parent had paid; the server now has the parent unpaid
		UserInfo u = storeLogin("13800000001", "123456");
		// LoadActivityTest shows an unpaid login stored with F_id "0". Writing "1" into row 1
		// makes the stored login look paid while the stub still holds the parent unpaid.
		u.setF_id("1");
		new SqlDao(RuntimeEnvironment.getApplication()).update("user_info", u, "1");
		// The activity is opened directly with the banner's extra, skipping MainActivity.
		HomeworkActivty a = Robolectric.buildActivity(HomeworkActivty.class,
				new Intent().putExtra("showview", "intex")).setup().get();
		assign(a, 5);
		// Sixty minutes is refused and neither a paid nor a free row is written.
		assertEquals("每科目一天最多累计留作业时间不超过30分钟", dialogMessage());
		assertTrue(todays("pay").isEmpty() && todays("free").isEmpty());
		click(a.dis_back);
		click(a.show_hw_week);
		// The weekly list shows no data rather than the paid report.
		assertEquals("暂无数据", dialogMessage());
	}

	@Test
	public void weeklyReportCountsOnlyItsOwnYearsWeek() {
		LoginActions.markPaid(server, "13800000001");
		HomeworkActivty a = open("13800000001", "123456");
		assign(a, 0);
		assign(a, 0);
		// week 51 of 2025 and of 2026
		String[] days = { "2025-12-15", "2026-12-14" };
		// i indexes days and is already incremented when finishHomework builds its answer. The
		// first homework records 1 correct and the second 2, so each week's total can be told
		// apart.
		int i = 0;
		for (Map<String, String> h : todays("pay")) {
			HomeworkActions.assignedOn(server, h.get("id"), days[i++] + " 10:00:00");
			HomeworkActions.finishHomework(server, h.get("id"), "两位数乘两位数:" + i + ":0");
		}
		click(a.show_hw_week);
		// Two of the three rows are the moved homework, one for each year's week 51.
		assertEquals(3, a.listView.getAdapter().getCount() - a.listView.getFooterViewsCount());
		assertEquals("2026.12.14-2026.12.20 第51周\t数学", row(a.listView, 0));
		clickRow(a, 0);
		// The total column shows 2 for the 2026 week, not 1+2 = 3, so the 2025 homework of the
		// same week number is left out.
		assertEquals("总题数\n——\n——\n2\n——\n——\n——\n2", text(a, R.id.renzhi_a));
	}

	@Test
	public void noFinishedHomeworkSaysNoData() {
		HomeworkActivty a = open("13900000001", "654321");
		click(a.get_homework);
		// A parent with no finished homework gets the no-data dialog and stays on the index page.
		assertEquals("暂无数据", dialogMessage());
		assertEquals(View.VISIBLE, a.homework_index.getVisibility());
	}

	@Test
	public void paidParentReadsWeeklyMathsReport() throws Exception {
		LoginActions.markPaid(server, "13800000001");
		final HomeworkActivty a = open("13800000001", "123456");
		click(a.show_hw_week);
		assertEquals("读报告", text(a, R.id.dis_title));
		assertEquals("2025.06.02-2025.06.08 第23周\t数学",
				((TextView) a.listView.getAdapter().getView(0, null, a.listView)
						.findViewById(R.id.growup_item_title)).getText().toString());
		clickRow(a, 0);
		assertEquals(View.VISIBLE, a.homework_week.getVisibility());
		assertEquals("群体平均值2.08\t\t\t个人认知敏感度2.14", text(a, R.id.times_text));
		// "——" marks empty cells; the last line is the column total, e.g. 3+9+2 = 14.
		assertEquals("总题数\n——\n3\n9\n2\n——\n——\n14", text(a, R.id.renzhi_a));
		assertEquals("正确率\n——\n67.0%\n89.0%\n50.0%\n——\n——\n79.0%", text(a, R.id.renzhi_c));
		// Correct counts total 3+8 = 11.
		assertEquals("正确数\n——\n3\n8\n——\n11", text(a, R.id.zhishi_b));
		// Content totals give 8+4+2 = 14, matching the cognitive table's total.
		assertEquals("总题数\n8\n4\n2\n——\n14", text(a, R.id.neirong_a));
		assertEquals("分类\n两位数乘两位数\n面积单位\n长方形的面积\n复式统计表\n", text(a, R.id.dian_cls));
		// Wrong counts by point give 1+1+0+1 = 3.
		assertEquals("错误数\n1\n1\n0\n1\n3", text(a, R.id.dian_a));
		// The four chart images get drawables later than the text, so the test waits until all are
		// set.
		waitFor(() -> a.image_a.getDrawable() != null && a.image_b.getDrawable() != null
				&& a.image_c.getDrawable() != null && a.image_d.getDrawable() != null);
		click(a.dis_back);
		// Back from a weekly report returns to the list layout.
		assertEquals(View.VISIBLE, a.list_layout.getVisibility());
	}

	@Test
	public void weeklyReportOfOtherSubjectHasNoContentTable() {
		LoginActions.markPaid(server, "13800000001");
		HomeworkActivty a = open("13800000001", "123456");
		click(a.show_hw_week);
		clickRow(a, 1);
		// For the other subject, correct counts total 3+1 = 4.
		assertEquals("正确数\n3\n1\n——\n——\n——\n——\n4", text(a, R.id.renzhi_b));
		// The content table's title and third chart are hidden for this subject.
		assertEquals(View.GONE, a.findViewById(R.id.neirong_title).getVisibility());
		assertEquals(View.GONE, a.image_c.getVisibility());
	}

	@Test
	public void unpaidParentGetsPaymentDialogForWeeklyReports() {
		HomeworkActivty a = open("13800000001", "123456");
		click(a.show_hw_week);
		assertEquals("该功能为收费功能", dialogMessage());
		// With the charge dialog up, the weekly list layout stays hidden.
		assertEquals(View.GONE, a.list_layout.getVisibility());
	}

	@Test
	public void aboutPageAndBackToIndexThenClose() {
		HomeworkActivty a = open("13800000001", "123456");
		click(a.show_hw_about);
		assertEquals(View.VISIBLE, a.homework_about.getVisibility());
		assertEquals(View.GONE, a.homework_index.getVisibility());
		click(a.dis_back);
		assertEquals(View.VISIBLE, a.homework_index.getVisibility());
		// A back press on the index page finishes the activity.
		click(a.dis_back);
		assertTrue(a.isFinishing());
	}

	@Test
	public void finishedHomeworkNoticeOpensItsReport() throws Exception {
		storeLogin("13800000001", "123456");
		// Homework 5 is finished on the stub before the service runs, so its polling has a new
		// result to report.
		HomeworkActions.finishHomework(server, "5", "两位数乘两位数:2:1", "面积单位:1:0");
		// one polling pass of the background service posts the notice
		ServiceController<ExchangeService> service = Robolectric.buildService(ExchangeService.class).create();
		NotificationManager nm = (NotificationManager) service.get().getSystemService(Context.NOTIFICATION_SERVICE);
		try {
			waitFor(() -> shadowOf(nm).getNotification(199699446) != null);
		} finally {
			// destroy runs in finally, so the service is stopped even if the wait fails.
			service.destroy();
		}

		Notification n = shadowOf(nm).getNotification(199699446);
		// The notice's PendingIntent keeps the intent it was made with. Building the activity from
		// it is the same as tapping the notice.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		HomeworkActivty a = Robolectric.buildActivity(HomeworkActivty.class, tap).setup().get();
		// The notice opens the result of homework 5 directly instead of the index page.
		assertEquals("看结果", text(a, R.id.dis_title));
		assertEquals("创建时间：2025-06-06 19:00\n科目：数学\t\t\t共有5道题\n完成率80%\t正确率75%",
				a.homeworklog_info.getText().toString());
		assertTrue(a.homework_dailyrepor.getText().toString().contains("乘法\t两位数乘两位数\n正确2道\t错误1道"));
		click(a.dis_teacher);
		assertEquals(server.base + "viewQuestion.action?homeworkid=5&answerstatus=finish",
				shadowOf(a.webView).getLastLoadedUrl());
		click(a.dis_back);
		// Opened from the notice, the first back leaves the question view and the second finishes
		// the activity.
		click(a.dis_back);
		assertTrue(a.isFinishing());
	}
}
