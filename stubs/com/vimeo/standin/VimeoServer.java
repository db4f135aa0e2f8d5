// Stand-in for the Vimeo API on this machine: any code gets a new token, and what is uploaded with it
// is kept. The vimeo.api setting points the app at url().
package com.vimeo.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class VimeoServer {

    private final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    private volatile String token;
    public final List<byte[]> uploads = new CopyOnWriteArrayList<>();

    public VimeoServer() throws IOException {
        server.createContext("/oauth/access_token", exchange -> {
            // Each request replaces the single valid token, so a token handed out earlier then
            // gets 401.
            token = UUID.randomUUID().toString();
            reply(exchange, 200, "{\"access_token\":\"" + token + "\"}");
        });
        server.createContext("/me/videos", exchange -> {
            // Only the exact lowercase "bearer " prefix matches, though HTTP reads the scheme name
            // case-insensitively.
            boolean known = ("bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"));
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
