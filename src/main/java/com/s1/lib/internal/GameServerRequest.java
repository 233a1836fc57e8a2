/*
 * Sends signed requests to the platform server. requestOauth resolves the URL and fills a
 * RequestBuilder with the method, params, a 20-second timeout and the OAuth header. It builds a
 * Request and runs it through the shared HttpClient, and ResponseParser turns the ServerResponse
 * into a result or a ServerError for the callback. All of this runs on one cached thread pool, so
 * requests can overlap and callbacks arrive on pool threads, not on the caller's thread.
 */
package com.s1.lib.internal;

import com.s1.lib.config.GameConfig;
import com.s1.lib.net.ServerResponse;
import com.s1.lib.util.ManifestReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the platform server: signed, sent on one shared executor, the reply parsed by
 * ResponseParser.
 */
public final class GameServerRequest {

    /**
     * A cached pool starts threads as needed and reuses idle ones, with no cap on concurrent
     * requests.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final HttpClient httpClient = new HttpClient();

    private GameServerRequest() {
    }

    public static Executor getExecutor() {
        return executor;
    }

    public static HttpClient getHttpClient() {
        return httpClient;
    }

    /**
     * Sends the request on the shared executor; path is relative to SERVER_URL unless it starts
     * with "http". The reply, as resultClass (the raw body when null) or a ServerError, goes to cb
     * on that thread. The flags ask nothing more of this stack.
     */
    public static void requestOauth(final String httpMethod, final String path, final HashMap<String, ?> params,
                                    int flags, final Class<?> resultClass, final OauthCallback cb) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // GameConfig.load must have run, or a relative path gets the prefix "null"; for
                // example, "user/info" becomes SERVER_URL + "user/info".
                String url = path.startsWith("http") ? path : GameConfig.SERVER_URL + path;
                RequestBuilder request = new RequestBuilder();
                request.setMethod(httpMethod);
                request.setUrl(url);
                request.setParams(params);
                request.setTimeout(20000L);
                // The signature covers this URL without the query string, because GET params are
                // appended only later in HttpClient.
                request.addHeader("Authorization", AuthorizationHelper.build(httpMethod, url));
                // execute reports an I/O failure as status -1 instead of throwing; the parser
                // turns that into a ServerError.
                Object result = new ResponseParser(request.build().execute(httpClient)).parse(resultClass);
                // With no callback, the reply is parsed and dropped.
                if (cb == null) {
                    return;
                }
                if (result instanceof ServerError) {
                    cb.onFail((ServerError) result);
                } else {
                    cb.onSuccess(result);
                }
            }
        });
    }

    public static final class RequestBuilder {
        private String method = "GET";
        private String url;
        private Map<String, ?> params;
        private int timeout;
        private final Map<String, String> headers = new HashMap<String, String>();

        public void setMethod(String method) {
            this.method = method;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /** GET sends them in the query, other methods as a form; null sends none. */
        public void setParams(HashMap<String, ?> params) {
            this.params = params;
        }

        public void setTimeout(long millis) {
            // Narrowed to int because HttpURLConnection takes int timeouts; the 20000 used above
            // fits.
            this.timeout = (int) millis;
        }

        public void addHeader(String name, String value) {
            headers.put(name, value);
        }

        public Request build() {
            // Params are encoded into the form string at build time, so later changes to the map
            // do not reach this Request.
            return new Request(method, url, form(params), headers, timeout);
        }

        private static String form(Map<String, ?> params) {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, ?> entry : params.entrySet()) {
                    Object value = entry.getValue();
                    // Pairs follow the map's iteration order, which a HashMap does not fix; a null
                    // value is sent empty, so {a=null} gives "a=".
                    form.append(form.length() == 0 ? "" : "&").append(encode(entry.getKey())).append('=')
                            .append(encode(value == null ? "" : value.toString()));
                }
            }
            return form.toString();
        }

        private static String encode(String text) {
            try {
                return URLEncoder.encode(text, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Request {
        final String method;
        final String url;
        final String form;
        final Map<String, String> headers;
        final int timeout;

        Request(String method, String url, String form, Map<String, String> headers, int timeout) {
            this.method = method;
            this.url = url;
            this.form = form;
            // The headers are copied, so later addHeader calls on the builder do not change built
            // requests.
            this.headers = new HashMap<String, String>(headers);
            this.timeout = timeout;
        }

        public ServerResponse execute(HttpClient client) {
            return client.execute(this);
        }
    }

    /**
     * Sends a request over HttpURLConnection; a request that gets no answer gives status -1.
     */
    public static final class HttpClient {

        ServerResponse execute(Request request) {
            HttpURLConnection conn = null;
            try {
                boolean get = "GET".equalsIgnoreCase(request.method);
                String url = request.url;
                // For GET, the form is appended to the query, after "&" when the URL already has
                // one; for example, ".../list?x=1" plus "a=2" gives ".../list?x=1&a=2". Other
                // methods send the form as the body below.
                if (get && request.form.length() > 0) {
                    url += (url.contains("?") ? "&" : "?") + request.form;
                }
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod(request.method.toUpperCase());
                conn.setConnectTimeout(request.timeout);
                conn.setReadTimeout(request.timeout);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                if (!get) {
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(request.form.getBytes("UTF-8"));
                    out.close();
                }
                int status = conn.getResponseCode();
                // Statuses of 400 and up read the error stream, which can be null; that gives an
                // empty body.
                InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? conn.getInputStream() : conn.getErrorStream();
                return new ServerResponse(status, in == null ? "" : ManifestReader.readString(in));
            } catch (IOException e) {
                // Only IOException is caught, and its text becomes the body.
                return new ServerResponse(-1, e.toString());
            } finally {
                if (conn != null) {
                    // The connection is disconnected on success and on failure alike.
                    conn.disconnect();
                }
            }
        }
    }
}
