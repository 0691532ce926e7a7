package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the usage-tracking receiver that the HTTP tracker pings: every request is a hit,
 * named by its path and query, and is recorded for the run. GET /hits lists the hits recorded so
 * far, one a line, oldest first.
 */
public final class UsageReceiver {

    private static final List<String> HITS = new ArrayList<>();

    private UsageReceiver() {
    }

    public static String start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", UsageReceiver::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String hit = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        String answer;
        synchronized (HITS) {
            if (hit.equals("/hits")) {
                answer = String.join("\n", HITS);
            } else {
                HITS.add(query == null ? hit : hit + "?" + query);
                answer = "";
            }
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }
}
