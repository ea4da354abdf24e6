/*
 * Part of the stand-in for the school's servers (see StubServer): study evaluation and area appraisal figures.
 * Every figure is computed from the stored exams and scores and the recorded study hours (kind
 * "hours", written by the study-hours actions). A student fed by the school (userflag "0") names
 * an exam by its id; a parent-registered student (userflag "1") names it by its term (1 to 4) and
 * grade, among the exams holding that student's own scores. A student's exams are those of the
 * school, or for a parent-registered student (flag 0) the parent's own (school "", see ScoreActions).
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StudyActions {

	static void register(final StubServer s) {
		// learning effect: per subject "subject,efficiency,hours", then the averages
		s.on("getPurpose.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("userid"));
			Map<String, String> exam = exam(s, stu, r.p("examid"), r.p("userflag"), r.p("grade"));
			List<String> rows = new ArrayList<String>();
			if (exam != null) {
				Map<String, Double> hours = hours(s, stu, exam);
				double effSum = 0, hourSum = 0;
				for (Map<String, String> sc : s.store.where("score", "exam", exam.get("id"), "student", stu.get("id"))) {
					Double h = hours.get(sc.get("subject"));
					if (h != null && h > 0) {
						double eff = round(Double.parseDouble(sc.get("score")) / h);
						rows.add(sc.get("subject") + "," + eff + "," + h);
						effSum += eff;
						hourSum += h;
					}
				}
				if (!rows.isEmpty()) {
					rows.add("平均," + round(effSum / rows.size()) + "," + round(hourSum / rows.size()));
				}
			}
			return doc("purpose", el("xiaoguo", join(rows)));
		});
		// learning effect against the previous exam: "false" until both exams have hours
		s.on("bodong.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("userid"));
			Map<String, String> exam = exam(s, stu, r.p("examid"), r.p("userflag"), r.p("grade"));
			Map<String, String> last = exam(s, stu, r.p("lastexamid"), r.p("userflag"), r.p("grade"));
			if (exam == null || last == null) {
				return doc("learning", el("timestatus", "false"));
			}
			Map<String, Double> hours = hours(s, stu, exam);
			Map<String, Double> lastHours = hours(s, stu, last);
			if (hours.isEmpty() || lastHours.isEmpty()) {
				return doc("learning", el("timestatus", "false"));
			}
			return doc("learning", el("bodong", effects(s, stu, exam, hours) + "!#!" + effects(s, stu, last, lastHours)));
		});
		// stability in a grade: per subject "subject,mean gap to the class average,spread of that gap"
		s.on("wendingxing.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("userid"));
			Map<String, List<Double>> gaps = new LinkedHashMap<String, List<Double>>();
			for (Map<String, String> exam : exams(s, school(stu), r.p("grade"))) {
				for (Map<String, String> sc : s.store.where("score", "exam", exam.get("id"), "student", stu.get("id"))) {
					List<Double> class_ = classScores(s, stu, exam.get("id"), sc.get("subject"));
					if (!gaps.containsKey(sc.get("subject"))) {
						gaps.put(sc.get("subject"), new ArrayList<Double>());
					}
					gaps.get(sc.get("subject")).add(Double.parseDouble(sc.get("score")) - mean(class_));
				}
			}
			List<String> rows = new ArrayList<String>();
			double levelSum = 0, spreadSum = 0;
			for (Map.Entry<String, List<Double>> e : gaps.entrySet()) {
				double level = round(mean(e.getValue()));
				double spread = round(sd(e.getValue()));
				rows.add(e.getKey() + "," + level + "," + spread);
				levelSum += level;
				spreadSum += spread;
			}
			if (!rows.isEmpty()) {
				rows.add("平均," + round(levelSum / rows.size()) + "," + round(spreadSum / rows.size()));
			}
			return doc("stability", el("wendingxing", join(rows)));
		});
		// the exams of the student's grade: "T" where the student has scores
		s.on("getExamList.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("userid"));
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> exam : exams(s, school(stu), stu.get("grade"))) {
				boolean has = !s.store.where("score", "exam", exam.get("id"), "student", stu.get("id")).isEmpty();
				rows.add((has ? "T" : "F") + "," + exam.get("id") + "," + exam.get("name"));
			}
			return doc("exams", el("examlist", join(rows)));
		});
		// progress: per subject the score minus the score of the previous exam ("0": none)
		s.on("getPorgressInfoByExamid.action", r -> {
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> sc : s.store.where("score", "exam", r.p("examid"), "student", r.p("userid"))) {
				Map<String, String> last = s.store.one("score", "exam", r.p("lastexamid"), "student", r.p("userid"),
						"subject", sc.get("subject"));
				double progress = last == null ? 0
						: Double.parseDouble(sc.get("score")) - Double.parseDouble(last.get("score"));
				rows.add(sc.get("subject") + "," + progress);
			}
			return doc("progress", el("yfenlist", join(rows)));
		});
		// appraisal in the class: "exam,subject,score,z-score,T (at or above the mean) or F,percentage"
		s.on("appraise.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("stuid"));
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> sc : s.store.where("score", "exam", r.p("examid"), "student", stu.get("id"))) {
				List<Double> class_ = classScores(s, stu, r.p("examid"), sc.get("subject"));
				double score = Double.parseDouble(sc.get("score"));
				double sd = sd(class_);
				double z = sd == 0 ? 0 : round((score - mean(class_)) / sd);
				boolean above = score >= mean(class_);
				rows.add(r.p("examid") + "," + sc.get("subject") + "," + sc.get("score") + "," + z + ","
						+ (above ? "T" : "F") + "," + share(class_, score, above));
			}
			return doc("appraise", el("examlist", join(rows)));
		});
		// progress against the classmates: "subject,share of classmates who progressed less"
		s.on("appraiseByClass.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("stuid"));
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> sc : s.store.where("score", "exam", r.p("examid"), "student", stu.get("id"))) {
				Double own = progress(s, stu.get("id"), r.p("examid"), r.p("lastexamid"), sc.get("subject"));
				if (own == null) {
					continue;
				}
				int others = 0, lower = 0;
				for (Map<String, String> mate : s.store.where("student", "class", stu.get("class"))) {
					Double p = mate == stu ? null
							: progress(s, mate.get("id"), r.p("examid"), r.p("lastexamid"), sc.get("subject"));
					if (p != null) {
						others++;
						lower += p < own ? 1 : 0;
					}
				}
				rows.add(sc.get("subject") + "," + (others == 0 ? 0.0 : round(lower * 100.0 / others)));
			}
			return doc("appraise", el("examlist", join(rows)));
		});
		// the student's exams with scores: "grade,term,date"
		s.on("getCourseList.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("stuid"));
			List<String> rows = new ArrayList<String>();
			for (Map<String, String> exam : exams(s, school(stu), null)) {
				if (!s.store.where("score", "exam", exam.get("id"), "student", stu.get("id")).isEmpty()) {
					rows.add(exam.get("grade") + "," + exam.get("term") + "," + exam.get("date"));
				}
			}
			return doc("courses", el("datas", join(rows)));
		});
		// standing among the students of the area's schools who sat that grade's exam of that term
		// and year: "subject,score,T (at or above the mean) or F,percentage,area"
		s.on("areaAppraise.action", r -> {
			Map<String, String> stu = s.store.one("student", "id", r.p("stuid"));
			Map<String, String> school = s.store.one("school", "id", stu.get("school"));
			List<Double> all = new ArrayList<Double>();
			Double own = null;
			for (Map<String, String> other : s.store.where("school", "province", school.get("province"),
					"city", school.get("city"), "county", school.get("county"))) {
				for (Map<String, String> mate : s.store.where("student", "school", other.get("id"))) {
					for (Map<String, String> exam : exams(s, school(mate), r.p("grade"))) {
						Map<String, String> sc = s.store.one("score", "exam", exam.get("id"), "student", mate.get("id"),
								"subject", r.p("examname"));
						if (sc == null || !exam.get("term").equals(r.p("types")) || !exam.get("date").startsWith(r.p("years"))) {
							continue;
						}
						all.add(Double.parseDouble(sc.get("score")));
						if (mate == stu) {
							own = Double.parseDouble(sc.get("score"));
						}
					}
				}
			}
			if (own == null) {
				return doc("area", el("flag", "false"));
			}
			boolean above = own >= mean(all);
			return doc("area", el("flag", "true") + el("resultinfo", r.p("examname") + "," + own + ","
					+ (above ? "T" : "F") + "," + share(all, own, above) + "," + school.get("county")));
		});
	}

	/** The exam an evaluation request names (see the header), or null. */
	static Map<String, String> exam(StubServer s, Map<String, String> stu, String examid, String userflag, String grade) {
		if (!"1".equals(userflag)) {
			return s.store.one("exam", "id", examid);
		}
		for (Map<String, String> e : s.store.where("exam", "school", school(stu), "grade", grade, "term", examid)) {
			if (!s.store.where("score", "exam", e.get("id"), "student", stu.get("id")).isEmpty()) {
				return e;
			}
		}
		return null;
	}

	/** The school a student's exams are stored under: "" for a student the parent registered (flag 0). */
	static String school(Map<String, String> stu) {
		return "0".equals(stu.get("flag")) ? "" : stu.get("school");
	}

	/** The exams of a school (of one grade unless grade is null), oldest first. */
	static List<Map<String, String>> exams(StubServer s, String school, String grade) {
		List<Map<String, String>> l = grade == null ? s.store.where("exam", "school", school)
				: s.store.where("exam", "school", school, "grade", grade);
		Collections.sort(l, (a, b) -> a.get("date").compareTo(b.get("date")));
		return l;
	}

	/**
	 * Average weekly hours per subject recorded after the student's previous exam (the latest
	 * earlier exam holding the student's scores) up to the week of this exam.
	 */
	static Map<String, Double> hours(StubServer s, Map<String, String> stu, Map<String, String> exam) throws Exception {
		int to = week(exam.get("date")), from = 0;
		for (Map<String, String> e : exams(s, school(stu), null)) {
			if (e.get("date").compareTo(exam.get("date")) < 0
					&& !s.store.where("score", "exam", e.get("id"), "student", stu.get("id")).isEmpty()) {
				from = week(e.get("date"));
			}
		}
		Map<String, List<Double>> per = new LinkedHashMap<String, List<Double>>();
		for (Map<String, String> h : s.store.where("hours", "student", stu.get("id"))) {
			int w = Integer.parseInt(h.get("year")) * 100 + Integer.parseInt(h.get("week"));
			if (w > from && w <= to) {
				if (!per.containsKey(h.get("subject"))) {
					per.put(h.get("subject"), new ArrayList<Double>());
				}
				per.get(h.get("subject")).add(Double.parseDouble(h.get("hours")));
			}
		}
		Map<String, Double> out = new LinkedHashMap<String, Double>();
		for (Map.Entry<String, List<Double>> e : per.entrySet()) {
			out.put(e.getKey(), round(mean(e.getValue())));
		}
		return out;
	}

	/** year * 100 + week of the year of a yyyy-MM-dd date. */
	static int week(String date) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
		return c.get(Calendar.YEAR) * 100 + c.get(Calendar.WEEK_OF_YEAR);
	}

	/** "subject,efficiency,hours" per subject of the exam; hours -9 where none were recorded. */
	static String effects(StubServer s, Map<String, String> stu, Map<String, String> exam, Map<String, Double> hours) {
		List<String> parts = new ArrayList<String>();
		for (Map<String, String> sc : s.store.where("score", "exam", exam.get("id"), "student", stu.get("id"))) {
			Double h = hours.get(sc.get("subject"));
			parts.add(sc.get("subject") + "," + (h == null || h == 0 ? "0,-9"
					: round(Double.parseDouble(sc.get("score")) / h) + "," + h));
		}
		return String.join(";", parts);
	}

	/** The scores of the student's classmates (the student included) in one exam and subject. */
	static List<Double> classScores(StubServer s, Map<String, String> stu, String exam, String subject) {
		List<Double> l = new ArrayList<Double>();
		for (Map<String, String> sc : s.store.where("score", "exam", exam, "subject", subject)) {
			Map<String, String> mate = s.store.one("student", "id", sc.get("student"));
			if (mate != null && stu.get("class").equals(mate.get("class"))) {
				l.add(Double.parseDouble(sc.get("score")));
			}
		}
		return l;
	}

	/** A student's score in the exam minus the score in the last exam, or null. */
	static Double progress(StubServer s, String student, String exam, String last, String subject) {
		Map<String, String> now = s.store.one("score", "exam", exam, "student", student, "subject", subject);
		Map<String, String> before = s.store.one("score", "exam", last, "student", student, "subject", subject);
		if (now == null || before == null) {
			return null;
		}
		return Double.parseDouble(now.get("score")) - Double.parseDouble(before.get("score"));
	}

	/** The percentage of scores at or above (above true) or at or below the given score. */
	static double share(List<Double> scores, double score, boolean above) {
		int n = 0;
		for (double v : scores) {
			n += (above ? v >= score : v <= score) ? 1 : 0;
		}
		return round(n * 100.0 / scores.size());
	}

	static double mean(List<Double> l) {
		double sum = 0;
		for (double v : l) {
			sum += v;
		}
		return l.isEmpty() ? 0 : sum / l.size();
	}

	static double sd(List<Double> l) {
		double m = mean(l), sum = 0;
		for (double v : l) {
			sum += (v - m) * (v - m);
		}
		return l.isEmpty() ? 0 : Math.sqrt(sum / l.size());
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static String join(List<String> rows) {
		return String.join("!#!", rows);
	}
}
