/*
 * Sends form-encoded GET and POST requests over HttpURLConnection and returns a Response that
 * stays FAIL unless the server answers 200 and the body is read to the end. get puts the form in
 * the query string and post puts it in the body; both go through request, which logs errors
 * instead of throwing. A failed post is also passed to the one RequestListener set here, which
 * fetches the address config again.
 */
package com.calbedex.util;

import com.calbedex.track.config.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpUtil
{
	public enum Status
	{
		OK, FAIL
	}

	public static final class Response
	{
		/**
		 * Starts as FAIL, so any path out of request that doesn't finish the 200 branch reports
		 * failure.
		 */
		public Status status = Status.FAIL;
		public String body;
	}

	private static volatile RequestListener requestListener;

	private HttpUtil()
	{
	}

	public static void setRequestListener(RequestListener listener)
	{
		requestListener = listener;
	}

	public static Response get(String url, Map<String, String> params)
	{
		String query = form(params);
		// A null or empty map gives no '?', so the URL goes out unchanged.
		return request("GET", query.isEmpty() ? url : url + "?" + query, null);
	}

	/** Posts a form; a failure is told to the request listener. */
	public static Response post(String url, Map<String, String> params)
	{
		Response response = request("POST", url, form(params));
		// Read once into a local, so a concurrent setRequestListener(null) between the check and
		// the call can't cause a NullPointerException.
		RequestListener listener = requestListener;
		if (response.status != Status.OK && listener != null)
			listener.onRequestFailed();
		return response;
	}

	private static Response request(String method, String url, String body)
	{
		Response response = new Response();
		HttpURLConnection conn = null;
		try
		{
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// Only post passes a body; get sends none and opens no output stream.
			if (body != null)
			{
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any other status leaves the response FAIL with a null body, and no error stream is
			// read.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream data = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) > 0; )
					data.write(buffer, 0, n);
				in.close();
				response.body = data.toString("UTF-8");
				response.status = Status.OK;
			}
		}
		catch (Exception e)
		{
			// Shown only when TrackSdk.debugEnabled is set.
			LogUtil.debug("HttpUtil", method + " " + url + " failed: " + e);
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
		return response;
	}

	private static String form(Map<String, String> params)
	{
		StringBuilder form = new StringBuilder();
		if (params != null)
		{
			try
			{
				for (Map.Entry<String, String> entry : params.entrySet())
				{
					// A null value is sent empty, so {a=null} gives "a=".
					String value = entry.getValue() == null ? "" : entry.getValue();
					// Example: {k=a b} gives "k=a+b", since URLEncoder encodes a space as '+';
					// entries are joined with '&' in the map's iteration order.
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
				}
			}
			catch (java.io.UnsupportedEncodingException e)
			{
				// Java requires every platform to support UTF-8, so this only wraps an exception
				// that cannot arise.
				throw new IllegalStateException(e);
			}
		}
		return form.toString();
	}
}
