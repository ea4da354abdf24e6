/*
 * Robolectric tests check MainActivity's home screen for a stored user. They cover the tile
 * labels, the four-page banner, the extras the timetable tile sends to TableActivity, and the
 * banner timer's thread ending once the activity is destroyed.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppSupport {

	@Test
	public void showsTilesAndBannerForStoredUser() {
		storeLogin("13800000001", "123456");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals("重要通知", ((TextView) main.findViewById(R.id.important_notice_text)).getText().toString());
		assertEquals("系统设置", ((TextView) main.findViewById(R.id.xtsz_text)).getText().toString());
		assertEquals(4, ((ViewPager) main.findViewById(R.id.vPager)).getAdapter().getCount());
	}

	@Test
	public void timetableTapStartsTableActivityWithStudent() {
		storeLogin("13800000001", "123456");
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.dqkb_layout).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(TableActivity.class.getName(), started.getComponent().getClassName());
		// The student's web id reaches TableActivity as an int extra. A missing extra would show
		// the default 0, and a missing state -1.
		assertEquals(1001, started.getIntExtra("webid", 0));
		assertEquals(3, started.getIntExtra("grade", 0));
		assertEquals(1, started.getIntExtra("state", -1));
		assertTrue(started.hasExtra("function"));
	}

	private static Set<Thread> timerThreads() {
		Set<Thread> out = new HashSet<Thread>();
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// java.util.Timer names its threads "Timer-" followed by a number, so the prefix picks
			// them out.
			if (t.getName().startsWith("Timer-")) {
				out.add(t);
			}
		}
		return out;
	}

	@Test
	public void bannerTimerStopsWhenScreenIsDestroyed() throws Exception {
		storeLogin("13800000001", "123456");
		// Timer threads alive before setup are taken off, so only threads the activity started are
		// counted.
		Set<Thread> before = timerThreads();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Set<Thread> started = timerThreads();
		started.removeAll(before);
		assertEquals(1, started.size());
		main.destroy();
		for (Thread t : started) {
			// join waits up to two seconds for the thread to end after destroy.
			t.join(2000);
			assertFalse(t.isAlive());
		}
	}
}
