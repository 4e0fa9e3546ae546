/*
 * Stand-in for the vendor's HTTP push server, which cannot be had here. It keeps the push listeners
 * that it was given at its start and lets a client move one to a new client id:
 *   PATCH /listeners/<id> {"clientId": "<new id>"}  200 {"status":{"code":0}}, the listener moved;
 *                                                   404 for an unknown id, 400 without clientId.
 *   GET /listeners/<id>                             200 when the listener is known, else 404.
 * Start: java stubs/PushServer.java PORT [LISTENER_ID ...]  (listens on 127.0.0.1; prints one line
 * once it listens).
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PushServer {

    private static final Pattern CLIENT_ID = Pattern.compile("\"clientId\"\\s*:\\s*\"([^\"]*)\"");
    private static final int CODE_OK = 0;
    private static final int CODE_BAD_REQUEST = 1;
    private static final int CODE_NOT_FOUND = 2;

    private static final Set<String> listeners = ConcurrentHashMap.newKeySet();

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        listeners.addAll(Arrays.asList(args).subList(1, args.length));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/listeners/", PushServer::handle);
        server.start();
        System.out.println("push server stand-in listening on 127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/listeners/".length());
        String method = exchange.getRequestMethod();
        if (method.equals("GET")) {
            boolean known = listeners.contains(id);
            answer(exchange, known ? 200 : 404, known ? CODE_OK : CODE_NOT_FOUND, known ? null : "unknown listener " + id);
        } else if (method.equals("PATCH")) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher clientId = CLIENT_ID.matcher(body);
            if (!clientId.find()) {
                answer(exchange, 400, CODE_BAD_REQUEST, "clientId missing");
            } else if (!listeners.remove(id)) {
                answer(exchange, 404, CODE_NOT_FOUND, "unknown listener " + id);
            } else {
                listeners.add(clientId.group(1));
                answer(exchange, 200, CODE_OK, null);
            }
        } else {
            answer(exchange, 405, CODE_BAD_REQUEST, "method " + method + " not allowed");
        }
    }

    private static void answer(HttpExchange exchange, int httpCode, int statusCode, String detail) throws IOException {
        String json = "{\"status\":{\"code\":" + statusCode
                + (detail == null ? "" : ",\"detail\":\"" + detail.replace("\"", "'") + "\"") + "}}";
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(httpCode, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
