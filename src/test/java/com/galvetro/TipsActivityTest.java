/*
 * Checks the tips screen under Robolectric: after a stored login, a click on the fourth view in
 * MainActivity's pager adapter gives the intent that opens TipsActivity. Its list is checked
 * against the stub server's tips. Tapping row 1 swaps the list for a detail layout whose WebView
 * loads tip 2's page, and dis_back swaps them back.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest extends AppSupport {

	@Test
	public void bannerPageFourListsTipsAndOpensTheTappedPage() {
		storeLogin("13800000001", "123456");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ViewPager pager = main.findViewById(R.id.vPager);
		((MainActivity.MyPagerAdapter) pager.getAdapter()).mListViews.get(3).performClick();
		// Robolectric records started activities but does not launch them, so the intent is read
		// back here and handed to buildActivity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		TipsActivity a = Robolectric.buildActivity(TipsActivity.class, intent).setup().get();

		ListView list = a.findViewById(R.id.listView);
		assertEquals(3, list.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh row, and the same row is then passed
		// to performItemClick below.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(server.store.one("tip", "id", "2").get("title"),
				((TextView) row.findViewById(R.id.item_title)).getText().toString());

		list.performItemClick(row, 1, list.getAdapter().getItemId(1));
		assertEquals(View.VISIBLE, a.findViewById(R.id.tips_info_layout).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.list_layout).getVisibility());
		WebView web = a.findViewById(R.id.web);
		assertEquals(server.base + "tip.html?tipid=2", shadowOf(web).getLastLoadedUrl());

		a.findViewById(R.id.dis_back).performClick();
		assertEquals(View.GONE, a.findViewById(R.id.tips_info_layout).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.list_layout).getVisibility());
	}
}
