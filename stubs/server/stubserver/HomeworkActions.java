/*
 * Part of the stand-in for the school's servers (see StubServer): homework, its results and the weekly reports.
 * Homework rows are keyed by the learning server's student id (the app's stu_infoid). A test's call to
 * finishHomework plays the student answering (correct and wrong questions per knowledge point); every figure
 * is computed from those answer rows. Pictures are plain one-colour PNGs; the server's charts are not redrawn.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;
import static stubserver.StubServer.els;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;

public class HomeworkActions {
	static final int PAGE = 10;
	/** Minutes a free parent may give per subject and day. */
	static final int FREE_DAY_LIMIT = 30;
	static final String[] SUBJECTS = { "", "语文", "数学", "英语" };

	static void register(final StubServer s) {
		s.on("addStuHomework.action", r -> {
			int times = Integer.parseInt(r.p("times"));
			String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
			// the free plan's limits follow the parent's payment, whatever the request says
			String usertype = paid(s, r.p("c_stuid")) ? "pay" : "free";
			if ("free".equals(usertype)) {
				int given = 0;
				for (Map<String, String> h : s.store.where("homework", "stuid", r.p("c_stuid"),
						"course", r.p("course"))) {
					if (h.get("createtime").startsWith(today.substring(0, 10))) {
						given += Integer.parseInt(h.get("times"));
					}
				}
				if (given + times > FREE_DAY_LIMIT) {
					return doc("homework", el("addhomeworkstatus", "notime"));
				}
			}
			// the homework server picks one question per two minutes
			s.store.add("homework", "stuid", r.p("c_stuid"), "grade", r.p("grade"), "course", r.p("course"),
					"times", Integer.toString(times), "usertype", usertype, "createtime", today,
					"questioncount", Integer.toString(Math.max(1, times / 2)), "status", "assigned",
					"notified", "0");
			return doc("homework", el("addhomeworkstatus", "success"));
		});
		s.on("getHomeworkList.action", r -> {
			List<Map<String, String>> done = finished(s, r.p("stuid"));
			done.sort((a, b) -> b.get("createtime").compareTo(a.get("createtime")));
			int start = Integer.parseInt(r.p("startcount"));
			StringBuilder sb = new StringBuilder();
			int end = Math.min(done.size(), start + PAGE);
			for (int i = start; i < end; i++) {
				sb.append("<homewordlist>").append(result(s, done.get(i))).append("</homewordlist>");
			}
			return doc("homework", sb + el("nextpage", Math.max(start, end)));
		});
		s.on("getDailyReportForClient.action", r -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> a : s.store.where("answer", "homework", r.p("homeworkid"))) {
				Map<String, String> p = s.store.one("point", "id", a.get("point"));
				sb.append(el("points", p.get("unit") + "--" + p.get("name") + "--" + a.get("correct") + "--"
						+ a.get("wrong")));
			}
			return doc("report", sb);
		});
		s.on("getMessgeForHomework.action", r -> {
			for (Map<String, String> h : finished(s, r.p("stuid"))) {
				if ("0".equals(h.get("notified"))) {
					h.put("notified", "1");
					return doc("homework", result(s, h));
				}
			}
			return doc("homework", "");
		});
		s.on("getWeekReportListByStuid.action", r -> {
			// one report per week and subject with finished homework, newest week first; a report is asked for
			// by its week number alone, so a week number names its newest year's week (none for an unpaid parent)
			TreeMap<String, Map<String, String>> weeks = new TreeMap<String, Map<String, String>>();
			for (Map<String, String> h : finished(s, r.p("stuid"))) {
				if (year(h) == newestYear(s, r.p("stuid"), h.get("course"), Integer.toString(week(h)))) {
					weeks.put(day(h).with(DayOfWeek.MONDAY) + "/" + h.get("course"), h);
				}
			}
			List<String> keys = new ArrayList<String>(weeks.descendingKeySet());
			int start = Integer.parseInt(r.p("startcount"));
			int end = Math.min(keys.size(), start + PAGE);
			DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyy.MM.dd");
			StringBuilder sb = new StringBuilder();
			for (int i = start; i < end; i++) {
				Map<String, String> h = weeks.get(keys.get(i));
				LocalDate monday = day(h).with(DayOfWeek.MONDAY);
				sb.append("<reprotList>").append(el("reportid", r.p("stuid") + "-" + week(h) + "-" + h.get("course")))
						.append(els(h, "course")).append(el("weeks", week(h)))
						.append(el("weekstart", monday.format(f))).append(el("weekend", monday.plusDays(6).format(f)))
						.append("</reprotList>");
			}
			return doc("reports", sb + el("nextpage", Math.max(start, end)));
		});
		s.on("getWeekReprot.action", r -> {
			int year = newestYear(s, r.p("stuid"), r.p("course"), r.p("weeks"));
			List<Map<String, String>> mine = weekHomework(s, r.p("stuid"), r.p("course"), r.p("weeks"), null, year);
			if (mine.isEmpty()) {
				return doc("report", el("weekreport", "no"));
			}
			// rows 0-5 cognitive levels, 6-9 kinds of knowledge, 10-13 the content areas of maths
			int[] total = new int[14];
			int[] right = new int[14];
			Map<String, int[]> points = new TreeMap<String, int[]>();
			for (Map<String, String> h : mine) {
				for (Map<String, String> a : s.store.where("answer", "homework", h.get("id"))) {
					Map<String, String> p = s.store.one("point", "id", a.get("point"));
					int c = Integer.parseInt(a.get("correct"));
					int w = Integer.parseInt(a.get("wrong"));
					List<Integer> rows = new ArrayList<Integer>();
					rows.add(num(p.get("level")) - 1);
					rows.add(5 + num(p.get("knowledge")));
					if (!p.get("area").isEmpty()) {
						rows.add(9 + num(p.get("area")));
					}
					for (int row : rows) {
						total[row] += c + w;
						right[row] += c;
					}
					int[] pt = points.computeIfAbsent(p.get("id"), k -> new int[2]);
					pt[0] += w;
					pt[1] += c;
				}
			}
			StringBuilder dates = new StringBuilder();
			for (int i = 0; i < 14; i++) {
				dates.append(i > 0 ? "!#!" : "").append(total[i] == 0 ? "null"
						: total[i] + "---" + right[i] + "---" + rate(right[i], total[i]));
			}
			StringBuilder pts = new StringBuilder();
			for (Map.Entry<String, int[]> e : points.entrySet()) {
				int[] pt = e.getValue();
				pts.append(pts.length() > 0 ? "!#!" : "").append(s.store.one("point", "id", e.getKey()).get("name"))
						.append("---").append(pt[0]).append("---").append(pt[1]).append("---")
						.append(rate(pt[1], pt[0] + pt[1]));
			}
			// minutes per answered question: the student's, and the whole grade's in that week and subject
			String grade = mine.get(0).get("grade");
			String times = perQuestion(s, mine) + "!#!"
					+ perQuestion(s, weekHomework(s, null, r.p("course"), r.p("weeks"), grade, year));
			String img = "weekImage.action?stuid=" + r.p("stuid") + "&course=" + r.p("course") + "&weeks="
					+ r.p("weeks") + "&chart=";
			String images = img + "a!#!" + img + "b!#!" + ("2".equals(r.p("course")) ? img + "c" : "null") + "!#!"
					+ img + "d";
			return doc("report", el("weekreport", "yes") + el("weekdates", dates) + el("image", images)
					+ el("times", times) + el("points", pts));
		});
		s.on("weekImage.action", r -> {
			if (weekHomework(s, r.p("stuid"), r.p("course"), r.p("weeks"), null,
					newestYear(s, r.p("stuid"), r.p("course"), r.p("weeks"))).isEmpty()) {
				return null;
			}
			BufferedImage im = new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color[] { Color.BLUE, Color.GREEN, Color.ORANGE, Color.RED }[r.p("chart").charAt(0) - 'a']
					.getRGB();
			for (int x = 0; x < 8; x++) {
				for (int y = 0; y < 4; y++) {
					im.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(im, "png", out);
			return new StubServer.Reply(out.toByteArray(), "image/png");
		});
		s.on("viewQuestion.action", r -> {
			Map<String, String> h = s.store.one("homework", "id", r.p("homeworkid"));
			if (h == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder("<html><body><h3>" + h.get("createtime") + " "
					+ SUBJECTS[num(h.get("course"))] + "</h3><ol>");
			int answered = 0;
			for (Map<String, String> a : s.store.where("answer", "homework", h.get("id"))) {
				String name = s.store.one("point", "id", a.get("point")).get("name");
				for (int i = 0; i < num(a.get("correct")) + num(a.get("wrong")); i++, answered++) {
					sb.append("<li>").append(name).append("：").append(i < num(a.get("correct")) ? "正确" : "错误")
							.append("</li>");
				}
			}
			for (int i = answered; i < num(h.get("questioncount")); i++) {
				sb.append("<li>未作答</li>");
			}
			return new StubServer.Reply((sb + "</ol></body></html>").getBytes(StandardCharsets.UTF_8),
					"text/html; charset=UTF-8");
		});
	}

	/**
	 * The student finishes an assigned homework: each result is "knowledge point:correct:wrong". The
	 * parent's next poll of getMessgeForHomework then reports it.
	 */
	public static void finishHomework(StubServer s, String homeworkid, String... results) {
		Map<String, String> h = s.store.one("homework", "id", homeworkid, "status", "assigned");
		if (h == null) {
			throw new IllegalArgumentException("no assigned homework " + homeworkid);
		}
		for (String result : results) {
			String[] f = result.split(":");
			Map<String, String> p = s.store.one("point", "name", f[0], "course", h.get("course"));
			if (p == null) {
				throw new IllegalArgumentException("no knowledge point " + f[0]);
			}
			s.store.add("answer", "homework", homeworkid, "point", p.get("id"), "correct", f[1], "wrong", f[2]);
		}
		h.put("status", "finished");
		h.put("notified", "0");
	}

	/** Dates a homework back, as if it had been given on that day ("yyyy-MM-dd HH:mm:ss"). */
	public static void assignedOn(StubServer s, String homeworkid, String createtime) {
		s.store.one("homework", "id", homeworkid).put("createtime", createtime);
	}

	private static List<Map<String, String>> finished(StubServer s, String stuid) {
		return s.store.where("homework", "stuid", stuid, "status", "finished");
	}

	/** Whether the parent of the student (by learning id) has paid. */
	private static boolean paid(StubServer s, String stuid) {
		Map<String, String> stu = s.store.one("student", "infoid", stuid);
		Map<String, String> parent = stu == null ? null : s.store.one("parent", "student", stu.get("id"));
		return parent != null && "1".equals(parent.get("paid"));
	}

	/**
	 * The newest week-based year in which the student finished homework of that subject in that week; 0 for
	 * none, and for a student whose parent is unpaid, since weekly reports are a paid feature.
	 */
	private static int newestYear(StubServer s, String stuid, String course, String weeks) {
		int year = 0;
		for (Map<String, String> h : paid(s, stuid) ? finished(s, stuid) : new ArrayList<Map<String, String>>()) {
			if (h.get("course").equals(course) && Integer.toString(week(h)).equals(weeks)) {
				year = Math.max(year, year(h));
			}
		}
		return year;
	}

	/** The finished homework of one week and subject, of a student or (stuid null) of a whole grade. */
	private static List<Map<String, String>> weekHomework(StubServer s, String stuid, String course,
			String weeks, String grade, int year) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> h : s.store.where("homework", "course", course, "status", "finished")) {
			if ((stuid == null || stuid.equals(h.get("stuid"))) && (grade == null || grade.equals(h.get("grade")))
					&& Integer.toString(week(h)).equals(weeks) && year(h) == year) {
				out.add(h);
			}
		}
		return out;
	}

	/** A homework's fields as the list and the notice carry them, completion and accuracy computed. */
	private static String result(StubServer s, Map<String, String> h) {
		int correct = 0;
		int answered = 0;
		for (Map<String, String> a : s.store.where("answer", "homework", h.get("id"))) {
			correct += num(a.get("correct"));
			answered += num(a.get("correct")) + num(a.get("wrong"));
		}
		int count = num(h.get("questioncount"));
		// homeworkid first: the notice's parser starts its record there
		return el("homeworkid", h.get("id")) + els(h, "times")
				+ el("complete", Math.min(100, Math.round(answered * 100f / count))) + els(h, "questioncount")
				+ el("accuracy", answered == 0 ? 0 : Math.round(correct * 100f / answered))
				+ els(h, "createtime", "course");
	}

	private static String perQuestion(StubServer s, List<Map<String, String>> homework) {
		int minutes = 0;
		int answered = 0;
		for (Map<String, String> h : homework) {
			minutes += num(h.get("times"));
			for (Map<String, String> a : s.store.where("answer", "homework", h.get("id"))) {
				answered += num(a.get("correct")) + num(a.get("wrong"));
			}
		}
		return rate(minutes, answered);
	}

	private static String rate(int part, int whole) {
		return String.format(Locale.ROOT, "%.2f", whole == 0 ? 0.0 : (double) part / whole);
	}

	private static LocalDate day(Map<String, String> h) {
		return LocalDate.parse(h.get("createtime").substring(0, 10));
	}

	private static int week(Map<String, String> h) {
		return day(h).get(IsoFields.WEEK_OF_WEEK_BASED_YEAR);
	}

	private static int year(Map<String, String> h) {
		return day(h).get(IsoFields.WEEK_BASED_YEAR);
	}

	private static int num(String v) {
		return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
	}
}
