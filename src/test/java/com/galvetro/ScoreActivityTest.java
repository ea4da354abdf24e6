/*
 * Robolectric tests drive ScoreActivity's score viewer and entry form against the stub server that
 * AppSupport provides through server, storeLogin and openTile. The helpers read page views from
 * the ViewPager adapter and map each visible subject row to its score text. stored() reads what
 * the stub server's score table holds for one exam id, so a test can compare what the screen shows
 * with what was saved. Dialog and toast shadows capture pickers and messages, and the main looper
 * is idled after clicks so posted work has run before any assertion.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvetro.model.server.SocietyServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import stubserver.LoginActions;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest extends AppSupport {

	/**
	 * SUBJECTS and SCORES are parallel: index j names the subject label and the score cell of the
	 * same row on every page, so both arrays must keep the same length and order.
	 */
	private static final int[] SUBJECTS = { R.id.subject_1, R.id.subject_2, R.id.subject_3, R.id.subject_4,
			R.id.subject_5, R.id.subject_6, R.id.subject_7, R.id.subject_8, R.id.subject_9 };
	private static final int[] SCORES = { R.id.score_1, R.id.score_2, R.id.score_3, R.id.score_4, R.id.score_5,
			R.id.score_6, R.id.score_7, R.id.score_8, R.id.score_9 };

	/** Logs in, taps the score tile and starts the intent the home screen sent. */
	private ScoreActivity open(String phone, String password) {
		// The returned activity is already set up, so its pages are filled by the time a test
		// starts asserting.
		return openTile(phone, password, R.id.cjcx_layout, ScoreActivity.class);
	}

	private static View page(ScoreActivity a, int i) {
		// Reads the adapter's mListViews rather than the ViewPager's children, so index i follows
		// the adapter's page order: page 0 holds the account's own scores, and pages 1 and 2 hold
		// the class and grade values the first test checks.
		return ((ScoreActivity.MyPagerAdapter) ((ViewPager) a.findViewById(R.id.vPager)).getAdapter())
				.mListViews.get(i);
	}

	/** The shown rows of a page: subject to the text of its score cell. */
	private static Map<String, String> rows(View page) {
		Map<String, String> out = new HashMap<String, String>();
		for (int j = 0; j < SUBJECTS.length; j++) {
			TextView subject = (TextView) page.findViewById(SUBJECTS[j]);
			// Visibility is tested on the row's parent, because a hidden row keeps its old label
			// text; without this check, a subject from a previously shown exam would still be
			// counted.
			if (((View) subject.getParent()).getVisibility() == View.VISIBLE) {
				// If two rows carried the same subject label, the later row's score would
				// overwrite the earlier one in the map.
				out.put(subject.getText().toString(), ((TextView) page.findViewById(SCORES[j])).getText().toString());
			}
		}
		return out;
	}

	private static void pickInDialog(int index) {
		// Acts on the most recent AlertDialog, so this must follow the click that opened the
		// picker; idling the looper lets the activity reload its pages before the test asserts.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the entry form's score field of a subject (by its row) and taps 保存. */
	private static void save(ScoreActivity a, int row, String value) {
		((EditText) page(a, 0).findViewById(SCORES[row])).setText(value);
		// The same dis_teacher button opens the entry form and, pressed again, saves it, so save()
		// expects the form to be open already.
		a.findViewById(R.id.dis_teacher).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String latestMessage() {
		// Returns the message of the last dialog of any kind, so if a step shows no new dialog,
		// the older message is returned again.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	private Map<String, String> stored(String exam) {
		Map<String, String> out = new HashMap<String, String>();
		// Each row of the exam keeps its subject as key; a repeated subject keeps only the last
		// row read.
		for (Map<String, String> r : server.store.where("score", "exam", exam)) {
			out.put(r.get("subject"), r.get("score"));
		}
		return out;
	}

	@Test
	public void boundStudentSeesOwnClassAndGradeScoresOfPickedExam() {
		ScoreActivity a = open("13800000001", "123456");
		assertEquals("4年级下学期期末", ((TextView) a.findViewById(R.id.selece_score)).getText().toString());
		// For this bound student the grade picker is hidden and the exam defaults to the latest
		// one.
		assertEquals(View.GONE, a.findViewById(R.id.selece_grade).getVisibility());
		Map<String, String> own = rows(page(a, 0));
		// Three rows are visible, so six of the nine rows are hidden for this exam.
		assertEquals(3, own.size());
		assertEquals("83.0", own.get("语文"));
		assertEquals("86.0", own.get("数学"));
		assertEquals("79.8", rows(page(a, 1)).get("语文"));
		assertEquals("84.8", rows(page(a, 2)).get("数学"));
		a.findViewById(R.id.selece_score).performClick();
		// The exam picker lists exams oldest first, so index 0 picks the earliest exam.
		pickInDialog(0);
		assertEquals("4年级上学期期中", ((TextView) a.findViewById(R.id.selece_score)).getText().toString());
		assertEquals("89.0", rows(page(a, 0)).get("英语"));
		assertEquals("81.3", rows(page(a, 2)).get("英语"));
	}

	@Test
	public void parentEntersScoresAndRefusedValuesKeepTheUpdate() {
		ScoreActivity a = open("13900000001", "654321");
		// A parent account starts on its own exam and grade labels, with no year prefix.
		assertEquals("上学期期中", ((TextView) a.findViewById(R.id.selece_score)).getText().toString());
		assertEquals("初二年级", ((TextView) a.findViewById(R.id.selece_grade)).getText().toString());
		a.findViewById(R.id.dis_teacher).performClick();
		assertEquals("成绩录入", ((TextView) a.findViewById(R.id.dis_title)).getText().toString());
		assertEquals("地理", ((TextView) page(a, 0).findViewById(R.id.subject_9)).getText().toString());
		((EditText) page(a, 0).findViewById(R.id.score_1)).setText("95");
		// The 语文 cell was filled before this call, so one save sends both 95 and 88.5; the blank
		// 数学 row is not stored, as the two-entry map at the end of the test shows.
		save(a, 2, "88.5");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals("88.5", stored("s2001g7e1").get("英语"));
		assertEquals("95", stored("s2001g7e1").get("语文"));
		assertEquals("88.5", rows(page(a, 0)).get("英语"));
		// editing again: each subject's row holds its own score, 数学 left blank stays empty
		a.findViewById(R.id.dis_teacher).performClick();
		assertEquals("", ((EditText) page(a, 0).findViewById(R.id.score_2)).getText().toString());
		assertEquals("88.5", ((EditText) page(a, 0).findViewById(R.id.score_3)).getText().toString());
		// above 150, two decimals, then a lone point: refused with their messages, nothing sent
		save(a, 0, "151");
		// Each refused value shows its own dialog, which latestMessage reads right after the save.
		assertEquals("分数不符合规则\n请输入大于等于0小于等于150的分数", latestMessage());
		save(a, 0, "90.25");
		assertEquals("分数的小数点后面只能一位", latestMessage());
		save(a, 0, ".");
		assertEquals("分数不符合规则\n请输入大于等于0小于等于150的分数", latestMessage());
		// After three refused saves, the stored 语文 score is unchanged.
		assertEquals("95", stored("s2001g7e1").get("语文"));
		// the corrected save still updates the loaded scores
		ShadowToast.reset();
		save(a, 0, "90");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		// A TreeMap sorts the keys, so the string does not depend on HashMap order; 语文 was
		// replaced in place rather than added a second time.
		assertEquals("{英语=88.5, 语文=90}", new TreeMap<String, String>(stored("s2001g7e1")).toString());
	}

	@Test
	public void enteredScoresAreReadByAreaAppraisalAndStudyEvaluation() throws Exception {
		// The parent account is marked paid on the stub server before login, and the area and
		// study screens below are reached from this account.
		LoginActions.markPaid(server, "13900000001");
		ScoreActivity a = open("13900000001", "654321");
		a.findViewById(R.id.dis_teacher).performClick();
		((EditText) page(a, 0).findViewById(R.id.score_1)).setText("90");
		((EditText) page(a, 0).findViewById(R.id.score_2)).setText("50");
		// Row 2 is 英语, so this save stores 90, 50 and 120 for 语文, 数学 and 英语.
		save(a, 2, "120");
		// banner page 3: 语文 90, the only entry of 初二 上学期期中 in 天河区
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		((MainActivity.MyPagerAdapter) ((ViewPager) main.findViewById(R.id.vPager)).getAdapter()).mListViews.get(2)
				.performClick();
		AreaStudyActivity area = Robolectric.buildActivity(AreaStudyActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The 100.0% share follows from 90 being the only entry for that exam and area, so every
		// student counted scores at or above it.
		assertEquals("此次考试陈小华同学语文为90.0分，天河区高于或等于此分数的学生比例为100.0%",
				((TextView) area.findViewById(R.id.appraise_text)).getText().toString());
		// 学习评价 with a week's hours (as SubjectHourActivity records them): 语文 30/h in 3 h,
		// 数学 10/h in 5 h, 英语 20/h (the average) in 6 h
		for (String[] h : new String[][] { { "语文", "3" }, { "数学", "5" }, { "英语", "6" } }) {
			// Rates come from score divided by hours: 90/3 = 30, 50/5 = 10, 120/6 = 20, and the
			// mean (30+10+20)/3 = 20 is 英语's rate.
			server.store.add("hours", "student", "2001", "year", "2020", "week", "1", "subject", h[0], "hours", h[1]);
		}
		main.findViewById(R.id.xxpg_layout).performClick();
		StudyActivity study = Robolectric.buildActivity(StudyActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		View effect = ((StudyActivity.MyPagerAdapter) ((ViewPager) study.findViewById(R.id.vPager)).getAdapter())
				.mListViews.get(0);
		// 语文 (the highest rate) is placed in stu_qu1, 数学 (the lowest) in stu_qu4, and 英语 (equal to
		// the mean) on x_right.
		assertEquals("语文", ((TextView) effect.findViewById(R.id.stu_qu1)).getText().toString());
		assertEquals("数学", ((TextView) effect.findViewById(R.id.stu_qu4)).getText().toString());
		assertEquals("英语", ((TextView) effect.findViewById(R.id.x_right)).getText().toString());
		effect.findViewById(R.id.x_right).performClick();
		assertEquals("学习态度好，学习效率须进一步提高，改进学习方法。", latestMessage());
	}

	@Test
	public void parentSeesScoresEnteredBeforeAndPicksExamAndGrade() {
		storeLogin("13900000001", "654321");
		// storeLogin saves the credentials directly, and SocietyServer records results without
		// going through the entry form.
		SocietyServer society = new SocietyServer(RuntimeEnvironment.getApplication());
		// Scores and subjects are paired by position, so 92 goes to 语文 and 81 to 数学.
		society.addStuResult("92,81", "语文,数学", "2001", "6", "2", "2025-01-30", true);
		society.addStuResult("88", "语文", "2001", "6", "1", "2024-11-15", true);
		// Built directly rather than from the tile, so the activity loads the results entered just
		// above.
		ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		// The grade and exam both default to those of the latest entered result.
		assertEquals("初一年级", ((TextView) a.findViewById(R.id.selece_grade)).getText().toString());
		assertEquals("上学期期末", ((TextView) a.findViewById(R.id.selece_score)).getText().toString());
		assertEquals("81.0", rows(page(a, 0)).get("数学"));
		// an exam of fewer subjects: the previous exam's 数学 row goes
		a.findViewById(R.id.selece_score).performClick();
		pickInDialog(0);
		// The earlier exam has only 语文, so the 数学 row is hidden rather than keeping 81.0.
		assertEquals("{语文=88.0}", rows(page(a, 0)).toString());
		// a grade picked while entering scores shows that grade's scores, and no save of the form
		a.findViewById(R.id.dis_teacher).performClick();
		a.findViewById(R.id.selece_grade).performClick();
		pickInDialog(1);
		assertEquals("初二年级", ((TextView) a.findViewById(R.id.selece_grade)).getText().toString());
		// The picked grade has no results, so no rows are visible; the button label returning to
		// edit shows the form was left without saving.
		assertTrue(rows(page(a, 0)).isEmpty());
		assertEquals(" 编 辑", ((TextView) a.findViewById(R.id.dis_teacher)).getText().toString());
	}

	@Test
	public void examListNotReceivedLeavesExamPickerClosed() {
		storeLogin("13800000001", "123456");
		// Stopping the stub server makes the exam list request fail while the activity is being
		// built.
		server.stop();
		ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("暂无考试信息", latestMessage());
		notice.cancel();
		a.findViewById(R.id.selece_score).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No new dialog was shown, so the picker stayed closed and the notice is still the latest
		// dialog.
		assertEquals(notice, ShadowDialog.getLatestDialog());
	}
}
