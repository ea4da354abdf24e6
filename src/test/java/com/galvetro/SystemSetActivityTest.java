/*
 * Runs every FunctionActivityTest case on SystemSetActivity, which reads the same "function"
 * codes.
 */
package com.galvetro;

import android.app.Activity;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SystemSetActivity reads the same "function" codes as FunctionActivity: the same jobs, run on it. */
@RunWith(RobolectricTestRunner.class)
public class SystemSetActivityTest extends FunctionActivityTest {

	/**
	 * The inherited tests open whatever screen() returns.
	 */
	@Override
	protected Class<? extends Activity> screen() {
		return SystemSetActivity.class;
	}
}
