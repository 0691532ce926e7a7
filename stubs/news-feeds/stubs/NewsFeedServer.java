package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the news (RSS) server that the app's RssRepository reads (not the real service): a
 * JDK HttpServer on this machine. The channel list comes from stubs/news-feeds/channels.json and
 * is answered at {@code /channels} as JSON and at {@code /channels.xml} as newschannel elements,
 * each channel's link pointing at {@code /feeds/<file>} of this server as the request reached it.
 * A feed is the RSS file of that name in stubs/news-feeds/feeds/. An unknown path or feed answers
 * 404 with a plain-text message, which the app shows.
 */
public final class NewsFeedServer {

    private static final Path DIRECTORY = Paths.get("stubs/news-feeds");

    private NewsFeedServer() {
    }

    /**
     * Starts the server on a free port of this machine.
     *
     * @return its base URL
     */
    public static String start() throws IOException {
        return StubHttp.listen(NewsFeedServer::handle);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        try {
            if (path.equals("/channels")) {
                answer(exchange, 200, "application/json", channels(base).toString());
            } else if (path.equals("/channels.xml")) {
                StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<newschannels>\n");
                for (JsonElement element : channels(base).getAsJsonArray("channels")) {
                    JsonObject channel = element.getAsJsonObject();
                    xml.append("  <newschannel id=\"").append(escape(channel.get("id").getAsString()))
                            .append("\" link=\"").append(escape(channel.get("url").getAsString()))
                            .append("\" display=\"").append(channel.has("isAutoDisplay") && channel.get("isAutoDisplay").getAsBoolean())
                            .append("\"/>\n");
                }
                answer(exchange, 200, "application/xml", xml.append("</newschannels>\n").toString());
            } else if (path.startsWith("/feeds/") && path.indexOf('/', 7) < 0
                    && Files.isRegularFile(DIRECTORY.resolve("feeds").resolve(path.substring(7)))) {
                answer(exchange, 200, "application/rss+xml",
                        new String(Files.readAllBytes(DIRECTORY.resolve("feeds").resolve(path.substring(7))), StandardCharsets.UTF_8));
            } else {
                answer(exchange, 404, "text/plain", "No news at " + path);
            }
        } catch (RuntimeException e) {
            answer(exchange, 500, "text/plain", "News server error: " + e);
        }
    }

    /**
     * The stored channel list, each channel's feed file turned into a link to this server.
     */
    private static JsonObject channels(String base) throws IOException {
        JsonObject list = JsonParser.parseString(new String(Files.readAllBytes(DIRECTORY.resolve("channels.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray channels = list.getAsJsonArray("channels");
        for (JsonElement element : channels) {
            JsonObject channel = element.getAsJsonObject();
            channel.addProperty("url", base + "/feeds/" + channel.remove("feed").getAsString());
        }
        return list;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
        StubHttp.send(exchange, status, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }
}
