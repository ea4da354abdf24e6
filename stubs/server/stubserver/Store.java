/*
 * Part of the stand-in for the school's servers (see StubServer): its state, rows of named
 * fields grouped by kind, seeded from seed.txt. A seed line "@kind|f1|f2" names a kind's fields;
 * a line "kind|v1|v2" adds a row. Actions read and change the rows; nothing is canned.
 */
package stubserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, String[]> fields = new HashMap<String, String[]>();
	private final Map<String, List<Map<String, String>>> rows = new HashMap<String, List<Map<String, String>>>();

	static Store seed() throws IOException {
		Store s = new Store();
		BufferedReader in = new BufferedReader(new InputStreamReader(
				Store.class.getResourceAsStream("seed.txt"), StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] cells = line.split("\\|", -1);
			if (line.startsWith("@")) {
				String[] names = new String[cells.length - 1];
				System.arraycopy(cells, 1, names, 0, names.length);
				s.fields.put(cells[0].substring(1), names);
			} else {
				String[] names = s.fields.get(cells[0]);
				Map<String, String> row = new LinkedHashMap<String, String>();
				for (int i = 0; i < names.length; i++) {
					row.put(names[i], i + 1 < cells.length ? cells[i + 1] : "");
				}
				s.list(cells[0]).add(row);
			}
		}
		in.close();
		return s;
	}

	private List<Map<String, String>> list(String kind) {
		List<Map<String, String>> l = rows.get(kind);
		if (l == null) {
			l = new ArrayList<Map<String, String>>();
			rows.put(kind, l);
		}
		return l;
	}

	/** The rows of a kind whose fields equal the given field/value pairs, in stored order. */
	public synchronized List<Map<String, String>> where(String kind, String... pairs) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : list(kind)) {
			boolean match = true;
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				if (!pairs[i + 1].equals(row.get(pairs[i]))) {
					match = false;
				}
			}
			if (match) {
				out.add(row);
			}
		}
		return out;
	}

	/** The first matching row, or null. */
	public synchronized Map<String, String> one(String kind, String... pairs) {
		List<Map<String, String>> l = where(kind, pairs);
		return l.isEmpty() ? null : l.get(0);
	}

	/** Adds a row from field/value pairs; a kind with an "id" field gets the next free number when none is given. */
	public synchronized Map<String, String> add(String kind, String... pairs) {
		Map<String, String> row = new LinkedHashMap<String, String>();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			row.put(pairs[i], pairs[i + 1]);
		}
		String[] names = fields.get(kind);
		if (!row.containsKey("id") && (names == null || java.util.Arrays.asList(names).contains("id"))) {
			row.put("id", Integer.toString(nextId(kind)));
		}
		list(kind).add(row);
		return row;
	}

	public synchronized void remove(String kind, Map<String, String> row) {
		list(kind).remove(row);
	}

	/** One more than the largest numeric id of the kind. */
	public synchronized int nextId(String kind) {
		int max = 0;
		for (Map<String, String> row : list(kind)) {
			try {
				max = Math.max(max, Integer.parseInt(row.get("id")));
			} catch (NumberFormatException e) {
				// ids that are not numbers do not count
			}
		}
		return max + 1;
	}
}
