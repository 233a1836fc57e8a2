/*
 * Builds a UTF-8 form body from the name/value pairs and POSTs it with a 20-second connect and
 * read timeout. It then reads the whole reply body and passes the status and text to the listener.
 * exec runs this either on the calling thread or on a fresh thread, and the listener is called on
 * that same thread. Any exception is logged, and the listener still gets whatever code and content
 * were reached by then.
 */
package com.ixbetro.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Posts the params as a form to the url and hands the status code and the body to the listener;
 * a request that fails before any answer gives code -1 and a null body.
 */
public class HttpConnection {
    private static final int TIMEOUT_MS = 20000;

    private final String url;
    private final List<NameValuePair> params;
    private final CallbackListener listener;

    private HttpConnection(String url, List<NameValuePair> params, CallbackListener listener) {
        this.url = url;
        this.params = params;
        this.listener = listener;
    }

    public static HttpConnection create(String url, List<NameValuePair> params, CallbackListener listener) {
        return new HttpConnection(url, params, listener);
    }

    /**
     * @param async true runs the request on a new thread; false runs it on the calling thread
     */
    public void exec(boolean async) {
        if (!async) {
            run();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpConnection.this.run();
            }
        }).start();
    }

    private void run() {
        int code = -1;
        String content = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    // The separator goes before every pair but the first, so ("a","1"),("b","x y")
                    // gives a=1&b=x+y, and a null value is sent as empty.
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
                }
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            code = conn.getResponseCode();
            // Statuses of 400 and up carry their body on the error stream, which can be null; then
            // the body stays empty.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            content = body.toString("UTF-8");
            conn.disconnect();
        } catch (Exception e) {
            Log.e("HttpConnection", url, e);
        }
        // The listener is called even after a failure, so it must handle code -1 with null
        // content, or a real code with null content when reading the body failed.
        if (listener != null) {
            listener.callBack(code, content);
        }
    }

    public interface CallbackListener {
        void callBack(int responseCode, String content);
    }
}
