/*
 * Part of the stand-in for the school's servers (see StubServer): contacts, contact requests and messages between parents.
 * A parent is named by the student id (webid) the app sends as userid; "friend" rows hold the
 * contacts (one row each way), "pmsg" rows the messages (type 1) and contact requests (type 0)
 * waiting for their receiver until getUnreadList hands them out once.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;

import java.util.Map;

public class ParentActions {

	static void register(final StubServer s) {
		s.on("getFriendList.action", r -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> f : s.store.where("friend", "student", r.p("userid"))) {
				Map<String, String> stu = s.store.one("student", "id", f.get("friend"));
				Map<String, String> parent = s.store.one("parent", "student", stu.get("id"), "registered", "1");
				sb.append("<friends>").append(el("stu_id", stu.get("id"))).append(el("stu_name", stu.get("name")))
						.append(el("stu_schoolinfo", s.store.one("school", "id", stu.get("school")).get("name")))
						.append(el("stu_classinfo", s.store.one("class", "id", stu.get("class")).get("name")))
						.append(el("stu_parentphone", parent == null ? "" : parent.get("phone"))).append("</friends>");
			}
			return doc("friendlist", sb);
		});
		s.on("addFriendByCellphone.action", r -> doc("result", el("state", ask(s, r.p("userid"), r.p("addphone")))));
		s.on("getUnreadList.action", r -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> m : s.store.where("pmsg", "to", r.p("userid"), "read", "0")) {
				m.put("read", "1");
				Map<String, String> from = s.store.one("student", "id", m.get("from"));
				sb.append("<message>").append(el("msgid", m.get("id"))).append(el("userid", m.get("from")))
						.append(el("username", from.get("name"))).append(el("msg", m.get("msg")))
						.append(el("type", m.get("type"))).append("</message>");
			}
			return doc("unreadlist", sb);
		});
		s.on("sendMsg.action", r -> {
			s.store.add("pmsg", "from", r.p("userid"), "to", r.p("incepted"), "type", "1", "msg", r.p("msg"), "read", "0");
			return doc("result", el("state", "0"));
		});
		s.on("addFriend.action", r -> {
			Map<String, String> req = s.store.one("pmsg", "id", r.p("msgid"), "type", "0");
			if (req == null) {
				return doc("result", el("state", "1"));
			}
			befriend(s, req.get("from"), req.get("to"));
			befriend(s, req.get("to"), req.get("from"));
			return doc("result", el("state", "0"));
		});
	}

	/** A contact request from student's parent to the parent with that phone: its state 0, 1 or 2. */
	private static String ask(StubServer s, String student, String phone) {
		Map<String, String> to = s.store.one("parent", "phone", phone, "registered", "1");
		if (to == null) {
			return "1";
		}
		if (s.store.one("friend", "student", student, "friend", to.get("student")) != null) {
			return "2";
		}
		Map<String, String> stu = s.store.one("student", "id", student);
		Map<String, String> me = s.store.one("parent", "student", student, "registered", "1");
		String text = s.store.one("school", "id", stu.get("school")).get("name") + ","
				+ s.store.one("class", "id", stu.get("class")).get("name") + "," + stu.get("name") + ","
				+ me.get("phone");
		s.store.add("pmsg", "from", student, "to", to.get("student"), "type", "0", "msg", text, "read", "0");
		return "0";
	}

	private static void befriend(StubServer s, String student, String friend) {
		if (s.store.one("friend", "student", student, "friend", friend) == null) {
			s.store.add("friend", "student", student, "friend", friend);
		}
	}

	/** The parent with phone fromPhone asks the parent with phone toPhone to become contacts. */
	public static String askContact(StubServer s, String fromPhone, String toPhone) {
		return ask(s, s.store.one("parent", "phone", fromPhone).get("student"), toPhone);
	}

	/** The parent with phone fromPhone sends a message to the parent with phone toPhone. */
	public static void sendMessage(StubServer s, String fromPhone, String toPhone, String text) {
		s.store.add("pmsg", "from", s.store.one("parent", "phone", fromPhone).get("student"), "to",
				s.store.one("parent", "phone", toPhone).get("student"), "type", "1", "msg", text, "read", "0");
	}
}
