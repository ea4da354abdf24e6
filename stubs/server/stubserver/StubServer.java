/*
 * Stand-in for the school's servers (the 8081 and 8082 servers, edu-server, the learning and
 * homework servers, the tips server), which cannot be had here. It is not their code: one small
 * in-process HTTP server, written from the app's requests and parsers, answers every action by
 * its path from state held in memory (Store), seeded from seed.txt beside this file. Each area of
 * the app registers its actions in its own class (see start()). Tests and the start command run
 * it on a free loopback port and point the app at it through the galvetro.server property.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class StubServer {

	/** One action: answers a request with an XML string, or with a Reply for other content. */
	public interface Action {
		Object answer(Request req) throws Exception;
	}

	/** A request's form fields (form or multipart) and uploaded files. */
	public static class Request {
		public final String action;
		public final Map<String, String> form = new LinkedHashMap<String, String>();
		public final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

		Request(String action) {
			this.action = action;
		}

		/** The field's value, or "" when absent. */
		public String p(String name) {
			String v = form.get(name);
			return v == null ? "" : v;
		}
	}

	/** A non-XML answer: bytes with their content type. */
	public static class Reply {
		final byte[] body;
		final String type;

		public Reply(byte[] body, String type) {
			this.body = body;
			this.type = type;
		}
	}

	public final Store store;
	private final HttpServer http;
	private final Map<String, Action> actions = new HashMap<String, Action>();
	public final String base;

	private StubServer() throws IOException {
		store = Store.seed();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/", this::handle);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	/** Starts a freshly seeded server and points the app at it. */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer();
		LoginActions.register(s);
		RegActions.register(s);
		MessageActions.register(s);
		ParentActions.register(s);
		ScoreActions.register(s);
		StudyActions.register(s);
		PlanActions.register(s);
		SetActions.register(s);
		GrowupActions.register(s);
		HomeworkActions.register(s);
		System.setProperty("galvetro.server", s.base);
		return s;
	}

	public void stop() {
		http.stop(0);
		// a closed loopback port: a request still under way never reaches the addresses written in the code
		System.setProperty("galvetro.server", "http://127.0.0.1:1/");
	}

	/** Registers an action by its name, e.g. "clientLogin.action". */
	public void on(String action, Action a) {
		actions.put(action, a);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		Request req = new Request(name);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (ex.getRequestURI().getRawQuery() != null) {
			parseForm(ex.getRequestURI().getRawQuery(), req.form);
		}
		if (type != null && type.startsWith("multipart/form-data")) {
			// httpmime 4.0.1 names the charset after the boundary ("boundary=xyz; charset=UTF-8")
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0], req);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), req.form);
		}
		Action a = actions.get(name);
		byte[] out;
		String outType = "text/xml; charset=UTF-8";
		int status = 200;
		try {
			Object answer = a == null ? null : a.answer(req);
			if (answer instanceof Reply) {
				out = ((Reply) answer).body;
				outType = ((Reply) answer).type;
			} else if (answer != null) {
				out = answer.toString().getBytes(StandardCharsets.UTF_8);
			} else {
				status = 404;
				out = new byte[0];
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", outType);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bo.write(buf, 0, n);
		}
		return bo.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> form) throws IOException {
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request req) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
			int headEnd = part.indexOf("\r\n\r\n");
			if (headEnd < 0) {
				continue;
			}
			String head = part.substring(0, headEnd);
			String value = part.substring(headEnd + 4, part.length() - 2);
			String name = attr(head, "name");
			byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
			if (attr(head, "filename") != null) {
				req.files.put(name, bytes);
			} else if (name != null) {
				req.form.put(name, new String(bytes, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) {
			i = head.indexOf(";" + key + "=\"");
		}
		if (i < 0) {
			return null;
		}
		int start = i + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	/** An XML document: root element named root around the given body. */
	public static String doc(String root, CharSequence body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><" + root + ">" + body + "</" + root + ">";
	}

	/** One element with escaped text. */
	public static String el(String tag, Object value) {
		String v = value == null ? "" : value.toString();
		v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + tag + ">" + v + "</" + tag + ">";
	}

	/** The elements named by fields, each with the row's value for that field. */
	public static String els(Map<String, String> row, String... fields) {
		StringBuilder sb = new StringBuilder();
		for (String f : fields) {
			sb.append(el(f, row.get(f)));
		}
		return sb.toString();
	}
}
