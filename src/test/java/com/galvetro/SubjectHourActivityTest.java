/*
 * Covers SubjectHourActivity, the form for last week's hours per subject: saving then updating a
 * week for a school-linked and a self-registered student, value checks, saving after the subjects
 * failed to load, and which year and week are stored. Its back button depends on the "function"
 * extra: "sutdy_plan" starts StudyPlanActivity again, while "m" only finishes. hourField finds
 * inputs by their label, and StudyPlanActivityTest reuses it.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SubjectHourActivityTest extends AppSupport {

	/** The hour field in the row that shows the subject's name. */
	static EditText hourField(View root, String subject) {
		// The search is depth-first and stops at the first ViewGroup of exactly two children: a
		// TextView with the subject's name, then an EditText.
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			if (g.getChildCount() == 2 && g.getChildAt(0) instanceof TextView
					&& subject.equals(((TextView) g.getChildAt(0)).getText().toString())
					&& g.getChildAt(1) instanceof EditText) {
				return (EditText) g.getChildAt(1);
			}
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText e = hourField(g.getChildAt(i), subject);
				if (e != null) {
					return e;
				}
			}
		}
		// Null means no such row; callers use the result directly, so a missing subject ends in a
		// NullPointerException.
		return null;
	}

	static EditText hourField(SubjectHourActivity a, String subject) {
		return hourField(a.getWindow().getDecorView(), subject);
	}

	private SubjectHourActivity open(String function) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubjectHourActivity.class);
		intent.putExtra("function", function);
		// setup runs create, start and resume, so the form is built before the test types into it.
		return Robolectric.buildActivity(SubjectHourActivity.class, intent).setup().get();
	}

	private String hours(String student, String subject) {
		Map<String, String> row = server.store.one("hours", "student", student, "subject", subject);
		// This returns null when the store has no row for that student and subject.
		return row == null ? null : row.get("hours");
	}

	@Test
	public void schoolFedStudentRecordsHoursAndThePlanCountsThem() {
		StudyPlanActivity plan = StudyPlanActivityTest.openPlan(this, "13800000001", "123456");
		plan.findViewById(R.id.dis_teacher).performClick();
		// The hour screen is built from the intent the plan screen recorded, so it keeps that
		// intent's "function" extra.
		SubjectHourActivity hours = Robolectric.buildActivity(SubjectHourActivity.class,
				shadowOf(plan).getNextStartedActivity()).setup().get();
		hourField(hours, "语文").setText("8");
		hourField(hours, "数学").setText("5");
		hours.findViewById(R.id.dis_teacher).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// The student already had 6 rows, and saving 语文 and 数学 adds one row each: 6 + 2 = 8.
		assertEquals(8, server.store.where("hours", "student", "1001").size());

		// a second save of the same week updates it
		hourField(hours, "数学").setText("6.5");
		hours.findViewById(R.id.dis_teacher).performClick();
		// Still 8: saving the same week updates its rows instead of adding new ones.
		assertEquals(8, server.store.where("hours", "student", "1001").size());

		hours.findViewById(R.id.dis_back).performClick();
		StudyPlanActivity back = Robolectric.buildActivity(StudyPlanActivity.class,
				shadowOf(hours).getNextStartedActivity()).setup().get();
		// 语文 (5 + 6 + 8) / 3, 数学 (6 + 5 + 6.5) / 3
		assertEquals("6.33", StudyPlanActivityTest.row(back, "语文")[1]);
		assertEquals("5.83", StudyPlanActivityTest.row(back, "数学")[1]);
	}

	@Test
	public void selfRegisteredStudentAddsThenReloadsAndUpdatesTheWeek() {
		storeLogin("13900000001", "654321");
		SubjectHourActivity first = open("m");
		hourField(first, "语文").setText("3");
		hourField(first, "数学").setText("2.5");
		first.findViewById(R.id.dis_teacher).performClick();
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", hours("2001", "语文"));

		SubjectHourActivity second = open("m");
		// A second open loads the week that was saved, so the 2.5 entered earlier shows again.
		assertEquals("2.5", hourField(second, "数学").getText().toString());
		hourField(second, "语文").setText("4");
		second.findViewById(R.id.dis_teacher).performClick();
		assertEquals("4", hours("2001", "语文"));
		// Two rows remain, so the new 语文 value replaced the old row.
		assertEquals(2, server.store.where("hours", "student", "2001").size());

		// opened from StudyActivity ("m"), back just closes
		second.findViewById(R.id.dis_back).performClick();
		assertTrue(second.isFinishing());
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void zeroAndTwoDecimalsAreRefused() {
		storeLogin("13900000001", "654321");
		SubjectHourActivity hours = open("m");
		hourField(hours, "语文").setText("0");
		hours.findViewById(R.id.dis_teacher).performClick();
		// Zero is refused before anything is sent.
		assertEquals("请输入大于0的正整数",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		hourField(hours, "语文").setText("1.25");
		hours.findViewById(R.id.dis_teacher).performClick();
		// Two decimal places are refused as well; one place is accepted, as with 2.5.
		assertEquals("小数点后面只能一位",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Neither refused value was stored.
		assertTrue(server.store.where("hours", "student", "2001").isEmpty());
	}

	@Test
	public void saveAfterTheSubjectsFailedToLoadSendsNothing() {
		storeLogin("13800000001", "123456");
		// The server property points at an address with no listener, so loading the subjects fails
		// when the screen opens.
		System.setProperty("galvetro.server", "http://127.0.0.1:1/");
		SubjectHourActivity hours = open("sutdy_plan");
		assertEquals("网络异常,请确认网络是否连接",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		hours.findViewById(R.id.dis_teacher).performClick();
		// No toast appears because the save sent nothing.
		assertNull(ShadowToast.getTextOfLatestToast());
		List<Map<String, String>> rows = server.store.where("hours", "student", "1001");
		// The 6 rows stored before are left unchanged.
		assertEquals(6, rows.size());
	}

	@Test
	public void lateDecemberDayOfWeekOneRecordsTheLastWeekOfItsOwnYear() {
		storeLogin("13900000001", "654321");
		// Monday 30 December 2024 is in week 1 of 2025; last week is week 52 of 2024
		try (MockedStatic<Calendar> today = Mockito.mockStatic(Calendar.class, Mockito.CALLS_REAL_METHODS)) {
			today.when(Calendar::getInstance).thenAnswer(i -> new GregorianCalendar(2024, Calendar.DECEMBER, 30, 12, 0));
			SubjectHourActivity hours = open("m");
			hourField(hours, "语文").setText("2");
			hours.findViewById(R.id.dis_teacher).performClick();
		}
		Map<String, String> row = server.store.one("hours", "student", "2001");
		// The stored year and week are strings, compared here as one joined value.
		assertEquals("2024 52", row.get("year") + " " + row.get("week"));
	}
}
