/*
 * Tests StudyPlanActivity: a table of each subject's average weekly hours, latest score and score
 * per hour, a planner that turns target scores and a total time into hours per subject, its input
 * checks and messages, and the route to recording hours when none exist. openPlan, row and message
 * are static and take their context as arguments so SubjectHourActivityTest can reuse them. Row
 * cells are read by position: subject, hours, score, efficiency, target, planned hours.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.LoginActions;

@RunWith(RobolectricTestRunner.class)
public class StudyPlanActivityTest extends AppSupport {

	/** The parent pays, logs in, and taps the 学习管理 tile on the home screen. */
	static StudyPlanActivity openPlan(AppSupport t, String phone, String password) {
		LoginActions.markPaid(t.server, phone);
		return t.openTile(phone, password, R.id.xxgl_layout, StudyPlanActivity.class);
	}

	/** The cells of the plan table's row for a subject (or 合计), as shown. */
	static String[] row(StudyPlanActivity plan, String subject) {
		// Rows are matched on their first cell's text, so the header row is never returned for a
		// subject name.
		LinearLayout table = (LinearLayout) plan.findViewById(R.id.plan_table);
		for (int i = 0; i < table.getChildCount(); i++) {
			LinearLayout row = (LinearLayout) table.getChildAt(i);
			if (subject.equals(((TextView) row.getChildAt(0)).getText().toString())) {
				String[] cells = new String[row.getChildCount()];
				for (int j = 0; j < cells.length; j++) {
					cells[j] = ((TextView) row.getChildAt(j)).getText().toString();
				}
				return cells;
			}
		}
		// A missing row fails the test and names the subject it looked for.
		throw new AssertionError("no row " + subject);
	}

	static String message(StudyPlanActivity plan) {
		TextView m = (TextView) plan.findViewById(R.id.plan_message);
		// A hidden message reads as null, which lets tests assertNull when nothing is wrong.
		return m.getVisibility() == View.VISIBLE ? m.getText().toString() : null;
	}

	private static void plan(StudyPlanActivity plan, String total, String... targets) {
		LinearLayout table = (LinearLayout) plan.findViewById(R.id.plan_table);
		for (int i = 0; i < targets.length; i++) {
			((EditText) ((LinearLayout) table.getChildAt(i + 1)).getChildAt(4)).setText(targets[i]);
		}
		((EditText) plan.findViewById(R.id.total_time)).setText(total);
		// send_subject runs the checks and the calculation together.
		plan.findViewById(R.id.send_subject).performClick();
	}

	@Test
	public void showsHoursScoresAndEfficiencyPerSubjectWithTotal() {
		StudyPlanActivity plan = openPlan(this, "13800000001", "123456");
		assertNull(message(plan));
		// hours: the average of the recorded weeks; score: the latest exam; efficiency: score per hour
		assertEquals("语文 5.5 83 15.09  ", String.join(" ", row(plan, "语文")));
		assertEquals("数学 5.5 86 15.64  ", String.join(" ", row(plan, "数学")));
		assertEquals("英语 4.5 78 17.33  ", String.join(" ", row(plan, "英语")));
		// 合计 adds the hours, 5.5 + 5.5 + 4.5 = 15.5, and shows 0 target and 0 planned hours before
		// a plan is made.
		assertEquals("合计 15.5   0 0", String.join(" ", row(plan, "合计")));
	}

	@Test
	public void plannedHoursReachTheTargetsAndAreKept() {
		StudyPlanActivity plan = openPlan(this, "13800000001", "123456");
		plan(plan, "20", "90", "95", "85");
		assertNull(message(plan));
		assertEquals("6.0", row(plan, "语文")[5]);
		assertEquals("6.1", row(plan, "数学")[5]);
		assertEquals("4.9", row(plan, "英语")[5]);
		// The targets total 90 + 95 + 85 = 270, and the planned 17.0 hours need not use all 20
		// available.
		assertEquals("270 17.0", row(plan, "合计")[4] + " " + row(plan, "合计")[5]);
		// One stored plan row per subject.
		assertEquals(3, server.store.where("plan", "student", "1001").size());

		// the next visit shows the kept plan beside the figures
		StudyPlanActivity again = Robolectric.buildActivity(StudyPlanActivity.class).setup().get();
		// A new activity with no intent extras shows the stored target and hours beside the
		// recomputed figures.
		assertEquals("数学 5.5 86 15.64 95 6.1", String.join(" ", row(again, "数学")));
	}

	@Test
	public void emptyOrNonNumericFieldsAreRefusedBeforeSending() {
		StudyPlanActivity plan = openPlan(this, "13800000001", "123456");
		plan(plan, "20", "", "95", "85");
		// Targets are checked before the total: here the empty 语文 target is named, and the next
		// call, with valid targets, reaches the total check.
		assertEquals("请输入语文的计划成绩",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		plan(plan, "abc", "90", "95", "85");
		assertEquals("请输入可用的总时间",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither refused input reached the server.
		assertTrue(server.store.where("plan", "student", "1001").isEmpty());
	}

	@Test
	public void badTargetsAndTooLittleTimeAreAnsweredWithTheirMessage() {
		StudyPlanActivity plan = openPlan(this, "13800000001", "123456");
		plan(plan, "20", "200", "95", "85");
		assertEquals("输入数据错误!", message(plan));
		plan(plan, "10", "90", "95", "85");
		assertEquals("无可行解!", message(plan));
		// A failed plan leaves the planned-hours cells empty.
		assertEquals("", row(plan, "数学")[5]);
		assertTrue(server.store.where("plan", "student", "1001").isEmpty());
	}

	@Test
	public void saysWhatIsMissingNoHoursThenNoScores() {
		StudyPlanActivity plan = openPlan(this, "13900000001", "654321");
		assertEquals("暂无学习时间，请先记录学习时间", message(plan));
		// With no hours the planner inputs are hidden.
		assertEquals(View.GONE, plan.findViewById(R.id.plan_input).getVisibility());

		// the parent records last week's hours from here, and back returns to the plan
		plan.findViewById(R.id.dis_teacher).performClick();
		Intent started = shadowOf(plan).getNextStartedActivity();
		// The extra is spelled "sutdy_plan", as the activities use it.
		assertEquals("sutdy_plan", started.getStringExtra("function"));
		// The plan screen finishes itself, so the way back is a new StudyPlanActivity started by
		// the hour screen.
		assertTrue(plan.isFinishing());
		SubjectHourActivity hours = Robolectric.buildActivity(SubjectHourActivity.class, started)
				.setup().get();
		SubjectHourActivityTest.hourField(hours, "语文").setText("3");
		hours.findViewById(R.id.dis_teacher).performClick();
		hours.findViewById(R.id.dis_back).performClick();
		started = shadowOf(hours).getNextStartedActivity();
		StudyPlanActivity back = Robolectric.buildActivity(StudyPlanActivity.class, started).setup().get();
		// Once hours are saved, the message moves on to the missing exam scores.
		assertEquals("暂无考试成绩，无法计算学习效率", message(back));
	}
}
