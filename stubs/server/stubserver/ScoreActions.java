/*
 * Part of the stand-in for the school's servers (see StubServer): timetables, exams and scores.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.els;

import java.util.Map;

public class ScoreActions {

	static void register(final StubServer s) {
		// the exams of the student's school and grade, oldest first
		s.on("getExamInfoByClientStudent.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("stu_id"));
			StringBuilder sb = new StringBuilder();
			if (stu != null) {
				for (Map<String, String> exam : StudyActions.exams(s, stu.get("school"), stu.get("grade"))) {
					sb.append("<message>").append(els(exam, "id", "name", "date", "kinds")).append("</message>");
				}
			}
			return doc("exams", sb);
		});
	}
}
