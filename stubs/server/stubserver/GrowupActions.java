/*
 * Part of the stand-in for the school's servers (see StubServer): growth records and their photos.
 * Records (kind growinglog) are paged newest first; the photos a record carries (kind growingpic)
 * are kept as files in a temporary folder and served back at the paths the record answers.
 */
package stubserver;

import static stubserver.StubServer.doc;
import static stubserver.StubServer.el;
import static stubserver.StubServer.els;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GrowupActions {
	/** Records per page of getPageListGrowingLog. */
	static final int PAGE = 10;
	/** Where the photos are served, below the server's root. */
	static final String DIR = "upload/growinglog/";

	static void register(final StubServer s) throws IOException {
		final File folder = Files.createTempDirectory("growinglog").toFile();
		folder.deleteOnExit();
		// a photo is served by its file name, the last part of its path
		final StubServer.Action photo = r -> {
			Map<String, String> pic = s.store.one("growingpic", "path", DIR + r.action);
			return pic == null ? null
					: new StubServer.Reply(Files.readAllBytes(new File(pic.get("file")).toPath()), "image/jpeg");
		};
		// seeded photos name a file beside this class: copy it to the folder
		for (Map<String, String> pic : s.store.where("growingpic")) {
			File f = new File(folder, pic.get("file"));
			try (InputStream in = GrowupActions.class.getResourceAsStream(pic.get("file"))) {
				Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			f.deleteOnExit();
			pic.put("file", f.getPath());
			s.on(pic.get("path").substring(DIR.length()), photo);
		}

		s.on("getPageListGrowingLog.action", r -> {
			List<Map<String, String>> rows = s.store.where("growinglog", "stuid", r.p("stuid"));
			rows.sort((a, b) -> {
				int c = b.get("createtime").compareTo(a.get("createtime"));
				return c != 0 ? c : Integer.parseInt(b.get("id")) - Integer.parseInt(a.get("id"));
			});
			int start = r.p("startcount").matches("\\d+") ? Integer.parseInt(r.p("startcount")) : 0;
			int end = Math.min(rows.size(), start + PAGE);
			StringBuilder items = new StringBuilder();
			for (int i = start; i < end; i++) {
				items.append("<growinginfo>").append(els(rows.get(i), "id", "title", "createtime", "types"))
						.append("</growinginfo>");
			}
			return doc("growinglogs", el("totalpage", Math.max(1, (rows.size() + PAGE - 1) / PAGE))
					+ el("startofnextpage", Math.max(start, end)) + "<growinglog>" + items + "</growinglog>");
		});

		s.on("getStuGrowingLogByid.action", r -> {
			Map<String, String> row = s.store.one("growinglog", "id", r.p("id"));
			if (row == null) {
				return doc("growinglog", "");
			}
			StringBuilder urls = new StringBuilder();
			for (Map<String, String> pic : s.store.where("growingpic", "record", row.get("id"))) {
				urls.append(urls.length() == 0 ? "" : "!#!").append(pic.get("path"));
			}
			return doc("growinglog", "<loginfo>" + els(row, "id", "title", "content", "types", "hours",
					"createtime", "clientfilename", "teacherid") + el("picurl", urls) + "</loginfo>");
		});

		s.on("addGrowingLog.action", r -> {
			if (s.store.one("student", "id", r.p("stuid")) == null) {
				return doc("growinglog", el("GrowingLogStatus", "false"));
			}
			Map<String, String> row = s.store.add("growinglog", "stuid", r.p("stuid"), "title", r.p("title"),
					"content", r.p("content"), "types", r.p("types"), "hours", r.p("hours"), "createtime", now(),
					"clientfilename", r.p("clientfilename"), "teacherid", "");
			keepPhotos(s, folder, photo, row.get("id"), r);
			return doc("growinglog", el("GrowingLogStatus", "true"));
		});

		s.on("updateGrowingLog.action", r -> {
			Map<String, String> row = s.store.one("growinglog", "id", r.p("id"), "stuid", r.p("stuid"));
			if (row == null) {
				return doc("growinglog", el("GrowingLogStatus", "false"));
			}
			for (String f : new String[] { "title", "content", "types", "hours", "clientfilename" }) {
				row.put(f, r.p(f));
			}
			keepPhotos(s, folder, photo, row.get("id"), r);
			return doc("growinglog", el("GrowingLogStatus", "true"));
		});

		s.on("delStuGrowingLogByid.action", r -> {
			Map<String, String> row = s.store.one("growinglog", "id", r.p("id"));
			if (row != null) {
				s.store.remove("growinglog", row);
				for (Map<String, String> pic : s.store.where("growingpic", "record", row.get("id"))) {
					s.store.remove("growingpic", pic);
				}
			}
			return doc("growinglog", el("delgrowinglogstatus", row != null));
		});
	}

	/** The uploaded parts image1, image2, ... become the record's photos, in that order. */
	private static void keepPhotos(StubServer s, File folder, StubServer.Action photo, String id,
			StubServer.Request r) throws IOException {
		if (r.files.isEmpty()) {
			return;
		}
		for (Map<String, String> pic : s.store.where("growingpic", "record", id)) {
			s.store.remove("growingpic", pic);
		}
		int n = 0;
		for (int i = 1; i <= 3; i++) {
			byte[] bytes = r.files.get("image" + i);
			if (bytes != null) {
				String name = id + "_" + (++n) + ".jpg";
				File f = new File(folder, name);
				Files.write(f.toPath(), bytes);
				f.deleteOnExit();
				s.store.add("growingpic", "record", id, "path", DIR + name, "file", f.getPath(), "name",
						r.p("imageFileName" + i));
				s.on(name, photo);
			}
		}
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** A teacher writes a record for a student at school (no photos): it is listed first. */
	public static Map<String, String> teacherWrites(StubServer s, String stuid, String teacherid,
			String types, String title, String content) {
		return s.store.add("growinglog", "stuid", stuid, "title", title, "content", content, "types", types,
				"hours", "1", "createtime", now(), "clientfilename", "", "teacherid", teacherid);
	}
}
