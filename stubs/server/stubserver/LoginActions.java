/*
 * Part of the stand-in for the school's servers (see StubServer): login, the version check and
 * the parents' payment state.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;

import java.util.Map;

public class LoginActions {

	static void register(final StubServer s) {
		s.on("clientLogin.action", new StubServer.Action() {
			public Object answer(StubServer.Request r) {
				Map<String, String> parent = s.store.one("parent", "phone", r.p("loginname"),
						"registered", "1");
				if (parent == null || !parent.get("password").equals(r.p("password"))) {
					return doc("login", el("flag", "0"));
				}
				Map<String, String> stu = s.store.one("student", "id", parent.get("student"));
				Map<String, String> school = s.store.one("school", "id", stu.get("school"));
				return doc("login", el("flag", "1") + el("stu_id", stu.get("id"))
						+ el("stu_name", stu.get("name")) + el("stu_grade", stu.get("grade"))
						+ el("user_flag", stu.get("flag")) + el("status", parent.get("paid"))
						+ el("stu_year", stu.get("year")) + el("phonecode", school.get("phone"))
						+ el("deposit", stu.get("deposit")) + el("stu_infoid", stu.get("infoid")));
			}
		});
		s.on("validateVersion.action", new StubServer.Action() {
			public Object answer(StubServer.Request r) {
				String newest = s.store.one("version").get("num");
				if (newest.equals(r.p("ver_num"))) {
					return doc("version", el("flag", "versionok"));
				}
				return doc("version", el("flag", "versionfaile")
						+ el("path", s.base + "galvetro-" + newest + ".apk"));
			}
		});
	}

	/** What the school's staff do when a parent pays: the login then answers status 1. */
	public static void markPaid(StubServer s, String phone) {
		s.store.one("parent", "phone", phone).put("paid", "1");
	}

	/** What the school's staff do when they publish a newer build: the version check then names it. */
	public static void publishVersion(StubServer s, String num) {
		s.store.one("version").put("num", num);
	}
}
