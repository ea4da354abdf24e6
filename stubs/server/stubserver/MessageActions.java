/*
 * Part of the stand-in for the school's servers (see StubServer): notices, teacher messages, tips and the phone report.
 * Notices go to a class and reach each student's parent once (noticeread). A teacher's message
 * goes through the school's server (via 0, asked by studentid) for a student the school feeds
 * (flag 1), else through the 8082 server (via 1, asked by stu_infoid); either hands it out once.
 * The parents' answers (addMessageByClient) are kept in parentmsg. Asked for the teachers of a
 * student it does not know, the server fails (404). Each tip's page is served as tip.html.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class MessageActions {

	static void register(final StubServer s) {
		s.on("ucStatistics.action", r -> {
			s.store.add("report", "phone", r.p("phone"), "time", now());
			return doc("result", el("flag", "1"));
		});
		s.on("getInformation.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("studentsId"));
			StringBuilder sb = new StringBuilder();
			if (stu != null) {
				for (Map<String, String> n : s.store.where("notice", "school", stu.get("school"),
						"class", stu.get("class"))) {
					if (s.store.one("noticeread", "notice", n.get("id"), "student", stu.get("id")) == null) {
						s.store.add("noticeread", "notice", n.get("id"), "student", stu.get("id"));
						sb.append("<message>").append(el("info", n.get("info")))
								.append(el("sender", n.get("sender")))
								.append(el("sendtime", n.get("sendtime") + ".0")).append("</message>");
					}
				}
			}
			return doc("list", sb);
		});
		s.on("getMessageByStudentid.action", r -> {
			boolean uc = r.form.containsKey("stu_infoid");
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> m : s.store.where("tmessage", "via", uc ? "1" : "0", "fetched", "0")) {
				Map<String, String> stu = s.store.one("student", "id", m.get("student"));
				if (uc ? stu.get("infoid").equals(r.p("stu_infoid")) : stu.get("id").equals(r.p("studentid"))) {
					m.put("fetched", "1");
					Map<String, String> t = s.store.one("teacher", "id", m.get("teacher"));
					sb.append("<message>").append(el("title", m.get("title")))
							.append(el("context", m.get("text"))).append(el("sender", t.get("name")))
							.append(el("sendtime", m.get("sendtime"))).append(el("senderid", t.get("id")))
							.append("</message>");
				}
			}
			return doc("list", sb);
		});
		s.on("getTeacherInfoByClientStudent.action", r -> {
			Map<String, String> stu = r.form.containsKey("stu_infoid")
					? s.store.one("student", "infoid", r.p("stu_infoid"))
					: s.store.one("student", "id", r.p("stu_id"));
			if (stu == null) {
				return null;
			}
			// the 8082 server holds the teachers only of the students it serves (flag 0)
			if (r.form.containsKey("stu_infoid") && "1".equals(stu.get("flag"))) {
				return doc("list", "");
			}
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> t : s.store.where("teacher", "school", stu.get("school"),
					"class", stu.get("class"))) {
				sb.append("<message>").append(el("id", t.get("id"))).append(el("name", t.get("name")))
						.append(el("role", t.get("subject"))).append(el("telephone", t.get("phone")))
						.append("</message>");
			}
			return doc("list", sb);
		});
		s.on("addMessageByClient.action", r -> {
			s.store.add("parentmsg", "teacher", r.p("teacherid"), "student", r.p("studentid"),
					"infoid", r.p("stu_infoid"), "text", r.p("userMessage.context"), "sendtime", now());
			return doc("result", el("flag", "1"));
		});
		s.on("getSysTips.action", r -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> t : s.store.where("tip", "parentid", r.p("parentid"))) {
				sb.append("<tipinfo>").append(el("tipid", t.get("id"))).append(el("tiptitle", t.get("title")))
						.append(el("tipcontent", s.base + "tip.html?tipid=" + t.get("id"))).append("</tipinfo>");
			}
			return doc("tips", sb);
		});
		s.on("tip.html", r -> {
			Map<String, String> t = s.store.one("tip", "id", r.p("tipid"));
			if (t == null) {
				return null;
			}
			String page = "<html><head><meta charset=\"UTF-8\"><title>" + t.get("title") + "</title></head><body><h3>"
					+ t.get("title") + "</h3><p>" + t.get("body") + "</p></body></html>";
			return new StubServer.Reply(page.getBytes(StandardCharsets.UTF_8), "text/html; charset=UTF-8");
		});
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The school's staff send a notice to a class: each parent of the class fetches it once. */
	public static Map<String, String> addNotice(StubServer s, String classId, String sender, String text) {
		Map<String, String> c = s.store.one("class", "id", classId);
		return s.store.add("notice", "school", c.get("school"), "class", classId, "sender", sender,
				"info", text, "sendtime", now());
	}

	/** A teacher writes to a student's parent: fetched once, through the server the student is on. */
	public static Map<String, String> addTeacherMessage(StubServer s, String teacherId, String studentId,
			String text) {
		String via = "1".equals(s.store.one("student", "id", studentId).get("flag")) ? "0" : "1";
		return s.store.add("tmessage", "teacher", teacherId, "student", studentId, "via", via,
				"title", "无标题", "text", text, "sendtime", now(), "fetched", "0");
	}
}
