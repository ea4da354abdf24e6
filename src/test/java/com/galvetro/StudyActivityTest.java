/*
 * Drives StudyActivity under Robolectric against the stub server from AppSupport and checks its
 * four pager pages: learning effect (0), stability (1), progress charts (2) and appraisal (3).
 * Every test opens the screen through open, which marks the phone paid before the tile tap and
 * returns only once loading has filled page 1. Helpers reach each page through the pager adapter's
 * view list, read and answer the latest Robolectric dialog, and reduce achartengine datasets to
 * title-to-sum maps that can be compared with map.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.achartengine.ChartFactory;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import stubserver.LoginActions;

@RunWith(RobolectricTestRunner.class)
public class StudyActivityTest extends AppSupport {

	/** A paid parent logs in, taps 学习评价 on the home screen and the screen loads its four pages. */
	private StudyActivity open(String phone, String password) throws Exception {
		// Payment has to be marked before the tile is tapped; otherwise the tile shows the
		// paid-feature notice, as unpaidParentIsRefusedAtTile checks, and no StudyActivity starts.
		LoginActions.markPaid(server, phone);
		final StudyActivity a = openTile(phone, password, R.id.xxpg_layout, StudyActivity.class);
		// The stability page's grade label serves as the sign that the loads have finished, so
		// assertions on any page read loaded data.
		waitFor(() -> text(a, 1, R.id.selece_score4).length() > 0);
		return a;
	}

	/**
	 * Pages come from the adapter's mListViews by index, not from the pager's children, so a page
	 * can be read even when it is not the current item.
	 */
	private static View page(StudyActivity a, int index) {
		return ((StudyActivity.MyPagerAdapter) ((ViewPager) a.findViewById(R.id.vPager)).getAdapter()).mListViews
				.get(index);
	}

	private static String text(StudyActivity a, int page, int id) {
		// This fails with a ClassCastException if the id on that page is not a TextView.
		return ((TextView) page(a, page).findViewById(id)).getText().toString();
	}

	private static void click(StudyActivity a, int page, int id) {
		page(a, page).findViewById(id).performClick();
	}

	/** Picks the named entry of the latest single-choice dialog. */
	private static void choose(String item) {
		ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The item has to be one of the dialog's entries; the click runs the dialog's listener as
		// a real pick would.
		d.clickOnItem(Arrays.asList(d.getItems()).indexOf(item));
	}

	private static String message() {
		// The latest dialog of any kind is cast, so this fails if the newest dialog is not an
		// AlertDialog.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Each charted series' title with the sum of its values. */
	private static Map<String, Double> charted(StudyActivity a, int page, int container) {
		ViewGroup body = (ViewGroup) page(a, page).findViewById(container);
		// Child 0 of the container has to be the ChartView that the activity added.
		XYMultipleSeriesDataset data = ((ChartFactory.ChartView) body.getChildAt(0)).getDataset();
		Map<String, Double> out = new TreeMap<String, Double>();
		for (int i = 0; i < data.getSeriesCount(); i++) {
			XYSeries s = data.getSeriesAt(i);
			double sum = 0;
			for (int k = 0; k < s.getItemCount(); k++) {
				sum += s.getY(k);
			}
			// The sum is rounded to two decimals, e.g. -66.666… × 100 = -6666.6, rounded to -6667,
			// gives -66.67, so it matches the literals passed to map.
			out.put(s.getTitle(), Math.round(sum * 100) / 100.0);
		}
		return out;
	}

	private static Map<String, Double> map(Object... pairs) {
		// A TreeMap keeps the keys sorted so a failing assertEquals prints both maps in the same
		// order; equality itself does not depend on the order.
		Map<String, Double> m = new TreeMap<String, Double>();
		for (int i = 0; i < pairs.length; i += 2) {
			// Arguments alternate between title and number; Number lets int and double literals
			// mix, e.g. map("a", -4) stores -4.0.
			m.put((String) pairs[i], ((Number) pairs[i + 1]).doubleValue());
		}
		return m;
	}

	@Test
	public void unpaidParentIsRefusedAtTile() {
		// The login is stored without markPaid, so the account stays unpaid and MainActivity is
		// started directly.
		storeLogin("13800000001", "123456");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.xxpg_layout).performClick();
		assertEquals("该功能为收费功能，交费请联系02088886666", message());
		// The refusal happens before any navigation, so no activity is started.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void learningEffectPlacesSubjectsAndOffersHoursWhenPreviousExamHasNone() throws Exception {
		StudyActivity a = open("13800000001", "123456");
		// exam 14 against the hours of week 20: 语文 6 h 13.83/h, 数学 5 h 17.2/h, 英语 5 h 15.6/h
		assertEquals("4年级下学期期末", text(a, 0, R.id.selece_score));
		// Several subjects in one quadrant are joined by spaces with a trailing newline; a single
		// subject stands alone.
		assertEquals("数学 英语\n", text(a, 0, R.id.stu_qu1));
		assertEquals("语文", text(a, 0, R.id.stu_qu4));
		// An empty quadrant shows an empty string.
		assertEquals("", text(a, 0, R.id.stu_qu2));
		click(a, 0, R.id.stu_qu1);
		assertEquals("璞玉区，学习方法合理，学习效率高，但学习投入精力不足。学习成绩具有较大的提升空间。", message());

		// exam 13 against the hours of week 10: 英语 20.25/h in 4 h, 数学 14.17/h in 6 h
		click(a, 0, R.id.selece_score);
		// Picking an exam reloads page 0 against the hours recorded before it.
		choose("4年级下学期期中");
		assertEquals("英语", text(a, 0, R.id.stu_qu1));
		assertEquals("数学", text(a, 0, R.id.stu_qu4));
		// no hours were recorded before its previous exam (12): the parent is sent to record them
		click(a, 0, R.id.score_analysis_r);
		assertEquals("请输入学习时间", message());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the button posted, so the activity start is recorded
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(SubjectHourActivity.class.getName(), next.getComponent().getClassName());
		// With "m", SubjectHourActivity knows it came from here; its back button then only
		// finishes.
		assertEquals("m", next.getStringExtra("function"));
	}

	@Test
	public void previousExamViewAndExamPickerUseRecordedHours() throws Exception {
		// the parent recorded a week's hours between exams 11 and 12 (as SubjectHourActivity does)
		for (String[] h : new String[][] { { "语文", "5" }, { "数学", "6" }, { "英语", "5" } }) {
			// Store rows are column/value pairs; student 1001 is the account behind 13800000001.
			server.store.add("hours", "student", "1001", "year", "2024", "week", "48", "subject", h[0], "hours", h[1]);
		}
		StudyActivity a = open("13800000001", "123456");
		// score_analysis_w switches page 0 to compare with the previous exam.
		click(a, 0, R.id.score_analysis_w);
		// exam 14 against 13: 语文 and 英语 +1 h and less per hour, 数学 -1 h and more
		assertEquals("语文 英语\n", text(a, 0, R.id.stu_qu4));
		assertEquals("数学", text(a, 0, R.id.stu_qu1));
		click(a, 0, R.id.stu_qu1);
		assertEquals("学习专注度提高，学习方法有所改善，学习效率显著提高。", message());

		// score_analysis_l switches back before the picker, so exam 12 is placed against its own
		// averages.
		click(a, 0, R.id.score_analysis_l);
		click(a, 0, R.id.selece_score);
		choose("4年级上学期期末");
		// exam 12 against its own averages: 语文 18.6/h in 5 h, 数学 16.17/h in 6 h, 英语 15.8/h in 5 h
		assertEquals("4年级上学期期末", text(a, 0, R.id.selece_score));
		assertEquals("语文", text(a, 0, R.id.stu_qu1));
		assertEquals("数学", text(a, 0, R.id.stu_qu4));
		assertEquals("英语", text(a, 0, R.id.stu_qu3));
		assertEquals("", text(a, 0, R.id.y_down));

		// no hours were recorded before the first exam
		click(a, 0, R.id.selece_score);
		choose("4年级上学期期中");
		// An exam with no hours before it is refused with a dialog.
		assertEquals("无考试成绩", message());
		// After the refusal the previously chosen exam stays selected.
		assertEquals("4年级上学期期末", text(a, 0, R.id.selece_score));
	}

	@Test
	public void registeredStudentGradePickerReloadsLearningEffect() throws Exception {
		StudyActivity a = open("13900000002", "654321");
		assertEquals("初二年级", text(a, 0, R.id.selece_grade));
		assertEquals("上学期期末", text(a, 0, R.id.selece_score));
		assertEquals("英语", text(a, 0, R.id.stu_qu1));
		assertEquals("数学", text(a, 0, R.id.stu_qu4));
		assertEquals("语文", text(a, 0, R.id.y_down));
		click(a, 0, R.id.selece_grade);
		// Picking a grade reloads the learning effect for that grade's exams.
		choose("初一年级");
		assertEquals("初一年级", text(a, 0, R.id.selece_grade));
		assertEquals("语文 数学\n", text(a, 0, R.id.stu_qu1));
		assertEquals("英语", text(a, 0, R.id.stu_qu4));
		assertEquals("", text(a, 0, R.id.y_down));
	}

	@Test
	public void registeredStudentWithoutScoresIsSentToScoreManagement() throws Exception {
		StudyActivity a = open("13900000001", "654321");
		// This dialog shows while open, yet open still returns, because its wait is only on page
		// 1's grade label.
		assertEquals("没有考试成绩,请前往成绩管理录入考试成绩", message());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ScoreActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// Page 3 still loads its text for this account.
		assertEquals("学校未开通服务，无法查看该评价。", text(a, 3, R.id.appraise_text));
	}

	@Test
	public void stabilityComparesSubjectsWithClassAverageByGrade() throws Exception {
		StudyActivity a = open("13800000001", "123456");
		// mean gap to the class average over exams 11-14 (语文 9.63, 数学 7.56, 英语 1.56) against
		// its spread (4.29, 5.61, 4.14)
		assertEquals("四年级", text(a, 1, R.id.selece_score4));
		assertEquals("语文", text(a, 1, R.id.stu_qu1_4));
		assertEquals("数学", text(a, 1, R.id.stu_qu2_4));
		assertEquals("英语", text(a, 1, R.id.stu_qu3_4));
		click(a, 1, R.id.stu_qu1_4);
		assertEquals("学科成绩相对较好，且成绩相对稳定。", message());
		// a grade without exams leaves the figures in place
		click(a, 1, R.id.selece_score4);
		// A grade with no exams changes the label only.
		choose("二年级");
		assertEquals("二年级", text(a, 1, R.id.selece_score4));
		assertEquals("语文", text(a, 1, R.id.stu_qu1_4));
	}

	@Test
	public void progressChartsEachSubjectAgainstThePreviousExam() throws Exception {
		StudyActivity a = open("13800000001", "123456");
		assertEquals("4年级下学期期末", text(a, 2, R.id.score_time_name3));
		// Each series title joins the subject with its change to one decimal, and its values sum
		// to that change, e.g. "语文-4.0" sums to -4.
		assertEquals(map("语文-4.0", -4, "数学1.0", 1, "英语-3.0", -3), charted(a, 2, R.id.containerBody3));
		click(a, 2, R.id.selece_score3);
		choose("4年级上学期期末");
		assertEquals("4年级上学期期末", text(a, 2, R.id.score_time_name3));
		assertEquals(map("语文3.0", 3, "数学9.0", 9, "英语-10.0", -10), charted(a, 2, R.id.containerBody3));
	}

	@Test
	public void appraisalShowsClassStandingAndProgress() throws Exception {
		StudyActivity a = open("13800000001", "123456");
		assertEquals("4年级下学期期末", text(a, 3, R.id.selece_score2));
		// The progress chart shows whenever there is an earlier exam in the year.
		assertEquals(View.VISIBLE, page(a, 3).findViewById(R.id.containerBody_1).getVisibility());

		click(a, 3, R.id.selece_score2);
		choose("4年级上学期期末");
		click(a, 3, R.id.select_subject2);
		choose("数学");
		// 数学 97 in a class of 97, 75, 65, 92; progress since exam 11: +9 against 0, +2, +11
		assertEquals("数学", text(a, 3, R.id.select_subject2));
		assertEquals("此次考试张小明同学数学为97.0分，班级高于或等于此分数的学生比例为25%进步幅度低于张小明同学的比例为66.67%",
				text(a, 3, R.id.appraise_text));
		// The share at or above the score is charted positive and the share below negative: 25 and
		// -75.
		assertEquals(map("高于97.0分25%", 25, "低于97.0分75%", -75), charted(a, 3, R.id.containerBody));
		// Titles round to whole percent (33%) while the charted values keep two decimals (33.33).
		assertEquals(map("进步更高33%，", 33.33, "进步更低67%", -66.67), charted(a, 3, R.id.containerBody_1));

		// the first exam of the year has nothing to progress from
		click(a, 3, R.id.selece_score2);
		choose("4年级上学期期中");
		// The progress chart is hidden, not emptied, for the first exam.
		assertEquals(View.GONE, page(a, 3).findViewById(R.id.containerBody_1).getVisibility());
	}

	@Test
	public void failedRequestsAreTakenAsNoScores() throws Exception {
		// the appraisal requests fail from the start (the server answers nothing)
		server.on("appraise.action", r -> null);
		StudyActivity a = open("13800000001", "123456");
		click(a, 3, R.id.selece_score2);
		choose("4年级上学期期末");
		// A failed appraisal request is reported the same way as an exam without scores.
		assertEquals("无考试成绩", message());

		// From here on the purpose request fails as well, so page 0's exam picker hits the same
		// path.
		server.on("getPurpose.action", r -> null);
		click(a, 0, R.id.selece_score);
		choose("4年级下学期期中");
		assertEquals("无考试成绩", message());
		// The refused pick leaves the earlier selection in place.
		assertEquals("4年级下学期期末", text(a, 0, R.id.selece_score));
	}
}
