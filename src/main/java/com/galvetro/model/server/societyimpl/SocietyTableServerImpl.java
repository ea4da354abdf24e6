/*
 * Parses server XML replies about a course table with a pull parser. One method reports whether
 * adding a table succeeded, using the last coursetablestatus text. The other splits the last
 * course text into rows and also captures the coursetableid text. In both, exceptions are printed
 * and end the walk early, and the values read up to that point are still used.
 */
package com.galvetro.model.server.societyimpl;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class SocietyTableServerImpl {
	// status標的ture，，就是添加成功
	public boolean addCoursetable(XmlPullParser parser) {
		boolean flag = true;
		String nodeText = "";
		if (parser != null) {
			int eventType;
			try {
				for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("coursetablestatus".equals(parser.getName())) {
							nodeText = parser.nextText();
							System.out.println(nodeText);
						}
						break;
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}

		// Because nodeText starts as an empty string, a null parser or an absent status gives
		// false.
		if (!nodeText.equals("true")) {
			flag = false;
		}
		return flag;
	}

	public HashMap<Integer, String[]> getTable(XmlPullParser parser) {
		HashMap<Integer, String[]> map = new HashMap<Integer, String[]>();
		String nodeText = null;
		String CoursetableId = null;
		if (parser != null) {
			int eventType;
			try {
				for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
					case XmlPullParser.START_TAG:
						if ("course".equals(parser.getName())) {
							nodeText = parser.nextText();
						}
						if ("coursetableid".equals(parser.getName())) {
							CoursetableId = parser.nextText();
						}

						break;
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
		if (nodeText != null && !nodeText.equals("")) {
			String[] texts = nodeText.split("!#!");
			int num = 0;
			for (String str : texts) {
				String result[] = str.split(",");
				// Rows are keyed by position from 0, and each row is kept as its raw comma-split
				// fields: "a,b!#!c" gives 0 mapped to [a, b] and 1 mapped to [c].
				map.put(num, result);
				num++;
			}
			// The table id goes under key 9 as a one-element array, holding null if the reply had
			// no coursetableid. When the course text is empty or missing, the map comes back empty
			// and has no id entry.
			map.put(9, new String[]{CoursetableId});
			return map;
		}
		return map;
	}
}
