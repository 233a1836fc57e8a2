/*
 * One handler serves every path. It merges each request's query and form body into one map, where
 * a body key overwrites the same query key, and adds the Authorization header under
 * "@authorization". It logs that map with its "@path" before picking an answer by path. A path
 * marked by setDown answers 503 before anything else, and an unknown path answers 404. Orders made
 * by sdk/payments/create are stored and listed per server by game/payOrders, so a create must come
 * before that listing. Each sdk/ path replies {"result": ...}, or an err_code/err_detail body sent
 * with the same HTTP code.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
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
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the servers the app talks to (the game's own servers named in res/raw/config, the
 * SDK's platform server, the statistics server and the update file), on 127.0.0.1. Answers are
 * made from each request; every request is kept so that a run can see what arrived.
 */
public final class StandInServer {
    public static final int PORT = 18765;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";

    /** The newest internal game version that version/checkupdate knows of. */
    static final int LATEST_VERSION = 2;

    private static HttpServer server;
    private static final AtomicInteger orders = new AtomicInteger();
    private static final List<Map<String, String>> received = new ArrayList<Map<String, String>>();
    private static final List<JsonObject> payOrders = new ArrayList<JsonObject>();
    private static final java.util.Set<String> down = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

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
                String authorization = exchange.getRequestHeaders().getFirst("Authorization");
                if (authorization != null) {
                    params.put("@authorization", authorization);
                }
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

    /** For tests: while down, the path answers 503. */
    public static void setDown(String path, boolean isDown) {
        if (isDown) {
            down.add(path);
        } else {
            down.remove(path);
        }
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
        if (down.contains(path)) {
            return new Answer(503, "text/plain", utf8("down: " + path));
        }
        if (path.equals("/game/serverList")) {
            return Answer.json("{\"serversList\":[{\"id\":1,\"name\":\"s1\",\"host\":\"127.0.0.1\"},"
                    + "{\"id\":2,\"name\":\"s2\",\"host\":\"127.0.0.1\"}]}");
        }
        if (path.equals("/game/stat")) {
            return Answer.json("{\"result\":\"ok\",\"action\":\"" + params.get("action") + "\"}");
        }
        if (path.equals("/game/payOrders")) {
            // The orders made on this server for the game server asked for.
            JsonArray list = new JsonArray();
            synchronized (payOrders) {
                for (JsonObject order : payOrders) {
                    if (order.get("serverId").getAsString().equals(params.get("serverId"))) {
                        JsonObject item = order.deepCopy();
                        item.remove("serverId");
                        list.add(item);
                    }
                }
            }
            return Answer.json(list.toString());
        }
        if (path.equals("/game/notice")) {
            return new Answer(200, "text/html; charset=utf-8", utf8("<html><body><h1>公告</h1><p>"
                    + new java.util.Date() + "</p></body></html>"));
        }
        if (path.equals("/game/update.apk")) {
            byte[] apk = new byte[256 * 1024];
            for (int i = 0; i < apk.length; i++) {
                apk[i] = (byte) i;
            }
            return new Answer(200, "application/vnd.android.package-archive", apk);
        }
        if (path.startsWith("/sdk/")) {
            return sdk(path.substring("/sdk/".length()), params);
        }
        if (path.equals("/track/domain")) {
            // The address config in its "02" form: key, then the config XORed with it, in Base64.
            String key = UUID.randomUUID().toString().substring(0, 8);
            JsonObject config = new JsonObject();
            config.addProperty("url", BASE + "track/");
            config.addProperty("ttl", 3600);
            byte[] data = utf8(config.toString());
            byte[] k = utf8(key);
            for (int i = 0; i < data.length; i++) {
                data[i] ^= k[i % k.length];
            }
            return new Answer(200, "text/plain", utf8("02" + key + Base64.getEncoder().encodeToString(data)));
        }
        if (path.equals("/track/event")) {
            return Answer.json("{\"result\":\"ok\",\"event\":\"" + params.get("event") + "\"}");
        }
        return new Answer(404, "text/plain", utf8("no such path: " + path));
    }

