/*
 * Reads server XML replies through a pull parser for score operations. One method reports whether
 * a score submission succeeded from the text of a sturesult element. The other turns the text of a
 * course element into numbered Score objects. Both walk events to the end of the document, keep
 * only the text of the last matching element, and print each match to standard output. A parse
 * exception is printed and ends the walk, and whatever was read up to then is still used.
 */
package com.galvetro.model.server.societyimpl;

import com.galvetro.model.Score;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class SocietyScoreImpl {
	public boolean addStuResult(XmlPullParser parser) {
		boolean flag = true;
		String nodeText = "";
		if (parser != null) {
			int eventType;
			try {
				for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("sturesult".equals(parser.getName())) {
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

		// Because nodeText starts as an empty string, a null parser, a missing element or any text
		// other than exactly "true" gives false.
		if (!nodeText.equals("true")) {
			flag = false;
		}
		return flag;
	}

	public HashMap<Integer, Score> getStuResult(XmlPullParser parser) {
		String nodeText = null;
		HashMap<Integer, Score> scoremap = new HashMap<Integer, Score>();
		if (parser != null) {
			int eventType;
			try {
				for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
					case XmlPullParser.START_TAG:
						if ("course".equals(parser.getName())) {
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
		if (nodeText != null && !nodeText.equals("")) {
			// Records are separated by "!#!" and fields by commas. Keys are record positions, so a
			// skipped record leaves a gap: "Math,90!#!,70!#!Art" gives key 0 Math with 90 and key
			// 2 Art with no score.
			String[] texts = nodeText.split("!#!");
			int num = 0;
			for (String str : texts) {
				String result[] = str.split(",");
				if (result[0] != null && !result[0].equals("")) {
					Score score = new Score();
					score.setSubject(result[0]);
					if (result.length > 1 && result[1] != null
							&& !result[1].equals("")) {
						// This parse is outside the try, so a non-numeric score throws
						// NumberFormatException to the caller.
						score.setScore(Double.parseDouble(result[1]));
					}
					// Only the first record can carry a date, taken from its third field.
					if (num == 0 && result.length > 2 && result[2] != null
							&& !result[2].equals("")) {
						score.setDate(result[2]);
					}
					scoremap.put(num, score);
				}
				num++;
			}
			return scoremap;
		}
		return scoremap;
	}
}
