/*
 * Part of the stand-in for the school's servers (see StubServer): study hours and the study plan.
 * Hours are kept per student, year, week and subject in the "hours" kind; a week's record is
 * answered with the id year * 100 + week. Efficiency is the latest exam score per average weekly
 * hour; the plan gives each subject the hours its target needs at that efficiency, greedily by
 * efficiency within the total time, and is kept in the "plan" kind.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PlanActions {

	static void register(final StubServer s) {
		s.on("addStuPlan.action", r -> saveHours(s, r.p("stuPlan.stuid"), r.p("stuPlan.years"),
				r.p("stuPlan.weeks"), null, r.p("stuPlan.courses"), r.p("stuPlan.hours"), false));
		s.on("updateStuPlan.action", r -> saveHours(s, r.p("stuPlan.stuid"), r.p("stuPlan.years"),
				r.p("stuPlan.weeks"), null, r.p("stuPlan.courses"), r.p("stuPlan.hours"), true));
		s.on("clientAddSave.action", r -> saveHours(s, r.p("userid"), r.p("userPlan.years"),
				r.p("userPlan.weeks"), r.p("userPlan.courseids"), r.p("userPlan.courses"),
				r.p("userPlan.hours"), false));
		s.on("clientUpdateSave.action", r -> saveHours(s, r.p("userid"), r.p("userPlan.years"),
				r.p("userPlan.weeks"), r.p("userPlan.courseids"), r.p("userPlan.courses"),
				r.p("userPlan.hours"), true));
		StubServer.Action week = r -> {
			List<Map<String, String>> rows = s.store.where("hours", "student", r.p("userid"),
					"year", r.p("years"), "week", r.p("weeks"));
			if (rows.isEmpty()) {
				return doc("plan", "");
			}
			List<String> courses = new ArrayList<String>();
			List<String> hours = new ArrayList<String>();
			for (Map<String, String> row : rows) {
				courses.add(row.get("subject"));
				hours.add(row.get("hours"));
			}
			int id = Integer.parseInt(r.p("years")) * 100 + Integer.parseInt(r.p("weeks"));
			return doc("plan", el("id", id) + el("courses", String.join(",", courses))
					+ el("hours", String.join(",", hours)) + el("weeks", r.p("weeks"))
					+ el("years", r.p("years")));
		};
		s.on("getStuPlanList.action", week);
		s.on("getUserPlanModel.action", week);
		s.on("getXiaoLv.action", r -> {
			Map<String, BigDecimal[]> eff = efficiency(s, r.p("stuid"));
			if (s.store.where("hours", "student", r.p("stuid")).isEmpty()) {
				return doc("xiaolv", el("state", "2"));
			}
			if (eff.isEmpty()) {
				return doc("xiaolv", el("state", "3"));
			}
			List<String> info = new ArrayList<String>();
			for (Map.Entry<String, BigDecimal[]> e : eff.entrySet()) {
				Map<String, String> plan = s.store.one("plan", "student", r.p("stuid"), "subject",
						e.getKey());
				info.add(row(e.getKey(), e.getValue(), plan == null ? null : plan.get("score"),
						plan == null ? null : plan.get("hours")));
			}
			return doc("xiaolv", el("state", "1") + el("info", String.join("!#!", info)));
		});
		s.on("getLearnLayout.action", r -> {
			String stuid = r.p("stuid");
			Map<String, BigDecimal[]> eff = efficiency(s, stuid);
			Map<String, BigDecimal> targets = new LinkedHashMap<String, BigDecimal>();
			BigDecimal total;
			try {
				total = new BigDecimal(r.p("totaltime"));
				for (String item : r.p("layoutinfo").split("!#!")) {
					String[] pair = item.split(",");
					BigDecimal target = pair.length == 2 ? new BigDecimal(pair[1]) : BigDecimal.ZERO;
					if (!eff.containsKey(pair[0]) || target.signum() <= 0
							|| target.compareTo(new BigDecimal(150)) > 0) {
						return doc("layout", el("state", "输入数据错误!"));
					}
					targets.put(pair[0], target);
				}
			} catch (RuntimeException e) {
				return doc("layout", el("state", "输入数据错误!"));
			}
			if (total.signum() <= 0) {
				return doc("layout", el("state", "输入数据错误!"));
			}
			// a subject with a score but no hours has no bound on its efficiency
			for (String subject : targets.keySet()) {
				if (eff.get(subject)[2] == null) {
					return doc("layout", el("state", "无界解!"));
				}
			}
			// greedy: the most efficient subjects get their needed hours first
			List<String> order = new ArrayList<String>(targets.keySet());
			order.sort((a, b) -> eff.get(b)[2].compareTo(eff.get(a)[2]));
			Map<String, BigDecimal> planned = new LinkedHashMap<String, BigDecimal>();
			BigDecimal left = total;
			for (String subject : order) {
				BigDecimal need = targets.get(subject).divide(eff.get(subject)[2], 1,
						RoundingMode.HALF_UP);
				if (need.compareTo(left) > 0) {
					return doc("layout", el("state", "无可行解!"));
				}
				left = left.subtract(need);
				planned.put(subject, need);
			}
			for (Map<String, String> old : s.store.where("plan", "student", stuid)) {
				s.store.remove("plan", old);
			}
			List<String> info = new ArrayList<String>();
			for (String subject : targets.keySet()) {
				s.store.add("plan", "student", stuid, "subject", subject, "score",
						targets.get(subject).toPlainString(), "hours", planned.get(subject).toPlainString());
				info.add(row(subject, eff.get(subject), targets.get(subject).toPlainString(),
						planned.get(subject).toPlainString()));
			}
			return doc("layout", el("state", "true") + el("info", String.join("!#!", info)));
		});
	}

	/** Replaces (update) or adds a week's hours; refuses what a real server could not store. */
	private static String saveHours(StubServer s, String stuid, String year, String week,
			String courseids, String courses, String hours, boolean update) {
		String[] names = courses.split(",", -1);
		String[] values = hours.split(",", -1);
		boolean ok = s.store.one("student", "id", stuid) != null && names.length == values.length
				&& !year.isEmpty() && !week.isEmpty();
		if (courseids != null) {
			String[] ids = courseids.split(",", -1);
			ok &= ids.length == names.length;
			for (String id : ids) {
				ok &= !id.isEmpty();
			}
		}
		for (int i = 0; ok && i < names.length; i++) {
			try {
				ok = !names[i].isEmpty() && new BigDecimal(values[i]).signum() > 0;
			} catch (NumberFormatException e) {
				ok = false;
			}
		}
		List<Map<String, String>> old = s.store.where("hours", "student", stuid, "year", year,
				"week", week);
		if (!ok || old.isEmpty() == update) {
			return doc("result", el("flag", "false"));
		}
		for (Map<String, String> row : old) {
			s.store.remove("hours", row);
		}
		for (int i = 0; i < names.length; i++) {
			s.store.add("hours", "student", stuid, "year", year, "week", week, "subject", names[i],
					"hours", values[i]);
		}
		return doc("result", el("flag", "true"));
	}

	/**
	 * Per subject of the student's scores: {average weekly hours or null, latest exam score,
	 * score per hour or null}, in the order the subjects were scored.
	 */
	private static Map<String, BigDecimal[]> efficiency(StubServer s, String stuid) {
		Map<String, BigDecimal[]> out = new LinkedHashMap<String, BigDecimal[]>();
		Map<String, String> dates = new LinkedHashMap<String, String>();
		for (Map<String, String> score : s.store.where("score", "student", stuid)) {
			Map<String, String> exam = s.store.one("exam", "id", score.get("exam"));
			String date = exam == null ? "" : exam.get("date");
			String subject = score.get("subject");
			if (!dates.containsKey(subject) || date.compareTo(dates.get(subject)) >= 0) {
				dates.put(subject, date);
				out.put(subject, new BigDecimal[] { null, new BigDecimal(score.get("score")), null });
			}
		}
		for (Map.Entry<String, BigDecimal[]> e : out.entrySet()) {
			List<Map<String, String>> rows = s.store.where("hours", "student", stuid, "subject",
					e.getKey());
			BigDecimal sum = BigDecimal.ZERO;
			for (Map<String, String> row : rows) {
				sum = sum.add(new BigDecimal(row.get("hours")));
			}
			BigDecimal avg = rows.isEmpty() ? BigDecimal.ZERO
					: sum.divide(new BigDecimal(rows.size()), 2, RoundingMode.HALF_UP).stripTrailingZeros();
			if (avg.signum() > 0) {
				e.getValue()[0] = avg;
				e.getValue()[2] = e.getValue()[1].divide(avg, 2, RoundingMode.HALF_UP);
			}
		}
		return out;
	}

	/** subject,hours,score,efficiency,planned score,planned hours as GetData splits it. */
	private static String row(String subject, BigDecimal[] e, String planScore, String planHours) {
		return subject + "," + (e[0] == null ? "null" : e[0].toPlainString()) + ","
				+ e[1].toPlainString() + "," + (e[2] == null ? "" : e[2].toPlainString()) + ","
				+ (planScore == null ? "" : planScore) + "," + (planHours == null ? "" : planHours);
	}
}
