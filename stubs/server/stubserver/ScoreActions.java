/*
 * Part of the stand-in for the school's servers (see StubServer): timetables, exams and scores.
 * A bound student's timetable is the school's timetable of the class (kind classtable, one row per
 * weekday); a self-registered student's timetable is what the parent saved (kind coursetable). A
 * parent's own exams are the four of StringUtil.examName per grade: exam rows with no school and
 * the id "s<student>g<grade>e<1..4>", their scores in score rows under that id. Averages and the
 * trend's standard scores are computed from every classmate's and grade-mate's score rows.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScoreActions {

	/** The names of a parent's exams 1..4, as the app lists them. */
	static final String[] PARENT_EXAMS = { "上学期期中", "上学期期末", "下学期期中", "下学期期末" };

	static void register(final StubServer s) {
		// the school's timetable of the student's class: the five days' lessons, "!#!" after each day
		s.on("clientGetCourse.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("userid"));
			StringBuilder week = new StringBuilder();
			for (int day = 1; stu != null && day <= 5; day++) {
				Map<String, String> row = s.store.one("classtable", "class", stu.get("class"), "day",
						Integer.toString(day));
				if (row != null) {
					week.append(row.get("lessons")).append("!#!");
				}
			}
			return doc("coursetable", el("course", week));
		});
		s.on("getCoursetable.action", r -> {
			Map<String, String> t = s.store.one("coursetable", "student", r.p("stuid"), "grade", r.p("grade"));
			return doc("coursetable", t == null ? el("course", "")
					: el("course", t.get("course")) + el("coursetableid", t.get("id")));
		});
		// a student's first timetable of a grade
		s.on("addCoursetable.action", r -> {
			String stuid = r.p("stuCoursetable.stuid");
			String grade = r.p("stuCoursetable.grade");
			boolean ok = s.store.one("student", "id", stuid) != null && !r.p("stuCoursetable.course").isEmpty()
					&& s.store.one("coursetable", "student", stuid, "grade", grade) == null;
			if (ok) {
				s.store.add("coursetable", "student", stuid, "grade", grade, "course",
						r.p("stuCoursetable.course"));
			}
			return doc("coursetable", el("coursetablestatus", ok));
		});
		// a later save of that timetable, by its id
		s.on("updateCoursetable.action", r -> {
			Map<String, String> t = s.store.one("coursetable", "id", r.p("stuCoursetable.id"), "student",
					r.p("stuCoursetable.stuid"));
			boolean ok = t != null && !r.p("stuCoursetable.course").isEmpty();
			if (ok) {
				t.put("course", r.p("stuCoursetable.course"));
				t.put("grade", r.p("stuCoursetable.grade"));
			}
			return doc("coursetable", el("coursetablestatus", ok));
		});
		// the exams of the student's school and grade, oldest first
		s.on("getExamInfoByClientStudent.action", r -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> e : schoolExams(s, s.store.one("student", "id", r.p("stu_id")))) {
				sb.append("<message>").append(StubServer.els(e, "id", "name", "date", "kinds"))
						.append("</message>");
			}
			return doc("exams", sb);
		});
		// per subject: the student's score, the class average and the grade average
		s.on("userGetScore.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("stuid"));
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> sc : s.store.where("score", "exam", r.p("examid"), "student", r.p("stuid"))) {
				List<Double> inClass = mates(s, sc.get("exam"), sc.get("subject"), stu, true);
				List<Double> inGrade = mates(s, sc.get("exam"), sc.get("subject"), stu, false);
				sb.append(sc.get("subject")).append(',').append(sc.get("score")).append(',')
						.append(round(mean(inClass), 1)).append(',').append(round(mean(inGrade), 1)).append("!#!");
			}
			return doc("scores", el("course", sb));
		});
		// the courses taught up to a grade: "id,name" entries
		s.on("getCourseListByGrade.action", r -> {
			int grade = Integer.parseInt(r.p("grade"));
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> c : s.store.where("course")) {
				if (Integer.parseInt(c.get("from")) <= grade) {
					sb.append(c.get("id")).append(',').append(c.get("name")).append("!#!");
				}
			}
			return doc("courses", el("courselist", sb));
		});
		// one subject across the exams of a grade: score, class and grade standard scores (userflag 0,
		// courseid a course id) or the parent's entered score alone (userflag 1, courseid the name)
		s.on("getResultList.action", r -> {
			StringBuilder sb = new StringBuilder();
			String stuid = r.p("stuid");
			if ("1".equals(r.p("userflag"))) {
				for (int n = 1; n <= PARENT_EXAMS.length; n++) {
					Map<String, String> sc = s.store.one("score", "exam", parentExam(stuid, r.p("grade"), n),
							"student", stuid, "subject", r.p("courseid"));
					if (sc != null) {
						sb.append(sc.get("score")).append("!#!");
					}
				}
			} else {
				Map<String, String> stu = s.store.one("student", "id", stuid);
				Map<String, String> course = s.store.one("course", "id", r.p("courseid"));
				for (Map<String, String> e : stu == null || course == null ? new ArrayList<Map<String, String>>()
						: StudyActions.exams(s, stu.get("school"), r.p("grade"))) {
					Map<String, String> sc = s.store.one("score", "exam", e.get("id"), "student", stuid,
							"subject", course.get("name"));
					if (sc != null) {
						double x = Double.parseDouble(sc.get("score"));
						sb.append(sc.get("score")).append(',')
								.append(standard(x, mates(s, e.get("id"), course.get("name"), stu, true))).append(',')
								.append(standard(x, mates(s, e.get("id"), course.get("name"), stu, false)))
								.append("!#!");
					}
				}
			}
			return doc("results", el("resultlist", sb));
		});
		// the scores a parent entered for one of the own exams: "subject,score" entries, the exam's
		// date after the first
		s.on("getStuResult.action", r -> {
			String exam = parentExam(r.p("stuid"), r.p("grade"), Integer.parseInt(r.p("types")));
			Map<String, String> e = s.store.one("exam", "id", exam);
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> sc : s.store.where("score", "exam", exam)) {
				sb.append(sc.get("subject")).append(',').append(sc.get("score"));
				if (sb.indexOf("!#!") < 0 && e != null) {
					sb.append(',').append(e.get("date"));
				}
				sb.append("!#!");
			}
			return doc("scores", el("course", sb));
		});
		s.on("addStuResult.action", r -> doc("result", el("sturesult", saveParentScores(s, r, true))));
		s.on("updateStuResult.action", r -> doc("result", el("sturesult", saveParentScores(s, r, false))));
	}

	/**
	 * Stores a parent's scores of one exam: "score" and "examname" are parallel comma lists of
	 * scores and subjects. A first save (add) is refused when the exam has scores already, a later
	 * one (update) when it has none; an update replaces the exam's scores.
	 */
	private static boolean saveParentScores(StubServer s, StubServer.Request r, boolean add) {
		String stuid = r.p("stuid");
		String[] scores = r.p("score").split(",");
		String[] subjects = r.p("examname").split(",");
		int n = Integer.parseInt(r.p("types"));
		String exam = parentExam(stuid, r.p("grade"), n);
		List<Map<String, String>> old = s.store.where("score", "exam", exam);
		if (s.store.one("student", "id", stuid) == null || r.p("score").isEmpty()
				|| scores.length != subjects.length || n < 1 || n > PARENT_EXAMS.length
				|| old.isEmpty() != add) {
			return false;
		}
		for (Map<String, String> row : old) {
			s.store.remove("score", row);
		}
		Map<String, String> e = s.store.one("exam", "id", exam);
		if (e == null) {
			s.store.add("exam", "id", exam, "name", PARENT_EXAMS[n - 1], "school", "", "grade", r.p("grade"),
					"date", r.p("examdate"), "kinds", "1", "term", Integer.toString(n));
		} else {
			e.put("date", r.p("examdate"));
		}
		for (int i = 0; i < scores.length; i++) {
			s.store.add("score", "exam", exam, "student", stuid, "subject", subjects[i], "score", scores[i].trim());
		}
		return true;
	}

	static String parentExam(String stuid, String grade, int n) {
		return "s" + stuid + "g" + grade + "e" + n;
	}

	private static List<Map<String, String>> schoolExams(StubServer s, Map<String, String> stu) {
		return stu == null ? new ArrayList<Map<String, String>>() : StudyActions.exams(s, stu.get("school"), stu.get("grade"));
	}

	/** The scores of an exam's subject of the student's classmates (or grade-mates), the student too. */
	private static List<Double> mates(StubServer s, String exam, String subject, Map<String, String> stu,
			boolean sameClass) {
		List<Double> out = new ArrayList<Double>();
		for (Map<String, String> sc : s.store.where("score", "exam", exam, "subject", subject)) {
			Map<String, String> mate = s.store.one("student", "id", sc.get("student"));
			if (stu != null && mate != null && mate.get("school").equals(stu.get("school"))
					&& mate.get("grade").equals(stu.get("grade"))
					&& (!sameClass || mate.get("class").equals(stu.get("class")))) {
				out.add(Double.parseDouble(sc.get("score")));
			}
		}
		return out;
	}

	private static double mean(List<Double> l) {
		double sum = 0;
		for (double d : l) {
			sum += d;
		}
		return l.isEmpty() ? 0 : sum / l.size();
	}

	/** (x - mean) / standard deviation of the group, 0 when all are equal. */
	private static double standard(double x, List<Double> l) {
		double m = mean(l);
		double var = 0;
		for (double d : l) {
			var += (d - m) * (d - m);
		}
		double sd = l.isEmpty() ? 0 : Math.sqrt(var / l.size());
		return sd == 0 ? 0 : round((x - m) / sd, 2);
	}

	private static double round(double d, int places) {
		return BigDecimal.valueOf(d).setScale(places, RoundingMode.HALF_UP).doubleValue();
	}
}
