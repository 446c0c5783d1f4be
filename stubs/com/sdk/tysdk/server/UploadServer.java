// Replacement for the SDK server's upload, which can't be had here: an HttpServer on 127.0.0.1
// keeps each POST's body under a new name, answers its URL, and serves that URL back.
package com.sdk.tysdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UploadServer {

    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final String base;

    public UploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = files.get(exchange.getRequestURI().getPath());
                if ("POST".equals(exchange.getRequestMethod())) {
                    String name = "/files/" + UUID.randomUUID();
                    files.put(name, exchange.getRequestBody().readAllBytes());
                    body = (base + name).getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                if (body != null) exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
    }

    public String uploadUrl() {
        return base + "/upload";
    }

    public void stop() {
        server.stop(0);
    }
}
