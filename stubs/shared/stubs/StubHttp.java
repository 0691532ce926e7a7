package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The HTTP plumbing that the stand-in servers share (not a server itself): starting a JDK
 * HttpServer on a free loopback port, and writing an answer.
 */
final class StubHttp {

    private StubHttp() {
    }

    /**
     * Starts a JDK HttpServer on a free port of the loopback address that passes every request to
     * the handler.
     *
     * @return its address, "http://127.0.0.1:" and the port, without a slash at the end
     */
    static String listen(HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", handler);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Answers with the status, the Content-Type and the body; an empty body is sent as no body
     * (length -1).
     */
    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