    /** The SDK's platform server: each reply is {"result": ...}, an error {"err_code", "err_detail"}. */
    private static Answer sdk(String path, Map<String, String> params) {
        JsonObject result = new JsonObject();
        path = path.replaceFirst("^/+", ""); // some channels ask for "/sns/..." after the base URL's "/"
        boolean qihoo = path.equals("newBind360GameOutSession");
        if (qihoo || path.startsWith("sns/") && path.endsWith("Login")) {
            // A session for the channel's user that the request names; where it names only a
            // token (or an auth code), that token stands for the user.
            String channel = qihoo ? "qihoo" : path.substring("sns/".length(), path.length() - "Login".length());
            String user = first(params, "uid", "user_id", "userId", "openid", "open_id", "memberId", "sid", "sessionid",
                    "u360id", "djid", "dlid", "xm_id", "oppoid", "wdjid", "anzhiid", "vivoid", "txopenid", "customerid",
                    "user_name", "access_token", "auth_code", "token");
            if (user == null) {
                return error(400, "no channel user in the request");
            }
            String game = consumerKey(params);
            result.addProperty("openid", channel + "_" + user);
            result.addProperty("sessionid", UUID.randomUUID().toString());
            result.addProperty("token", UUID.randomUUID().toString());
            result.addProperty("token_secret", UUID.randomUUID().toString());
            JsonObject player = new JsonObject();
            player.addProperty("id", channel + "_" + user);
            player.addProperty("nickname", channel + " user " + user);
            JsonObject gameInfo = new JsonObject();
            gameInfo.addProperty("id", game);
            gameInfo.addProperty("name", "game " + game);
            JsonObject account = new JsonObject();
            account.add("player", player);
            account.add("game", gameInfo);
            account.addProperty("paymentGroup", params.get("channel_id"));
            result.add("account", account);
            if (qihoo) {
                result.addProperty("360_id", user);
                result.addProperty("360_token", UUID.randomUUID().toString());
                result.addProperty("nickname", channel + " user " + user);
            } else if (channel.equals("coolpad")) {
                JsonObject userInfo = new JsonObject();
                userInfo.addProperty("openid", user);
                userInfo.addProperty("access_token", UUID.randomUUID().toString());
                result.add("user_info", userInfo);
            }
        } else if (path.equals("payments/create")) {
            // A new order for the price sent.
            if (params.get("price") == null) {
                return error(400, "no price");
            }
            float price = Float.parseFloat(params.get("price"));
            int quantity = Integer.parseInt(params.getOrDefault("quantity", "1"));
            result.addProperty("id", System.currentTimeMillis() + "" + orders.incrementAndGet());
            result.addProperty("price", price);
            result.addProperty("amount", price * quantity);
            result.addProperty("quantity", quantity);
            result.addProperty("type", Integer.parseInt(params.getOrDefault("type", "8")));
            result.addProperty("paymethod", Integer.parseInt(params.getOrDefault("paymethod", "0")));
            result.addProperty("submit_time", String.valueOf(System.currentTimeMillis() / 1000));
            result.addProperty("game_id", consumerKey(params));
            result.addProperty("paymentstate", false);
            JsonObject product = new JsonObject();
            product.addProperty("id", params.get("product_id"));
            product.addProperty("name", params.get("product_name"));
            product.addProperty("description", params.get("product_name"));
            product.addProperty("price", price);
            result.add("product", product);
            JsonObject payOrder = new JsonObject();
            payOrder.addProperty("serverId", params.get("server_id"));
            payOrder.addProperty("orderId", result.get("id").getAsString());
            payOrder.addProperty("money", price * quantity);
            payOrder.addProperty("gameMoney", (int) (price * quantity * 10));
            payOrder.addProperty("statusDesc", "未支付");
            payOrder.addProperty("creationTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            synchronized (payOrders) {
                payOrders.add(payOrder);
            }
        } else if (path.equals("payInfos")) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (!entry.getKey().startsWith("@")) {
                    result.addProperty(entry.getKey(), entry.getValue());
                }
            }
        } else if (path.equals("version/checkupdate")) {
            // LATEST_VERSION is the newest internal version this server knows of.
            boolean latest = Integer.parseInt(params.getOrDefault("internal_version", "0")) >= LATEST_VERSION;
            result.addProperty("version", String.valueOf(LATEST_VERSION));
            result.addProperty("is_latest", latest);
            result.addProperty("is_force", false);
            result.addProperty("is_force_download", false);
            result.addProperty("is_install", false);
            result.addProperty("msg", latest ? "已是最新版本" : "发现新版本 " + LATEST_VERSION);
            result.addProperty("url", BASE + "game/update.apk");
        } else {
            return error(404, "no such path: " + path);
        }
        JsonObject reply = new JsonObject();
        reply.add("result", result);
        return Answer.json(reply.toString());
    }

    private static Answer error(int code, String detail) {
        JsonObject error = new JsonObject();
        error.addProperty("err_code", code);
        error.addProperty("err_detail", detail);
        return new Answer(code, "application/json; charset=utf-8", utf8(error.toString()));
    }

    private static String first(Map<String, String> params, String... keys) {
        for (String key : keys) {
            String value = params.get(key);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    /** The game's consumer key from the OAuth header. */
    private static String consumerKey(Map<String, String> params) {
        Matcher m = Pattern.compile("oauth_consumer_key=\"([^\"]*)\"").matcher(params.getOrDefault("@authorization", ""));
        return m.find() ? m.group(1) : "";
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
