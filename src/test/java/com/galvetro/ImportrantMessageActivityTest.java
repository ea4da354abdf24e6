/*
 * Robolectric tests open ImportrantMessageActivity from the home screen's notice tile. They check
 * its newest-first list, the detail view with up and down stepping, and the placeholder row shown
 * when no notices are stored. Notices are put in local storage by GetData before the screen is
 * opened. Without that step the screen falls back to the placeholder.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvetro.model.GetData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImportrantMessageActivityTest extends AppSupport {

	/** Opens the screen from the home screen's 重要通知 tile. */
	private ImportrantMessageActivity openFromTile() {
		// The tile click starts the screen through MainActivity. The captured intent then builds
		// it with the same extras.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.important_notice).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ImportrantMessageActivity.class, intent).setup().get();
	}

	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.important_notice_item_title)).getText().toString();
	}

	private static void click(ListView list, int i) {
		// The main looper is not idled here, so the detail view must appear on the click itself.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
	}

	private static String text(ImportrantMessageActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void listNewestFirstOpensAndStepsThroughNotices() {
		storeLogin("13800000001", "123456");
		// the notices as the background service stores them
		new GetData(RuntimeEnvironment.getApplication()).getImportantMessageList("1001");
		ImportrantMessageActivity a = openFromTile();
		ListView list = a.findViewById(R.id.listView);
		assertEquals(3, list.getAdapter().getCount());
		// Row 0 is the newest notice and row 2 the oldest of the three.
		assertEquals("2025-03-17 07:45 校医室", row(list, 0));
		assertEquals("2025-03-03 08:30 教务处", row(list, 2));

		click(list, 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.important_notice_info).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.list_Layout).getVisibility());
		assertTrue(text(a, R.id.important_notice_info_message).startsWith("近期流感高发"));
		// On the first notice there is nothing above, so up is invisible while down is shown.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.important_info_up).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.important_info_down).getVisibility());

		a.findViewById(R.id.important_info_down).performClick();
		assertEquals("班主任", text(a, R.id.important_notice_info_title));
		assertEquals(View.VISIBLE, a.findViewById(R.id.important_info_up).getVisibility());
		a.findViewById(R.id.important_info_down).performClick();
		assertEquals("教务处", text(a, R.id.important_notice_info_title));
		// Down hides on the last notice, the one at row 2.
		assertEquals(View.INVISIBLE, a.findViewById(R.id.important_info_down).getVisibility());
		a.findViewById(R.id.important_info_up).performClick();
		assertEquals("班主任", text(a, R.id.important_notice_info_title));

		a.findViewById(R.id.dis_back).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.important_notice_info).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.list_Layout).getVisibility());
		// Back restores the list without losing its three rows.
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void noNoticesShowsPlaceholderThatOpensNothing() {
		storeLogin("13800000001", "123456");
		ImportrantMessageActivity a = openFromTile();
		ListView list = a.findViewById(R.id.listView);
		// With nothing stored, the adapter holds one placeholder row. Clicking it leaves the
		// detail view hidden.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("暂时没有信息", row(list, 0));
		click(list, 0);
		assertEquals(View.GONE, a.findViewById(R.id.important_notice_info).getVisibility());
	}
}
