/*
 * Part of the stand-in for the school's servers (see StubServer): registration: the student lookup, the school search, new students and passwords.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RegActions {

	/** Schools per page of getSchoolname.action (the app's list shows ten, then its footer). */
	static final int PAGE = 10;
	/** The app's school-type codes 0, 1, 2 name these school types. */
	static final String[] TYPES = { "小学", "初中", "完中" };
	/** The app's grade codes 0 to 8 name these grades (class names begin with them). */
	static final String[] GRADES = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三" };

	static void register(final StubServer s) {
		// the phone's parent: 0 bound to a student but not registered yet, 1 unknown, 2 registered
		s.on("register.action", r -> {
			String phone = r.p("num");
			if (s.store.one("parent", "phone", phone, "registered", "1") != null) {
				return doc("register", el("flag", "2"));
			}
			Map<String, String> parent = s.store.one("parent", "phone", phone);
			if (parent == null) {
				return doc("register", el("flag", "1"));
			}
			Map<String, String> stu = s.store.one("student", "id", parent.get("student"));
			Map<String, String> school = s.store.one("school", "id", stu.get("school"));
			String cls = s.store.one("class", "id", stu.get("class")).get("name");
			return doc("register", el("flag", "0") + el("stu_id", stu.get("id"))
					+ el("stu_name", stu.get("name")) + el("stu_school", school.get("name"))
					+ el("stu_grade", cls.replaceAll("\\d+班$", ""))
					+ el("stu_class", cls.replaceAll("^\\D*(\\d+)班$", "$1"))
					+ el("area", school.get("province") + school.get("city") + school.get("county"))
					+ el("stu_year", stu.get("year")));
		});
		// without old_pwd: the first password of a bound parent; with it: a change when it matches
		s.on("updateStuInfoPwd.action", r -> {
			Map<String, String> parent = s.store.one("parent", "phone", r.p("loginname"), "student", r.p("stuid"));
			boolean ok;
			if (parent == null) {
				ok = false;
			} else if (r.p("old_pwd").isEmpty()) {
				ok = "0".equals(parent.get("registered"));
			} else {
				ok = "1".equals(parent.get("registered")) && r.p("old_pwd").equals(parent.get("password"));
			}
			if (ok) {
				parent.put("password", r.p("new_pwd"));
				parent.put("registered", "1");
			}
			return doc("pwd", el("pwdupdate", ok));
		});
		s.on("getSchoolname.action", r -> {
			List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
			for (Map<String, String> school : s.store.where("school", "province", r.p("province"), "city", r.p("city"))) {
				if ((r.p("county").isEmpty() || r.p("county").equals(school.get("county")))
						&& school.get("type").equals(type(r.p("types")))
						&& school.get("name").contains(r.p("keyword"))) {
					hits.add(school);
				}
			}
			int start = r.p("startcount").isEmpty() ? 0 : Integer.parseInt(r.p("startcount"));
			int end = Math.min(start + PAGE, hits.size());
			StringBuilder info = new StringBuilder();
			for (int i = start; i < end; i++) {
				info.append(i > start ? "!#!" : "").append(hits.get(i).get("id")).append(',')
						.append(hits.get(i).get("name"));
			}
			int pages = (hits.size() + PAGE - 1) / PAGE;
			return doc("datas", el("schoolpage", end + "," + pages) + el("schoolinfo", info));
		});
		// a new student with the parent's phone; school id 0 is a school the parent typed in
		s.on("clientregister.action", r -> {
			String phone = r.p("phone");
			if (s.store.one("parent", "phone", phone, "registered", "1") != null) {
				return doc("reg", el("addstatus", "false"));
			}
			Map<String, String> school = "0".equals(r.p("schoolid"))
					? s.store.add("school", "name", r.p("schoolname"), "province", r.p("province"), "city",
							r.p("city"), "county", r.p("county"), "type", "", "phone", "")
					: s.store.one("school", "id", r.p("schoolid"));
			if (school == null) {
				return doc("reg", el("addstatus", "false"));
			}
			String grade = r.p("grade");
			String name = grade(grade) + r.p("classid") + "班";
			Map<String, String> cls = s.store.one("class", "school", school.get("id"), "name", name);
			if (cls == null) {
				cls = s.store.add("class", "school", school.get("id"), "name", name, "grade", grade);
			}
			Map<String, String> stu = s.store.add("student", "name", r.p("stuname"), "sex",
					"1".equals(r.p("stusex")) ? "女" : "男", "school", school.get("id"), "class", cls.get("id"),
					"grade", grade, "year", r.p("years"), "flag", "0", "deposit", "0");
			stu.put("infoid", stu.get("id"));
			// parents have no id field
			s.store.add("parent", "phone", phone, "password", r.p("pwd"), "student", stu.get("id"),
					"registered", "1", "paid", "0");
			return doc("reg", el("addstatus", "true") + el("stuid", stu.get("id")));
		});
	}

	private static String type(String code) {
		try {
			return TYPES[Integer.parseInt(code)];
		} catch (RuntimeException e) {
			return "";
		}
	}

	private static String grade(String code) {
		try {
			return GRADES[Integer.parseInt(code)];
		} catch (RuntimeException e) {
			return "";
		}
	}
}
