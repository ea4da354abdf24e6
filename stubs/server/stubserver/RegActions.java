/*
 * Part of the stand-in for the school's servers (see StubServer): registration: the student lookup, the school search, new students and passwords.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;

import java.util.Map;

public class RegActions {

	static void register(final StubServer s) {
		// the parent's password: set for a bound student without old_pwd; with old_pwd only when it matches
		s.on("updateStuInfoPwd.action", r -> {
			Map<String, String> parent = s.store.one("parent", "phone", r.p("loginname"), "student", r.p("stuid"));
			boolean ok = parent != null && !r.p("new_pwd").isEmpty()
					&& (r.p("old_pwd").isEmpty() || r.p("old_pwd").equals(parent.get("password")));
			if (ok) {
				parent.put("password", r.p("new_pwd"));
				parent.put("registered", "1");
			}
			return doc("result", el("pwdupdate", Boolean.toString(ok)));
		});
	}
}
