/*
 * Part of the stand-in for the school's servers (see StubServer): the student's information, areas and feedback.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;

import java.util.Map;

public class SetActions {

	static void register(final StubServer s) {
		// the form of SetActivity: the student with the school's area, the parent's phone; stusex 0 男, 1 女
		s.on("getStuInfoView.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("id"));
			if (stu == null) {
				return null;
			}
			Map<String, String> school = s.store.one("school", "id", stu.get("school"));
			Map<String, String> parent = s.store.one("parent", "student", stu.get("id"));
			return doc("stuinfo", el("id", stu.get("id")) + el("stuname", stu.get("name"))
					+ el("stusex", "女".equals(stu.get("sex")) ? "1" : "0") + el("grade", stu.get("grade"))
					+ el("classid", stu.get("class")) + el("years", stu.get("year"))
					+ el("schoolid", school.get("id")) + el("schoolname", school.get("name"))
					+ el("province", school.get("province")) + el("city", school.get("city"))
					+ el("county", county(s, stu.get("id"), school))
					+ el("phone", parent == null ? "" : parent.get("phone")));
		});
		// the parent's edits: name, sex, phone (refused when another parent has it) and county
		s.on("updateStuInfo.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("stuInfos.id"));
			String phone = r.p("stuInfos.phone");
			Map<String, String> other = s.store.one("parent", "phone", phone);
			if (stu == null || r.p("stuInfos.stuname").isEmpty()
					|| (other != null && !other.get("student").equals(stu.get("id")))) {
				return doc("result", el("updateStuInfo", "false"));
			}
			stu.put("name", r.p("stuInfos.stuname"));
			stu.put("sex", "1".equals(r.p("stuInfos.stusex")) ? "女" : "男");
			Map<String, String> parent = s.store.one("parent", "student", stu.get("id"));
			if (parent != null) {
				parent.put("phone", phone);
			}
			Map<String, String> area = s.store.one("stuarea", "student", stu.get("id"));
			if (area == null) {
				area = s.store.add("stuarea", "student", stu.get("id"));
			}
			area.put("county", r.p("stuInfos.county"));
			return doc("result", el("updateStuInfo", "true"));
		});
		// flag true: no parent has the phone yet
		s.on("validateRepeat.action", r -> doc("result",
				el("flag", s.store.one("parent", "phone", r.p("phone")) == null ? "true" : "false")));
		// the counties of a province and city, comma separated
		s.on("getAreaname.action", r -> {
			StringBuilder names = new StringBuilder();
			for (Map<String, String> a : s.store.where("area", "province", r.p("province"), "city", r.p("city"))) {
				names.append(names.length() == 0 ? "" : ",").append(a.get("county"));
			}
			return doc("areas", el("arealist", names));
		});
		// flag 0: stored; an empty message is refused
		s.on("addUcFeedback.action", r -> {
			if (r.p("msg").trim().isEmpty()) {
				return doc("result", el("flag", "1"));
			}
			s.store.add("feedback", "phone", r.p("phone"), "msg", r.p("msg"));
			return doc("result", el("flag", "0"));
		});
	}

	private static String county(StubServer s, String student, Map<String, String> school) {
		Map<String, String> area = s.store.one("stuarea", "student", student);
		return area == null ? school.get("county") : area.get("county");
	}
}
