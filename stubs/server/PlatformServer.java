package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the game platform's server (AK_URL + "sdkframe.php"), which can't be had here: a
 * small HTTP server on this machine. act=init gives the game's appid and appkey, act=login a user
 * per 360 access token, act=pay a new order id for a known uid and a positive price; anything else
 * is refused with HTTP 400. Start: java -cp target/classes server.PlatformServer PORT
 */
public class PlatformServer implements HttpHandler {

    private final Map<String, String> users = new HashMap<String, String>();
    private final Set<String> uids = new HashSet<String>();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdkframe.php", new PlatformServer());
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        String answer;
        try {
            answer = answer(query);
        } catch (NumberFormatException e) {
            answer = null;
        }
        byte[] body = (answer == null ? "{\"msg\":\"refused\"}" : answer).getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private synchronized String answer(Map<String, String> query) {
        String act = String.valueOf(query.get("act"));
        String gid = query.get("gid");
        if (act.equals("init") && !isBlank(gid)) {
            return String.format("{\"appid\":\"%s\",\"appkey\":\"%s\"}", gid,
                    UUID.nameUUIDFromBytes(("appkey" + gid).getBytes()).toString().replace("-", ""));
        }
        String token = query.get("token");
        if (act.equals("login") && !isBlank(token)) {
            // The same token gives the same user; a new token, a new one.
            if (!users.containsKey(token)) {
                int uid = 100000 + uids.size();
                uids.add(String.valueOf(uid));
                users.put(token, String.format("{\"uid\":\"%d\",\"account\":\"ak%d\",\"nick_name\":\"player%d|%d\"}",
                        uid, uid, uid, 3600000000L + uid));
            }
            return users.get(token);
        }
        if (act.equals("pay") && uids.contains(query.get("uid")) && Integer.parseInt(query.get("price")) > 0) {
            return "{\"orderid\":\"" + UUID.randomUUID().toString().replace("-", "") + "\"}";
        }
        return null;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
