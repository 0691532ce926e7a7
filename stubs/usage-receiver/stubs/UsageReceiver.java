package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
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
        return StubHttp.listen(UsageReceiver::handle) + "/";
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
        StubHttp.send(exchange, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }
}
