/*
 * Fetches the tips belonging to the given parentid: the id is sent as the only request parameter,
 * GetParser supplies an XmlPullParser over the reply, and TipsServerimpl turns that parser into
 * the returned list.
 */
package com.galvetro.model.server;

import com.galvetro.model.Tips;
import com.galvetro.model.server.societyimpl.TipsServerimpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class TipsServer {
    public List<Tips> getTips(String parentid){
        Map<String, String> params = new HashMap<String, String>();
        params.put("parentid", parentid);
        String url = "http://203.0.113.1:8081/getSysTips.action";
        XmlPullParser xml = GetParser.getXmlData(url, params);
        TipsServerimpl tipsServerimpl = new TipsServerimpl();
        return  tipsServerimpl.getTips(xml);
    }
}
