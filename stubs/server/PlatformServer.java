package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the game platform's server (AK_URL + "sdkframe.php"), which can't be had here.
 * act=init gives appid and appkey for the gid, act=login a user per access token, act=pay a new
 * order id for a known uid and a positive price; anything else gets HTTP 400.
 */
public class PlatformServer implements HttpHandler {

    private final Map<String, String> uids = new HashMap<String, String>(); // token -> uid

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sdkframe.php", new PlatformServer());
        server.start();
        return server;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", "UTF-8").trim());
        }
        String act = query.get("act");
        String gid = query.get("gid");
        String token = query.get("token");
        String answer = null;
        if ("init".equals(act) && gid != null && !gid.isEmpty()) {
            answer = String.format("{\"appid\":\"%s\",\"appkey\":\"%s\"}", gid, UUID.nameUUIDFromBytes(gid.getBytes()));
        } else if ("login".equals(act) && token != null && !token.isEmpty()) {
            if (!uids.containsKey(token)) {
                uids.put(token, String.valueOf(100000 + uids.size()));
            }
            answer = String.format("{\"uid\":\"%s\",\"account\":\"ak%1$s\",\"nick_name\":\"player%1$s|36%1$s\"}", uids.get(token));
        } else if ("pay".equals(act) && uids.containsValue(query.get("uid"))
                && String.valueOf(query.get("price")).matches("[1-9][0-9]*")) {
            answer = "{\"orderid\":\"" + UUID.randomUUID() + "\"}";
        }
        byte[] body = (answer == null ? "{\"msg\":\"refused\"}" : answer).getBytes("UTF-8");
        exchange.sendResponseHeaders(answer == null ? 400 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
