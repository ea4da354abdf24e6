/*
 * Robolectric tests check ScoreAnalysisActivity's three pages of AChartEngine charts. Page 0 shows
 * a pie of one exam's subjects, which a button swaps for stacked bars. Page 1 shows a line of one
 * subject across exams, and page 2 shows grouped bars of the scores beside class averages. The
 * helpers take the first child ChartView out of a page container and turn its dataset into sorted
 * maps or lists of y values; pick() opens a picker and chooses an entry by its text. Tests cover a
 * bound student whose scores come from the stub server, a parent with entered scores, and the
 * notices shown when data is missing.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvetro.model.server.SocietyServer;

import org.achartengine.ChartFactory.ChartView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class ScoreAnalysisActivityTest extends AppSupport {

	/** Logs in, taps the analysis tile and starts the intent the home screen sent. */
	private ScoreAnalysisActivity open(String phone, String password) {
		// The returned activity is already set up, so its charts are drawn before the test
		// inspects them.
		return openTile(phone, password, R.id.cjfx_layout, ScoreAnalysisActivity.class);
	}

	private static View page(ScoreAnalysisActivity a, int i) {
		// Reads the adapter's own page list, so the index follows the adapter's page order.
		return ((ScoreAnalysisActivity.MyPagerAdapter) ((ViewPager) a.findViewById(R.id.vPager)).getAdapter())
				.mListViews.get(i);
	}

	private static ChartView chart(ScoreAnalysisActivity a, int page, int container) {
		// Tests read child 0 again after each pick and see new data, so a redraw leaves the
		// current chart at index 0 of the container.
		return (ChartView) ((LinearLayout) page(a, page).findViewById(container)).getChildAt(0);
	}

	/** The pie's slices: subject (label without its percentage) to value. */
	private static TreeMap<String, Double> slices(ChartView pie) {
		TreeMap<String, Double> out = new TreeMap<String, Double>();
		CategorySeries s = pie.getCategorySeries();
		for (int i = 0; i < s.getItemCount(); i++) {
			// Pie labels end with a percentage, which the regex strips so keys are plain subject
			// names; the TreeMap keeps key order stable for the string comparison.
			out.put(s.getCategory(i).replaceAll("\\d+%$", ""), s.getValue(i));
		}
		return out;
	}

	private static List<Double> ys(XYSeries s) {
		List<Double> out = new ArrayList<Double>();
		for (int i = 0; i < s.getItemCount(); i++) {
			// Values come out in series order, which for the trend line is exam order, oldest
			// first.
			out.add(s.getY(i));
		}
		return out;
	}

	/** Taps a picker and chooses the named entry; returns the picker's entries. */
	private static List<CharSequence> pick(View picker, String entry) {
		picker.performClick();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		List<CharSequence> items = Arrays.asList(shadowOf(d).getItems());
		// The entry is chosen by text, so tests do not depend on its position; the full list is
		// returned so a caller can check the order.
		shadowOf(d).clickOnItem(items.indexOf(entry));
		shadowOf(Looper.getMainLooper()).idle();
		return items;
	}

	@Test
	public void boundStudentChartsLatestExamTrendAndAverages() {
		ScoreAnalysisActivity a = open("13800000001", "123456");
		ChartView pie = chart(a, 0, R.id.containerBody);
		assertEquals("pie", pie.getChartType());
		// The pie shows the latest exam by default.
		assertEquals("{数学=86.0, 英语=78.0, 语文=83.0}", slices(pie).toString());
		// This button replaces the pie in the same container with a stacked bar chart of three
		// series.
		page(a, 0).findViewById(R.id.score_analysis_r).performClick();
		ChartView bars = chart(a, 0, R.id.containerBody);
		assertEquals(BarChart.Type.STACKED, bars.getBarType());
		assertEquals(3, bars.getDataset().getSeriesCount());
		// page 2: 数学 across the four exams
		ChartView line = chart(a, 1, R.id.containerBody2);
		assertEquals("line", line.getChartType());
		// The last value, 86, matches 数学 in the latest-exam pie, consistent with oldest-first
		// order.
		assertEquals(Arrays.asList(88.0, 97.0, 85.0, 86.0), ys(line.getDataset().getSeriesAt(0)));
		// page 3: score, class and grade averages side by side
		ChartView grouped = chart(a, 2, R.id.containerBody3);
		assertEquals(BarChart.Type.DEFAULT, grouped.getBarType());
		assertEquals("班级平均分", grouped.getDataset().getSeriesAt(1).getTitle());
		// Series 0 holds the student's scores and series 1 the class averages.
		assertEquals(Arrays.asList(79.8, 84.8, 81.8), ys(grouped.getDataset().getSeriesAt(1)));
	}

	@Test
	public void boundStudentPickersChangeWhatIsCharted() {
		ScoreAnalysisActivity a = open("13800000001", "123456");
		// The returned list shows the exam picker ordered oldest first.
		List<CharSequence> exams = pick(page(a, 0).findViewById(R.id.selece_score), "4年级上学期期中");
		assertEquals("[4年级上学期期中, 4年级上学期期末, 4年级下学期期中, 4年级下学期期末]", exams.toString());
		assertEquals("{数学=88.0, 英语=89.0, 语文=90.0}", slices(chart(a, 0, R.id.containerBody)).toString());
		pick(page(a, 1).findViewById(R.id.select_subject), "语文");
		assertEquals("语文", ((TextView) page(a, 1).findViewById(R.id.select_subject)).getText().toString());
		// The final 83 equals 语文 in the latest exam's pie, so the line again ends at the latest
		// exam.
		assertEquals(Arrays.asList(90.0, 93.0, 87.0, 83.0),
				ys(chart(a, 1, R.id.containerBody2).getDataset().getSeriesAt(0)));
		pick(page(a, 2).findViewById(R.id.selece_score3), "4年级下学期期中");
		assertEquals(Arrays.asList(87.0, 85.0, 81.0),
				ys(chart(a, 2, R.id.containerBody3).getDataset().getSeriesAt(0)));
	}

	@Test
	public void parentChartsEnteredScores() {
		storeLogin("13900000001", "654321");
		SocietyServer society = new SocietyServer(RuntimeEnvironment.getApplication());
		// Two exams are entered for one grade; the second, later one becomes the default.
		society.addStuResult("95,88", "语文,数学", "2001", "7", "1", "2024-11-15", true);
		society.addStuResult("90,92", "语文,数学", "2001", "7", "2", "2025-01-30", true);
		ScoreAnalysisActivity a = Robolectric.buildActivity(ScoreAnalysisActivity.class).setup().get();
		assertEquals("上学期期末", ((TextView) page(a, 0).findViewById(R.id.score_time_name)).getText().toString());
		assertEquals("{数学=92.0, 语文=90.0}", slices(chart(a, 0, R.id.containerBody)).toString());
		// The trend line defaults to 数学 here as well, moving from 88 to 92 across the two exams.
		assertEquals(Arrays.asList(88.0, 92.0), ys(chart(a, 1, R.id.containerBody2).getDataset().getSeriesAt(0)));
		// On this screen dis_teacher carries the grade label rather than a button caption.
		assertEquals("初二年级", ((TextView) a.findViewById(R.id.dis_teacher)).getText().toString());
		pick(page(a, 2).findViewById(R.id.selece_score3), "上学期期中");
		// Picking the earlier exam redraws page 2 with that exam's scores in series 0.
		assertEquals(Arrays.asList(95.0, 88.0), ys(chart(a, 2, R.id.containerBody3).getDataset().getSeriesAt(0)));
	}

	@Test
	public void parentWithoutScoresIsOfferedScoreEntry() {
		ScoreAnalysisActivity a = open("13900000001", "654321");
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The positive button starts ScoreActivity and finishes this screen, so the parent goes
		// straight to score entry.
		assertEquals("暂无考试成绩，请前往“成绩管理”功能录入考试成绩", shadowOf(d).getMessage().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ScoreActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void boundStudentWithoutPublishedScoresGetsNoticeAndNoChart() {
		ScoreAnalysisActivity a = open("13800000009", "123456");
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("暂无考试成绩", shadowOf(d).getMessage().toString());
		// No scores means page 2's container never receives a chart.
		assertEquals(0, ((LinearLayout) page(a, 2).findViewById(R.id.containerBody3)).getChildCount());
	}

	@Test
	public void examListNotReceivedLeavesPage3PickerClosed() {
		storeLogin("13800000001", "123456");
		// With the stub server stopped, the exam list request fails during setup.
		server.stop();
		ScoreAnalysisActivity a = Robolectric.buildActivity(ScoreAnalysisActivity.class).setup().get();
		AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("暂无考试信息", shadowOf(notice).getMessage().toString());
		notice.cancel();
		page(a, 2).findViewById(R.id.selece_score3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// No newer dialog appeared, so the page-3 exam picker stayed closed.
		assertEquals(notice, ShadowDialog.getLatestDialog());
	}
}
