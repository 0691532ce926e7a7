package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the map-data server that the app fetches map styles and tiles from: a JDK HTTP
 * server on this machine (free port) that answers from the maps in
 * {@code stubs/map-data/maps.txt}.
 * <ul>
 * <li>{@code GET style/<map>}: {@code {"style": <style rules as JSON text>, "ld": <layer definition
 * as JSON text: {"groups":[{"title","order","layers":[{"id","title","on"}]}]}>, "bbox": [south,
 * west, north, east]}}</li>
 * <li>{@code GET tiles/<zoom>/<x>/<y>.png}: a 256-pixel PNG tile (Web Mercator), light where a map
 * covers it, grey elsewhere, with its border drawn</li>
 * </ul>
 * An unknown map or tile gets 404 with {@code {"error": <reason>}}.
 */
public final class MapDataServer {

    public static final String MAPS = "stubs/map-data/maps.txt";
    private static final Pattern TILE = Pattern.compile("/tiles/(\\d{1,2})/(\\d+)/(\\d+)\\.png");

    /** By name: south, west, north, east, then the colour. */
    public final Map<String, String[]> maps = new LinkedHashMap<>();
    /** By map: the rows of its layers (group title, group order, id, title, shown). */
    public final Map<String, List<String[]>> layers = new LinkedHashMap<>();

    public MapDataServer(List<String> rows) {
        for (String row : rows) {
            String[] fields = row.split("\\|");
            if (fields[0].equals("map")) {
                maps.put(fields[1], new String[]{fields[2], fields[3], fields[4], fields[5], fields[6]});
            } else if (fields[0].equals("layer")) {
                layers.computeIfAbsent(fields[1], name -> new ArrayList<>()).add(new String[]{fields[2], fields[3], fields[4], fields[5], fields[6]});
            }
        }
    }

    public static String start() throws IOException {
        MapDataServer data = new MapDataServer(Files.readAllLines(Paths.get(MAPS), StandardCharsets.UTF_8));
        return StubHttp.listen(data::handle) + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher tile = TILE.matcher(path);
        if (path.startsWith("/style/") && maps.containsKey(path.substring(7))) {
            StubHttp.send(exchange, 200, "application/json", style(path.substring(7)).toString().getBytes(StandardCharsets.UTF_8));
        } else if (tile.matches() && inRange(Integer.parseInt(tile.group(1)), tile.group(2), tile.group(3))) {
            StubHttp.send(exchange, 200, "image/png", tile(Integer.parseInt(tile.group(1)), Long.parseLong(tile.group(2)), Long.parseLong(tile.group(3))));
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("error", path.startsWith("/style/") ? "Unknown map: " + path.substring(7) : "Unknown tile: " + path);
            StubHttp.send(exchange, 404, "application/json", error.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean inRange(int zoom, String x, String y) {
        long count = 1L << zoom;
        return zoom <= 20 && x.length() < 8 && y.length() < 8 && Long.parseLong(x) < count && Long.parseLong(y) < count;
    }

    private JsonObject style(String name) {
        String[] map = maps.get(name);
        JsonArray rules = new JsonArray();
        JsonObject rule = new JsonObject();
        rule.addProperty("featureType", "landscape");
        JsonArray stylers = new JsonArray();
        JsonObject color = new JsonObject();
        color.addProperty("color", map[4]);
        stylers.add(color);
        rule.add("stylers", stylers);
        rules.add(rule);

        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (String[] layer : layers.getOrDefault(name, new ArrayList<>())) {
            JsonObject group = groups.computeIfAbsent(layer[0], title -> {
                JsonObject created = new JsonObject();
                created.addProperty("title", title);
                created.addProperty("order", Integer.parseInt(layer[1]));
                created.add("layers", new JsonArray());
                return created;
            });
            JsonObject entry = new JsonObject();
            entry.addProperty("id", layer[2]);
            entry.addProperty("title", layer[3]);
            entry.addProperty("on", Boolean.parseBoolean(layer[4]));
            group.getAsJsonArray("layers").add(entry);
        }
        JsonObject definition = new JsonObject();
        JsonArray groupList = new JsonArray();
        groups.values().forEach(groupList::add);
        definition.add("groups", groupList);

        JsonObject answer = new JsonObject();
        answer.addProperty("style", rules.toString());
        answer.addProperty("ld", definition.toString());
        JsonArray bbox = new JsonArray();
        for (int i = 0; i < 4; i++) {
            bbox.add(Double.parseDouble(map[i]));
        }
        answer.add("bbox", bbox);
        return answer;
    }

    private byte[] tile(int zoom, long x, long y) throws IOException {
        double count = 1L << zoom;
        double west = x / count * 360 - 180;
        double east = (x + 1) / count * 360 - 180;
        double north = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / count))));
        double south = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * (y + 1) / count))));
        boolean covered = false;
        for (String[] map : maps.values()) {
            covered |= Double.parseDouble(map[0]) < north && Double.parseDouble(map[2]) > south
                    && Double.parseDouble(map[1]) < east && Double.parseDouble(map[3]) > west;
        }
        BufferedImage image = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(covered ? new Color(0xF7F4EC) : new Color(0xD5DDE3));
        graphics.fillRect(0, 0, 256, 256);
        graphics.setColor(new Color(0xC8C2B4));
        graphics.drawRect(0, 0, 255, 255);
        graphics.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
