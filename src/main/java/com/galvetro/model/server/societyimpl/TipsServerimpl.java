/*
 * Builds a list of Tips from a pull-parsed reply. Each tipinfo start tag opens a new Tips, the
 * tipid, tiptitle and tipcontent texts fill it, and the matching end tag appends it to the list.
 * The list is only created at the start-document event, so a null parser returns null. A parse
 * exception returns the tips completed before it.
 */
package com.galvetro.model.server.societyimpl;

import com.galvetro.model.Tips;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class TipsServerimpl {
	public List<Tips> getTips(XmlPullParser parser) {
		List<Tips> list = null;
		Tips tips = null;
		if (parser != null) {
			int eventType;
			try {
				for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						// There is no break here, so the start-document event also falls into the
						// tag checks. They match nothing, since that event has no name.
						list = new ArrayList<Tips>();
					case XmlPullParser.START_TAG:
						if ("tipinfo".equals(parser.getName())) {
							tips = new Tips();
						}
						if ("tipid".equals(parser.getName())) {
							String tipid = parser.nextText();
							tips.setTipId(tipid);
						}
						if ("tiptitle".equals(parser.getName())) {
							String tiptitle = parser.nextText();
							tips.setTiptitle(tiptitle);
						}
						if ("tipcontent".equals(parser.getName())) {
							String tipcontent = parser.nextText();
							tips.setTipcontent(tipcontent);
						}
						break;
					case XmlPullParser.END_TAG:
						if ("tipinfo".equals(parser.getName())) {
							list.add(tips);
							tips = null;
						}
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
}
