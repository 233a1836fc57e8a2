package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the servers the app talks to (the game's own servers named in res/raw/config, the
 * SDK's platform server, the statistics server and the update file), on 127.0.0.1. Answers are
 * made from each request; every request is kept so that a run can see what arrived.
 */
public final class StandInServer {
    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    private static HttpServer server;
    private static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

    private StandInServer() {
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> params = readParams(exchange);
                String path = exchange.getRequestURI().getPath();
                synchronized (received) {
                    Map<String, String> entry = new LinkedHashMap<String, String>(params);
                    entry.put("@path", path);
                    received.add(entry);
                }
                Answer answer = answer(path, params);
                exchange.getResponseHeaders().set("Content-Type", answer.type);
                exchange.sendResponseHeaders(answer.code, answer.body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(answer.body);
                out.close();
            }
        });
        server.start();
    }

    /** The params of every request to the path so far, oldest first. */
    public static List<Map<String, String>> received(String path) {
        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        synchronized (received) {
            for (Map<String, String> entry : received) {
                if (path.equals(entry.get("@path"))) {
                    result.add(entry);
                }
            }
        }
        return result;
    }

    private static final class Answer {
        final int code;
        final String type;
        final byte[] body;

        Answer(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Answer json(String text) {
            return new Answer(200, "application/json; charset=utf-8", utf8(text));
        }
    }

    private static Answer answer(String path, Map<String, String> params) {
        if (path.equals("/game/serverList")) {
            return Answer.json("{\"serversList\":[{\"id\":1,\"name\":\"s1\",\"host\":\"127.0.0.1\"},"
                    + "{\"id\":2,\"name\":\"s2\",\"host\":\"127.0.0.1\"}]}");
        }
        if (path.equals("/game/stat")) {
            return Answer.json("{\"result\":\"ok\",\"action\":\"" + params.get("action") + "\"}");
        }
        if (path.equals("/game/update.apk")) {
            byte[] apk = new byte[256 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) i;
            }
            return new Answer(200, "application/vnd.android.package-archive", apk);
        }
        return new Answer(404, "text/plain", utf8("no such path: " + path));
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        addForm(params, exchange.getRequestURI().getRawQuery());
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        addForm(params, body.toString("UTF-8"));
        return params;
    }

    private static void addForm(Map<String, String> params, String form) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] utf8(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
