/*
 * The start command (README "Start"), part of the stand-in host, not a test: Robolectric
 * launches LoadActivity against a freshly seeded StubServer with nothing stored, a seeded parent
 * logs in through the form, and the screen then shown is printed. Its name matches none of
 * surefire's test patterns, so `mvn test` runs it only when asked for with -Dtest=StartApp.
 */
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvetro.LoadActivity;
import com.galvetro.MainActivity;
import com.galvetro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer server = StubServer.start();
		try {
			System.out.println("Stub server at " + server.base);
			LoadActivity load = Robolectric.buildActivity(LoadActivity.class).setup().get();
			boolean form = load.findViewById(R.id.login_layout).getVisibility() == View.VISIBLE;
			System.out.println("LoadActivity: login form " + (form ? "shown" : "not shown")
					+ "; typing 13800000001 / 123456, tapping 登录");
			((EditText) load.findViewById(R.id.user_name)).setText("13800000001");
			((EditText) load.findViewById(R.id.user_passwd)).setText("123456");
			load.findViewById(R.id.loginButton).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(load).getNextStartedActivity();
			if (next == null) {
				throw new AssertionError("login did not open the home screen");
			}
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			System.out.println("Now shown: " + main.getClass().getSimpleName() + ", tiles:");
			int[] tiles = { R.id.important_notice_text, R.id.exchange_item_text, R.id.dqkb_text,
					R.id.cjcx_text, R.id.cjfx_text, R.id.xxgl_text, R.id.xxpg_text, R.id.czjl_text,
					R.id.jzjl_text, R.id.xtsz_text };
			StringBuilder sb = new StringBuilder();
			for (int id : tiles) {
				sb.append("  ").append(((TextView) main.findViewById(id)).getText());
			}
			System.out.println(sb);
		} finally {
			server.stop();
		}
	}
}
