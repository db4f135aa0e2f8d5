// Stand-in for the Vimeo API, on this machine only: it trades any code for a new token and keeps
// what is uploaded with a token it issued. The vimeo.api setting points the app at url().
package com.vimeo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VimeoServer {

    private final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    public final List<byte[]> uploads = new CopyOnWriteArrayList<>();

    public VimeoServer() throws IOException {
        server.createContext("/oauth/access_token", exchange -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            reply(exchange, 200, "{\"access_token\":\"" + token + "\"}");
        });
        server.createContext("/me/videos", exchange -> {
            String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
            boolean known = tokens.contains(authorization.replaceFirst("^bearer ", ""));
            if (known) {
                uploads.add(exchange.getRequestBody().readAllBytes());
            }
            reply(exchange, known ? 201 : 401, "{}");
        });
        server.start();
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        exchange.sendResponseHeaders(status, body.length());
        exchange.getResponseBody().write(body.getBytes());
        exchange.close();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }
}
