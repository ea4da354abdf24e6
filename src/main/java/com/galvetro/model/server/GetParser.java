/*
 * Converts the parameter map to name-value pairs, fetches a stream for the URL via HttpUrl.getUrl,
 * and wraps it in a UTF-8 XML pull parser.
 */
package com.galvetro.model.server;

import android.util.Xml;

import com.galvetro.model.utils.HttpUrl;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParser;

public class GetParser {
	
	/**
	 * @param maps 请求参数
	 */
	public static XmlPullParser getXmlData(String urlpath,Map<String, String> maps){
		
		// Remains null if no stream comes back or any step throws, so callers must check it.
		XmlPullParser parser=null;
		List<BasicNameValuePair> post=new ArrayList<BasicNameValuePair>();
		
		
		// A null map throws here, outside the try.
		for (Map.Entry<String, String> entry:maps.entrySet()) {	
			post.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));		
		}
		
				
		try {
			InputStream ins=HttpUrl.getUrl(urlpath,post);
 		if (ins!=null) {
			parser=Xml.newPullParser();
			//设置输入流 并指明编码
			parser.setInput(ins, "UTF-8");
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parser;	
	}
}
