/*
 * Decides from a pull-parsed server reply whether adding a plan succeeded. It walks to the end of
 * the document, keeps the text of the last flag element, and returns true only when that text is
 * exactly "true". A null parser, an absent flag or a parse exception before the flag gives false.
 */
package com.galvetro.model.server.societyimpl;

import org.xmlpull.v1.XmlPullParser;

public class SocietySubHourImpl {
	public boolean addStuPlan(XmlPullParser parser) {
		String nodeText = null;
		boolean flag = false;
		if (parser != null) {
			int eventType;
			try {
				for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						if ("flag".equals(parser.getName())) {
							nodeText = parser.nextText();
							System.out.println(nodeText);
						}
						break;
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
			if (nodeText != null && nodeText.equals("true")) {
				flag = true;
			}
		}
		return flag;
	}
}
