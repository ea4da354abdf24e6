/*
 * Sends form POSTs and hands back the response body. getUrl first passes the address through
 * rewrite, then encodes the pairs as a UTF-8 form, and returns the content stream only for a 200
 * answer that has a body. Every other outcome, including an exception, ends in null, so callers
 * check for null rather than catch.
 */
package com.galvetro.model.utils;

import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Form POST to the school's servers. The system property galvetro.server (e.g.
 * "http://127.0.0.1:8090/") replaces the scheme, host and port of every address; the path stays.
 */
public class HttpUrl {

	/**
	 * 以表单方式提交参数，返回200时的数据流，否则或出错时返回null
	 */
	public static InputStream getUrl(String url, List<BasicNameValuePair> params) {
		try {
			HttpPost post = new HttpPost(rewrite(url));
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = new DefaultHttpClient().execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
					&& response.getEntity() != null) {
				// The stream is returned unread, so the caller owns it and must read and close it.
				return response.getEntity().getContent();
			}
			post.abort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * With galvetro.server set, "http://203.0.113.10:8081/login.action" becomes
	 * "http://127.0.0.1:8090/login.action". Unset, or for an address without scheme and host,
	 * the address is returned as written.
	 */
	public static String rewrite(String url) {
		String server = System.getProperty("galvetro.server");
		if (server == null || server.equals("") || url == null) {
			return url;
		}
		int scheme = url.indexOf("://");
		if (scheme < 0) {
			return url;
		}
		int slash = url.indexOf('/', scheme + 3);
		// When no slash follows the host, the path becomes "/" and the request goes to the server
		// root.
		String path = slash < 0 ? "/" : url.substring(slash);
		// Dropping the trailing slash stops the join from putting a double slash before the path.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		return server + path;
	}
}
