/*
 * Base class for the Robolectric screen tests. Each test gets a freshly started server before it
 * runs and a stopped one after, so stored data never leaks between tests. The helpers reproduce
 * what a real login leaves behind, drive the home screen to a chosen screen, and pump the main
 * looper while worker threads answer. storeLogin calls the login action, so it only works once the
 * server is up.
 */
package com.galvetro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.galvetro.model.GetData;
import com.galvetro.model.LoginInfo;
import com.galvetro.model.UserInfo;
import com.galvetro.model.dao.SqlDao;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stand-in school server for each test; helpers shared by the screens' tests. */
public abstract class AppSupport {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Stores the user_info row a login leaves, from the server's login answer. */
	protected UserInfo storeLogin(String phone, String password) {
		LoginInfo login = new GetData(RuntimeEnvironment.getApplication()).loginInfo(phone, password, "test");
		UserInfo u = new UserInfo();
		u.setLoginName(phone);
		u.setPassWord(password);
		u.setWebid(login.getStu_id());
		u.setStu_name(login.getStu_name());
		// Grade and state arrive as strings; a non-numeric answer throws NumberFormatException
		// here, before any row is stored.
		u.setStu_grade(Integer.parseInt(login.getStu_grade()));
		u.setStu_state(Integer.parseInt(login.getStu_state()));
		u.setF_id(login.getF_id());
		u.setStu_year(login.getStu_year());
		u.setDeposit(login.getDeposit());
		u.setStu_infoid(login.getStu_infoid());
		new SqlDao(RuntimeEnvironment.getApplication()).add("user_info", u);
		((TitleAndPhoneApp) RuntimeEnvironment.getApplication()).setPhone(login.getPhonecode());
		return u;
	}

	/** Logs the parent in, taps a home-screen tile and starts the screen the intent it sent names. */
	protected <T extends Activity> T openTile(String phone, String password, int tile, Class<T> screen) {
		storeLogin(phone, password);
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(tile).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// Checking the recorded intent first makes a wrong tile fail here with both class names
		// shown, instead of building the wrong screen from it.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(screen, started).setup().get();
	}

	/** Runs the main looper until the condition holds (worker threads may be answering). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling before each check lets callbacks that worker threads posted to the main
			// thread run. The loop polls every 20 ms and gives up after 10 s with an
			// AssertionError.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in 10 s");
			}
			Thread.sleep(20);
		}
	}
}
