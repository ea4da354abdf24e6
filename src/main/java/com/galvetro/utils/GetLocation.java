/*
 * Looks up a place string for a phone number by sending type=mobile and the number as q through
 * HttpUrl.getUrl, then parsing the XML reply with a DOM builder. The result is the text of the
 * first location element inside the first product element. It is an empty string when no stream
 * comes back, when no product element exists, or when any step throws.
 */
package com.galvetro.utils;

import android.content.Context;

import com.galvetro.model.utils.HttpUrl;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.message.BasicNameValuePair;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class GetLocation {
	private Context con = null;

	public GetLocation(Context con) {
		this.con = con;
	}

	public String getLocation(String phone) {
		String areaUrlStr = "http://www.youdao.com/smartresult-xml/search.s?";
		String areaString = "";
		List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
		params1.add(new BasicNameValuePair("type", "mobile"));
		params1.add(new BasicNameValuePair("q", phone));
		try {
			InputStream inStream = HttpUrl.getUrl(areaUrlStr, params1);
			if (inStream == null)
				return areaString;// 有道接口没有返回
			DocumentBuilderFactory dbf = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// 不加载外部实体
			builder.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					// Every external entity or DTD reference resolves to an empty input, so
					// parsing reads nothing beyond the response stream itself.
					return new InputSource(new StringReader(""));
				}
			});
			Document localities = builder.parse(inStream);
			Element rootElement = localities.getDocumentElement();
			NodeList items = rootElement.getElementsByTagName("product");
			Element productNode = (Element) items.item(0);
			if (productNode == null)
				return areaString;
			NodeList childsNodes = productNode.getElementsByTagName("location");
			// If product has no location child, item(0) is null and this call throws; the catch
			// below then returns the still-empty areaString.
			areaString = ((Element) childsNodes.item(0)).getFirstChild()
					.getNodeValue();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return areaString;
	}
}
