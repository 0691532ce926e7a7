package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the push server that the app's PushClient talks to (not the real service): a JDK
 * HttpServer on this machine that keeps users, their subscription state, their abos with the
 * messages sent for each, and their news alarms in memory. The channels come from
 * stubs/push-server/channels.json. Every answer is computed from the request and that state: a
 * new abo gets the next id, a change or pause of an abo is kept and adds a message for it, a
 * delete removes it. A refused request answers with an error status and a plain-text message,
 * which the client shows.
 */
public final class PushServer {

    private static final class User {
        final String id;
        boolean paused;
        JsonObject properties = new JsonObject();
        final Map<String, JsonObject> abos = new LinkedHashMap<>();
        final Map<String, List<JsonObject>> messages = new LinkedHashMap<>();
        final Set<String> news = new LinkedHashSet<>();

        User(String id) {
            this.id = id;
        }
    }

    private static final class Refused extends Exception {
        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>();
    private final JsonArray channels;
    private int nextId = 1;

    private PushServer(JsonArray channels) {
        this.channels = channels;
    }

    /**
     * Starts the server on a free port of this machine.
     *
     * @return its base URL
     */
    public static String start() throws IOException {
        JsonArray channels = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/push-server/channels.json")),
                StandardCharsets.UTF_8)).getAsJsonArray();
        final PushServer state = new PushServer(channels);
        return StubHttp.listen(state::handle);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer;
        try {
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String query = exchange.getRequestURI().getRawQuery();
            synchronized (this) {
                JsonElement result = answer(exchange.getRequestMethod(), split(exchange.getRequestURI().getRawPath()),
                        body.trim().isEmpty() ? null : JsonParser.parseString(body), query);
                answer = result != null ? result.toString() : "";
            }
        } catch (Refused e) {
            status = e.status;
            answer = e.getMessage();
        } catch (RuntimeException e) {
            status = 400;
            answer = "Invalid request: " + e.getMessage();
        }
        StubHttp.send(exchange, status, status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8",
                answer.getBytes(StandardCharsets.UTF_8));
    }

    private JsonElement answer(String method, List<String> path, JsonElement body, String query) throws Refused {
        if (path.size() == 1 && path.get(0).equals("channels") && method.equals("GET")) {
            return channels(query);
        }
        if (path.isEmpty() || !path.get(0).equals("users")) {
            throw new Refused(404, "Unknown path");
        }
        if (path.size() == 1 && method.equals("POST")) {
            User user = new User("u" + nextId++);
            users.put(user.id, user);
            JsonObject result = new JsonObject();
            result.addProperty("userId", user.id);
            return result;
        }
        User user = path.size() > 1 ? users.get(path.get(1)) : null;
        if (user == null) {
            throw new Refused(404, "Unknown user " + (path.size() > 1 ? path.get(1) : ""));
        }
        if (path.size() == 2) {
            switch (method) {
                case "GET":
                    return userJson(user);
                case "PUT":
                    JsonObject changed = body.getAsJsonObject();
                    user.paused = changed.has("paused") && changed.get("paused").getAsBoolean();
                    if (changed.has("properties")) {
                        user.properties = changed.getAsJsonObject("properties");
                    }
                    return userJson(user);
                case "DELETE":
                    users.remove(user.id);
                    return null;
            }
        } else if (path.get(2).equals("abos")) {
            return abos(user, method, path, body);
        } else if (path.get(2).equals("news") && path.size() == 4) {
            String channelId = path.get(3);
            if (!"NEWS".equals(channelType(channelId))) {
                throw new Refused(404, "No news channel " + channelId);
            }
            if (method.equals("PUT")) {
                user.news.add(channelId);
            } else if (method.equals("DELETE")) {
                user.news.remove(channelId);
            }
            return null;
        }
        throw new Refused(405, method + " is not allowed here");
    }

    private JsonElement abos(User user, String method, List<String> path, JsonElement body) throws Refused {
        if (path.size() == 3) {
            switch (method) {
                case "GET":
                    JsonArray list = new JsonArray();
                    for (JsonObject abo : user.abos.values()) {
                        list.add(abo);
                    }
                    return list;
                case "POST":
                    JsonObject abo = checkAbo(body);
                    String id = "a" + nextId++;
                    abo.addProperty("id", id);
                    user.abos.put(id, abo);
                    user.messages.put(id, new ArrayList<JsonObject>());
                    addMessage(user, abo, "Alarm set up");
                    return abo;
                case "DELETE":
                    user.abos.clear();
                    user.messages.clear();
                    return null;
            }
            throw new Refused(405, method + " is not allowed here");
        }
        String id = path.get(3);
        JsonObject stored = user.abos.get(id);
        if (stored == null) {
            throw new Refused(404, "Unknown abo " + id);
        }
        if (path.size() == 5 && path.get(4).equals("messages") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonObject message : user.messages.get(id)) {
                list.add(message);
            }
            return list;
        }
        if (path.size() != 4) {
            throw new Refused(404, "Unknown path");
        }
        switch (method) {
            case "GET":
                return stored;
            case "PUT":
                JsonObject abo = checkAbo(body);
                abo.addProperty("id", id);
                user.abos.put(id, abo);
                String status = abo.get("status").getAsString();
                addMessage(user, abo, !status.equals(stored.get("status").getAsString())
                        ? (status.equals("PAUSED") ? "Alarm paused" : "Alarm active again") : "Alarm changed");
                return abo;
            case "DELETE":
                user.abos.remove(id);
                user.messages.remove(id);
                return null;
        }
        throw new Refused(405, method + " is not allowed here");
    }

    /**
     * An abo as the client sends it: a known type, a status and times that are not negative.
     */
    private static JsonObject checkAbo(JsonElement body) throws Refused {
        if (body == null || !body.isJsonObject()) {
            throw new Refused(400, "The abo is missing");
        }
        JsonObject abo = body.getAsJsonObject().deepCopy();
        String type = abo.has("type") ? abo.get("type").getAsString() : "";
        if (!type.equals("CONNECTION") && !type.equals("JOURNEY") && !type.equals("INTERVAL") && !type.equals("REGION")) {
            throw new Refused(400, "Unknown abo type " + type);
        }
        if (!abo.has("status")) {
            abo.addProperty("status", "ACTIVE");
        }
        if (abo.has("leadTime") && abo.get("leadTime").getAsInt() < 0 || abo.has("initialDelay") && abo.get("initialDelay").getAsInt() < 0) {
            throw new Refused(400, "Lead time and delay must not be negative");
        }
        if (type.equals("INTERVAL") && (!abo.has("repeatDays") || abo.get("repeatDays").getAsInt() == 0)) {
            throw new Refused(400, "A commuter alarm needs at least one weekday");
        }
        return abo;
    }

    /**
     * Records the message that the server sends for a change of the abo.
     */
    private void addMessage(User user, JsonObject abo, String title) {
        JsonObject message = new JsonObject();
        message.addProperty("id", "m" + nextId++);
        message.addProperty("title", title);
        String text;
        if (abo.has("regionName")) {
            text = abo.get("regionName").getAsString();
        } else {
            text = (abo.has("journeyName") ? abo.get("journeyName").getAsString() + ": " : "")
                    + name(abo, "departure") + " - " + name(abo, "arrival");
        }
        int leadTime = abo.has("leadTime") ? abo.get("leadTime").getAsInt() : 0;
        if (leadTime > 0) {
            text += ", " + leadTime + " min before departure";
        }
        message.addProperty("text", text);
        message.addProperty("time", System.currentTimeMillis());
        user.messages.get(abo.get("id").getAsString()).add(message);
    }

    /** The name ("O=" part) of a location that the abo carries in its string form. */
    private static String name(JsonObject abo, String key) {
        if (!abo.has(key) || abo.get(key).isJsonNull()) {
            return "";
        }
        for (String part : abo.get(key).getAsString().split("@")) {
            if (part.startsWith("O=")) {
                return part.substring(2).replace("%3D", "=").replace("%40", "@").replace("%25", "%");
            }
        }
        return "";
    }

    private JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.id);
        json.addProperty("paused", user.paused);
        json.add("properties", user.properties);
        return json;
    }

    /**
     * The channels; with a userId query those the user has alarms for carry the subscribed flag
     * (bit 1): news channels with a news alarm, region channels with a region abo.
     */
    private JsonArray channels(String query) {
        User user = null;
        if (query != null && query.startsWith("userId=")) {
            user = users.get(decode(query.substring(7)));
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : channels) {
            JsonObject channel = element.getAsJsonObject().deepCopy();
            String id = channel.get("id").getAsString();
            boolean subscribed = user != null && user.news.contains(id);
            for (JsonObject abo : user != null ? user.abos.values() : new ArrayList<JsonObject>()) {
                subscribed |= abo.has("regionId") && id.equals(abo.get("regionId").getAsString());
            }
            channel.addProperty("flags", subscribed ? 1 : 0);
            result.add(channel);
        }
        return result;
    }

    private String channelType(String id) {
        for (JsonElement element : channels) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject().get("type").getAsString();
            }
        }
        return null;
    }

    private static List<String> split(String rawPath) {
        List<String> parts = new ArrayList<>();
        for (String part : rawPath.split("/")) {
            if (!part.isEmpty()) {
                parts.add(decode(part));
            }
        }
        return parts;
    }

    private static String decode(String value) {
        return URLDecoder.decode(value, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
