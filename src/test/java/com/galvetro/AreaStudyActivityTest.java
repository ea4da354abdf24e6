/*
 * Drives the area-evaluation screen, opened from the home banner, and checks its standing text and
 * two-bar chart against the server's exams. The pickers are driven through the alert dialogs they
 * raise, and chart values are read straight from the chart view's dataset. Server data is altered
 * before opening to cover another grade and a failed exam list.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvetro.utils.StringUtil;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AreaStudyActivityTest extends AppSupport {

	/** The user taps the third banner page of the home screen. */
	private AreaStudyActivity open(String phone, String password) {
		storeLogin(phone, password);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewPager banner = (ViewPager) main.findViewById(R.id.vPager);
		((MainActivity.MyPagerAdapter) banner.getAdapter()).mListViews.get(2).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(AreaStudyActivity.class, started).setup().get();
	}

	private static String text(AreaStudyActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void choose(AreaStudyActivity a, int selector, String item) {
		a.findViewById(selector).performClick();
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The item is found by its text in the dialog's list, so the tests keep working if the
		// picker's order changes.
		d.clickOnItem(Arrays.asList(d.getItems()).indexOf(item));
	}

	/** The two charted bars: "title=value" each. */
	private static String bars(AreaStudyActivity a) {
		ViewGroup body = (ViewGroup) a.findViewById(R.id.containerBody);
		// Series 0 is the share at or above the score and series 1 the rest, drawn negative so the
		// two bars point in opposite directions.
		XYMultipleSeriesDataset data = ((ChartFactory.ChartView) body.getChildAt(0)).getDataset();
		return data.getSeriesAt(0).getTitle() + "=" + data.getSeriesAt(0).getY(0) + " "
				+ data.getSeriesAt(1).getTitle() + "=" + data.getSeriesAt(1).getY(0);
	}

	@Test
	public void bannerShowsStandingInTheAreaAndPickersChangeIt() {
		AreaStudyActivity a = open("13600000001", "123456");
		// 语文 88 among the grade's midterm scores of the 滨江区 schools: 88, 75, 93, 60, 70
		assertEquals("成绩水平鉴定", text(a, R.id.dis_title));
		assertEquals("4年级上学期期中", text(a, R.id.selece_score2));
		assertEquals("语文", text(a, R.id.select_subject2));
		assertEquals("此次考试孙小宇同学语文为88.0分，滨江区高于或等于此分数的学生比例为40.0%", text(a, R.id.appraise_text));
		assertEquals("高于88.0分40.0%=40.0 低于88.0分60.0%=-60.0", bars(a));

		choose(a, R.id.select_subject2, "数学");
		assertEquals("数学", text(a, R.id.select_subject2));
		assertEquals("此次考试孙小宇同学数学为92.0分，滨江区高于或等于此分数的学生比例为60.0%", text(a, R.id.appraise_text));

		// the final: 数学 80 against 90, below the mean
		choose(a, R.id.selece_score2, "4年级上学期期末");
		assertEquals("4年级上学期期末", text(a, R.id.selece_score2));
		// Below the mean, the text switches to the share at or below the score, yet the bars still
		// read 50.0 above and -50.0 below.
		assertEquals("此次考试孙小宇同学数学为80.0分，滨江区低于或等于此分数的学生比例为50.0%", text(a, R.id.appraise_text));
		assertEquals("高于80.0分50.0%=50.0 低于80.0分50.0%=-50.0", bars(a));
	}

	@Test
	public void registeredStudentChoosesAmongTheExamsEntered() {
		AreaStudyActivity a = open("13900000002", "654321");
		// A registered student's picker starts on the first exam entered. Switching exams changes
		// the score from 80.0 to 85.0 while the share stays 100.0%.
		assertEquals("初一年级上学期期末", text(a, R.id.selece_score2));
		assertEquals("此次考试林小敏同学语文为80.0分，天河区高于或等于此分数的学生比例为100.0%", text(a, R.id.appraise_text));
		choose(a, R.id.selece_score2, "初二年级上学期期末");
		assertEquals("此次考试林小敏同学语文为85.0分，天河区高于或等于此分数的学生比例为100.0%", text(a, R.id.appraise_text));
	}

	@Test
	public void registeredStudentWithoutScoresIsSentToScoreManagement() {
		AreaStudyActivity a = open("13900000001", "654321");
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("暂无考试成绩，请前往“成绩管理”功能录入考试成绩", shadowOf(d).getMessage().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the button click posted before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ScoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstJuniorGradeIsOfferedTheJuniorSubjects() {
		// 林小敏 stored in her first junior grade (初一, grade 6)
		server.store.one("student", "id", "2002").put("grade", "6");
		AreaStudyActivity a = open("13900000002", "654321");
		a.findViewById(R.id.select_subject2).performClick();
		assertEquals(Arrays.asList(StringUtil.area_study_subject3),
				Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
	}

	@Test
	public void failedExamListIsTakenAsNoExams() {
		// The exam-list handler answers null, and the screen must show the no-exam notice rather
		// than fail.
		server.on("getExamInfoByClientStudent.action", r -> null);
		open("13600000001", "123456");
		assertEquals("暂无考试信息", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
	}
}
