package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

/**
 * Stand-in for the journey-planner server that the planner's request client
 * ({@code de.talnolor.hci.HciRequestClient}) talks to: a JDK HTTP server on this machine (free
 * port) that answers from the small timetable in {@code stubs/journey-planner/timetable.txt}.
 * Each POST carries {@code {"svcReqL":[{"id","meth","req"}]}} and gets
 * {@code {"svcResL":[{"id","meth","err","errTxt","res"}]}}; the methods and their fields are listed
 * in stubs/journey-planner/README.md. Every answer is computed from the request and the timetable.
 */
public final class JourneyPlannerServer {

    public static final String TIMETABLE = "stubs/journey-planner/timetable.txt";
    /** Minutes needed to change between two trips at a stop. */
    public static final int MIN_CHANGE = 2;

    public final Map<String, Stop> stops = new LinkedHashMap<>();
    public final Map<String, Line> lines = new LinkedHashMap<>();
    public final Map<String, Trip> trips = new LinkedHashMap<>();
    public final List<Fare> fares = new ArrayList<>();
    /** The product class (a bit) of each product, for the requests' chosen products. */
    private final Map<String, Integer> productClasses = new HashMap<>();
    /** The name of each fare zone, as its first stop has it. */
    private final Map<String, String> zoneNames = new HashMap<>();
    /** The address the server answers at, for the links to its fare pages. */
    public String baseUrl;

    public static final class Stop {
        String id;
        String name;
        /** Micro degrees: x the longitude, y the latitude. */
        int x;
        int y;
        /** The fare zone, with its name. */
        String zone;
        String zoneName;
    }

    /** A ticket sold in some zones. */
    public static final class Fare {
        List<String> zones;
        String name;
        String price;
    }

    /** A line with its current status and message, for line information. */
    public static final class Line {
        String id;
        String name;
        String product;
        /** The bit of the line's product class. */
        int productClass;
        String status;
        String message;
    }

    public static final class Trip {
        String id;
        Line line;
        List<Stop> stops = new ArrayList<>();
        /** Minutes of the day at each stop. */
        List<Integer> times = new ArrayList<>();
    }

    /** Part of a connection: a trip from one of its stops to a later one. */
    public static final class Leg {
        final Trip trip;
        final int from;
        final int to;

        Leg(Trip trip, int from, int to) {
            this.trip = trip;
            this.from = from;
            this.to = to;
        }

        int dep() {
            return trip.times.get(from);
        }

        int arr() {
            return trip.times.get(to);
        }
    }

    /** An answer with an error code other than OK. */
    public static final class Failure extends Exception {
        final String err;

        Failure(String err, String text) {
            super(text);
            this.err = err;
        }
    }

    public JourneyPlannerServer(List<String> timetable) {
        for (String row : timetable) {
            if (row.isEmpty() || row.startsWith("#")) {
                continue;
            }
            String[] fields = row.split("\\|", -1);
            switch (fields[0]) {
                case "stop":
                    Stop stop = new Stop();
                    stop.id = fields[1];
                    stop.name = fields[2];
                    stop.y = (int) Math.round(Double.parseDouble(fields[3]) * 1e6);
                    stop.x = (int) Math.round(Double.parseDouble(fields[4]) * 1e6);
                    stops.put(stop.id, stop);
                    break;
                case "product":
                    productClasses.put(fields[1], Integer.parseInt(fields[2]));
                    break;
                case "line":
                    Line line = new Line();
                    line.id = fields[1];
                    line.name = fields[2];
                    line.product = fields[3];
                    line.productClass = productClasses.get(line.product);
                    line.status = fields[4];
                    line.message = fields[5];
                    lines.put(line.id, line);
                    break;
                case "route":
                    addRoute(fields);
                    break;
                case "zone":
                    for (String id : fields[3].split(":")) {
                        stops.get(id).zone = fields[1];
                        stops.get(id).zoneName = fields[2];
                    }
                    break;
                case "fare":
                    Fare fare = new Fare();
                    fare.zones = List.of(fields[1].split(":"));
                    fare.name = fields[2];
                    fare.price = fields[3];
                    fares.add(fare);
                    break;
                default:
                    throw new IllegalArgumentException("unknown timetable row: " + row);
            }
        }
        for (Stop stop : stops.values()) {
            if (stop.zone != null) {
                zoneNames.putIfAbsent(stop.zone, stop.zoneName);
            }
        }
    }

    /** Adds the trips of a route, both ways, from its first to its last departure. */
    private void addRoute(String[] fields) {
        Line line = lines.get(fields[1]);
        int first = minutes(fields[2].replace(":", ""));
        int last = minutes(fields[3].replace(":", ""));
        int every = Integer.parseInt(fields[4]);
        List<Stop> route = new ArrayList<>();
        List<Integer> offsets = new ArrayList<>();
        for (int i = 5; i < fields.length; i++) {
            String[] stopAndOffset = fields[i].split(":");
            route.add(stops.get(stopAndOffset[0]));
            offsets.add(Integer.parseInt(stopAndOffset[1]));
        }
        int total = offsets.get(offsets.size() - 1);
        for (int start = first; start <= last; start += every) {
            for (int direction = 0; direction < 2; direction++) {
                Trip trip = new Trip();
                trip.line = line;
                trip.id = line.id + "-" + direction + "-" + time(start).substring(0, 4);
                for (int i = 0; i < route.size(); i++) {
                    int index = direction == 0 ? i : route.size() - 1 - i;
                    trip.stops.add(route.get(index));
                    trip.times.add(start + (direction == 0 ? offsets.get(index) : total - offsets.get(index)));
                }
                trips.put(trip.id, trip);
            }
        }
    }

    /**
     * Starts a server with the timetable on a free port of this machine; returns its base URL.
     */
    public static String start() throws IOException {
        JourneyPlannerServer planner = new JourneyPlannerServer(Files.readAllLines(Paths.get(TIMETABLE), StandardCharsets.UTF_8));
        // The fare pages are the paths that start with /fares (as the server's longest matching context
        // prefix would pick them); all others are requests of the batch.
        planner.baseUrl = StubHttp.listen(exchange -> {
            if (exchange.getRequestURI().getPath().startsWith("/fares")) {
                planner.faresPage(exchange);
            } else {
                planner.handle(exchange);
            }
        }) + "/";
        return planner.baseUrl;
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start());
    }

    private void handle(HttpExchange exchange) throws IOException {
        JsonObject answer = new JsonObject();
        JsonArray frames = new JsonArray();
        answer.add("svcResL", frames);
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!"POST".equals(exchange.getRequestMethod()) || !body.isJsonObject() || !body.getAsJsonObject().has("svcReqL")) {
                throw new IllegalArgumentException("expected a POST with svcReqL");
            }
            answer.addProperty("err", "OK");
            for (JsonElement request : body.getAsJsonObject().getAsJsonArray("svcReqL")) {
                frames.add(frame(request.getAsJsonObject()));
            }
        } catch (RuntimeException e) {
            answer.addProperty("err", "PARSE");
            answer.addProperty("errTxt", "The request could not be read: " + e.getMessage());
        }
        StubHttp.send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Answers one request of the batch with its result frame. */
    public JsonObject frame(JsonObject request) {
        JsonObject frame = new JsonObject();
        if (request.has("id")) {
            frame.add("id", request.get("id"));
        }
        String method = string(request, "meth");
        frame.addProperty("meth", method);
        JsonObject req = request.has("req") && request.get("req").isJsonObject() ? request.getAsJsonObject("req") : new JsonObject();
        try {
            JsonObject res;
            switch (method == null ? "" : method) {
                case "LocationMatch":
                    res = locationMatch(req);
                    break;
                case "LocationsNearby":
                    res = locationsNearby(req);
                    break;
                case "TripSearch":
                    res = tripSearch(req);
                    break;
                case "TripRefresh":
                    res = tripRefresh(req);
                    break;
                case "StationBoard":
                    res = stationBoard(req);
                    break;
                case "JourneyDetails":
                    res = journeyDetails(req);
                    break;
                case "LocDetails":
                    res = locDetails(req);
                    break;
                case "LineInfo":
                    res = lineInfo(req);
                    break;
                case "JourneyGeoPos":
                    res = journeyGeoPos(req);
                    break;
                default:
                    throw new Failure("METHOD_NA", "Unknown method: " + method);
            }
            frame.addProperty("err", "OK");
            frame.add("res", res);
        } catch (Failure failure) {
            frame.addProperty("err", failure.err);
            frame.addProperty("errTxt", failure.getMessage());
        } catch (RuntimeException e) {
            frame.addProperty("err", "PARAMETER");
            frame.addProperty("errTxt", "Invalid request: " + e.getMessage());
        }
        return frame;
    }

    /** Stops whose name contains the input (names starting with it first), or the stop with that id. */
    JsonObject locationMatch(JsonObject req) throws Failure {
        String input = required(req, "input").trim().toLowerCase(Locale.ROOT);
        List<Stop> found = new ArrayList<>();
        for (Stop stop : stops.values()) {
            if (stop.id.equals(input) || stop.name.toLowerCase(Locale.ROOT).contains(input)) {
                found.add(stop);
            }
        }
        found.sort(Comparator.comparing((Stop stop) -> !stop.name.toLowerCase(Locale.ROOT).startsWith(input)).thenComparing(stop -> stop.name));
        JsonArray locations = new JsonArray();
        for (Stop stop : found.subList(0, Math.min(found.size(), integer(req, "maxLoc", 10)))) {
            locations.add(location(stop));
        }
        JsonObject res = new JsonObject();
        res.add("locL", locations);
        return res;
    }

    /** Stops within maxDist metres of the coordinate, nearest first, with their distance. */
    JsonObject locationsNearby(JsonObject req) throws Failure {
        int x = Integer.parseInt(required(req, "x"));
        int y = Integer.parseInt(required(req, "y"));
        int maxDist = integer(req, "maxDist", 1000);
        List<Stop> near = new ArrayList<>();
        for (Stop stop : stops.values()) {
            if (distance(stop, x, y) <= maxDist) {
                near.add(stop);
            }
        }
        near.sort(Comparator.comparingInt(stop -> distance(stop, x, y)));
        JsonArray locations = new JsonArray();
        for (Stop stop : near.subList(0, Math.min(near.size(), integer(req, "maxLoc", 10)))) {
            JsonObject location = location(stop);
            location.addProperty("dist", distance(stop, x, y));
            locations.add(location);
        }
        JsonObject res = new JsonObject();
        res.add("locL", locations);
        return res;
    }

    /**
     * Connections from depLoc to arrLoc with at most maxChg (0 or 1) changes: departing at or after
     * the time (outFrwd true, the default) or arriving at or before it; ctxScr, a context of an
     * earlier answer, pages to earlier or later connections instead.
     */
    JsonObject tripSearch(JsonObject req) throws Failure {
        Stop from = stop(req, "depLoc");
        Stop to = stop(req, "arrLoc");
        if (from == to) {
            throw new Failure("PARAMETER", "Start and destination are the same.");
        }
        int count = integer(req, "numF", 4);
        String date;
        int time;
        boolean later;
        List<List<Leg>> all = connections(from, to, integer(req, "maxChg", 1), lineFilter(req));
        List<List<Leg>> page = new ArrayList<>();
        if (req.has("ctxScr")) {
            // "F|date|minute": departing at or after the minute; "B|date|minute": departing before it.
            String[] context = required(req, "ctxScr").split("\\|");
            date = context[1];
            time = Integer.parseInt(context[2]);
            later = "F".equals(context[0]);
        } else {
            date = required(req, "date");
            time = minutes(required(req, "time"));
            later = !req.has("outFrwd") || req.get("outFrwd").getAsBoolean();
        }
        boolean arriveBy = !req.has("ctxScr") && !later;
        for (List<Leg> connection : all) {
            int dep = connection.get(0).dep();
            int arr = connection.get(connection.size() - 1).arr();
            if (arriveBy ? arr <= time : later ? dep >= time : dep < time) {
                page.add(connection);
            }
        }
        page = later ? page.subList(0, Math.min(count, page.size())) : page.subList(Math.max(0, page.size() - count), page.size());
        JsonArray list = new JsonArray();
        for (List<Leg> connection : page) {
            list.add(connection(date, connection));
        }
        JsonObject res = new JsonObject();
        res.add("outConL", list);
        int first = page.isEmpty() ? time : page.get(0).get(0).dep();
        int last = page.isEmpty() ? time - 1 : page.get(page.size() - 1).get(0).dep();
        res.addProperty("outCtxScrB", "B|" + date + "|" + first);
        res.addProperty("outCtxScrF", "F|" + date + "|" + (last + 1));
        return res;
    }

    /**
     * The day's connections, ordered by departure: for each trip leaving the start the earliest
     * arrival, directly or with one change, leaving out those that another one beats.
     */
    List<List<Leg>> connections(Stop from, Stop to, int maxChanges, Predicate<Line> lines) {
        List<List<Leg>> candidates = new ArrayList<>();
        for (Trip first : trips.values()) {
            int start = first.stops.indexOf(from);
            if (start < 0 || !lines.test(first.line)) {
                continue;
            }
            List<Leg> best = null;
            for (int stop = start + 1; stop < first.stops.size(); stop++) {
                Leg leg = new Leg(first, start, stop);
                if (first.stops.get(stop) == to) {
                    best = arrivesEarlier(List.of(leg), best);
                } else if (maxChanges > 0) {
                    Leg next = earliestLeg(first.stops.get(stop), to, leg.arr() + MIN_CHANGE, first.line, lines);
                    if (next != null) {
                        best = arrivesEarlier(List.of(leg, next), best);
                    }
                }
            }
            if (best != null) {
                candidates.add(best);
            }
        }
        List<List<Leg>> result = new ArrayList<>();
        for (List<Leg> candidate : candidates) {
            boolean beaten = false;
            for (List<Leg> other : candidates) {
                int dep = candidate.get(0).dep(), arr = candidate.get(candidate.size() - 1).arr();
                int otherDep = other.get(0).dep(), otherArr = other.get(other.size() - 1).arr();
                if (other != candidate && otherDep >= dep && otherArr <= arr
                        && (otherDep > dep || otherArr < arr || other.size() < candidate.size())) {
                    beaten = true;
                    break;
                }
            }
            if (!beaten) {
                result.add(candidate);
            }
        }
        result.sort(Comparator.comparingInt(connection -> connection.get(0).dep()));
        return result;
    }

    private static List<Leg> arrivesEarlier(List<Leg> connection, List<Leg> best) {
        return best == null || connection.get(connection.size() - 1).arr() < best.get(best.size() - 1).arr() ? connection : best;
    }

    /** The trip of another allowed line that brings one from a stop to the destination earliest. */
    private Leg earliestLeg(Stop from, Stop to, int notBefore, Line otherThan, Predicate<Line> lines) {
        Leg best = null;
        for (Trip trip : trips.values()) {
            int start = trip.stops.indexOf(from);
            int end = trip.stops.indexOf(to);
            if (trip.line != otherThan && lines.test(trip.line) && start >= 0 && end > start && trip.times.get(start) >= notBefore
                    && (best == null || trip.times.get(end) < best.arr())) {
                best = new Leg(trip, start, end);
            }
        }
        return best;
    }

    /** One connection again, from the ctxRecon of an earlier answer. */
    JsonObject tripRefresh(JsonObject req) throws Failure {
        String[] parts = required(req, "ctxRecon").split(";");
        List<Leg> connection = new ArrayList<>();
        for (int i = 1; i < parts.length; i++) {
            String[] leg = parts[i].split("@");
            Trip trip = trip(leg[0]);
            int from = trip.stops.indexOf(stops.get(leg[1]));
            int to = trip.stops.indexOf(stops.get(leg[2]));
            if (from < 0 || to <= from) {
                throw new Failure("NOT_FOUND", "The connection does not exist.");
            }
            connection.add(new Leg(trip, from, to));
        }
        if (connection.isEmpty()) {
            throw new Failure("PARAMETER", "The connection is empty.");
        }
        JsonArray list = new JsonArray();
        list.add(connection(parts[0], connection));
        JsonObject res = new JsonObject();
        res.add("outConL", list);
        return res;
    }

    /** Departures (type DEP, the default) or arrivals (ARR) at a stop at or after a time. */
    JsonObject stationBoard(JsonObject req) throws Failure {
        Stop stop = stop(req, "stbLoc");
        String date = required(req, "date");
        int time = minutes(required(req, "time"));
        boolean arrivals = "ARR".equals(string(req, "type"));
        Predicate<Line> lines = lineFilter(req);
        List<Trip> found = new ArrayList<>();
        for (Trip trip : trips.values()) {
            int index = trip.stops.indexOf(stop);
            // A trip does not depart from its last stop, nor arrive at its first.
            if (index >= 0 && index != (arrivals ? 0 : trip.stops.size() - 1) && trip.times.get(index) >= time && lines.test(trip.line)) {
                found.add(trip);
            }
        }
        found.sort(Comparator.comparingInt(trip -> trip.times.get(trip.stops.indexOf(stop))));
        JsonArray list = new JsonArray();
        for (Trip trip : found.subList(0, Math.min(found.size(), integer(req, "maxJny", 10)))) {
            JsonObject journey = journey(trip, date);
            journey.addProperty("time", time(trip.times.get(trip.stops.indexOf(stop))));
            list.add(journey);
        }
        JsonObject res = new JsonObject();
        res.add("jnyL", list);
        return res;
    }

    /**
     * The lines that a request's lineFilter {"mode": "INC" or "EXC", "lines": [name or id, ...]}
     * lets through: only the listed ones, or all but them; all without a filter. Of those, only
     * the lines whose product class is in the request's products (a mask; all without) count.
     */
    static Predicate<Line> lineFilter(JsonObject req) {
        int products = integer(req, "products", -1);
        Predicate<Line> chosen = line -> (line.productClass & products) != 0;
        if (!req.has("lineFilter") || !req.get("lineFilter").isJsonObject()) {
            return chosen;
        }
        JsonObject filter = req.getAsJsonObject("lineFilter");
        List<String> listed = new ArrayList<>();
        for (JsonElement line : filter.getAsJsonArray("lines")) {
            listed.add(line.getAsString().trim().toLowerCase(Locale.ROOT));
        }
        boolean include = !"EXC".equals(string(filter, "mode"));
        return chosen.and(line -> include == (listed.contains(line.name.toLowerCase(Locale.ROOT)) || listed.contains(line.id)));
    }

    /** The status of a line and its messages: one for a line whose message is not empty. */
    JsonObject lineInfo(JsonObject req) throws Failure {
        String key = required(req, "line").trim().toLowerCase(Locale.ROOT);
        for (Line line : lines.values()) {
            if (line.id.equals(key) || line.name.toLowerCase(Locale.ROOT).equals(key)) {
                JsonObject info = new JsonObject();
                info.addProperty("id", line.id);
                info.addProperty("name", line.name);
                info.addProperty("prod", line.product);
                info.addProperty("status", line.status);
                info.addProperty("statusTxt", "ok".equals(line.status) ? "Normal service" : "delayed".equals(line.status) ? "Delays" : "Disruption");
                JsonArray messages = new JsonArray();
                if (!line.message.isEmpty()) {
                    JsonObject message = new JsonObject();
                    message.addProperty("head", line.name + ": " + string(info, "statusTxt"));
                    message.addProperty("text", line.message);
                    messages.add(message);
                }
                JsonObject res = new JsonObject();
                res.add("line", info);
                res.add("msgL", messages);
                return res;
            }
        }
        throw new Failure("NOT_FOUND", "Unknown line: " + key);
    }

    /** The stops and times of one trip. */
    JsonObject journeyDetails(JsonObject req) throws Failure {
        Trip trip = trip(required(req, "jid"));
        JsonObject journey = journey(trip, required(req, "date"));
        journey.add("stopL", stopList(trip, 0, trip.stops.size() - 1));
        JsonObject res = new JsonObject();
        res.add("journey", journey);
        return res;
    }

    /** The stops of a trip from one index to another, with their arrival and departure times. */
    private JsonArray stopList(Trip trip, int from, int to) {
        JsonArray stopList = new JsonArray();
        for (int i = from; i <= to; i++) {
            JsonObject stop = location(trip.stops.get(i));
            if (i > from) {
                stop.addProperty("aTime", time(trip.times.get(i)));
            }
            if (i < to) {
                stop.addProperty("dTime", time(trip.times.get(i)));
            }
            stopList.add(stop);
        }
        return stopList;
    }

    /** A stop with the fares sold there: one fare set for the stop's zone. */
    JsonObject locDetails(JsonObject req) throws Failure {
        Stop stop = stop(req, "loc");
        JsonArray fareSets = new JsonArray();
        fareSets.add(fareSet(List.of(stop.zone)));
        JsonObject res = new JsonObject();
        res.add("loc", location(stop));
        res.add("fareSetL", fareSets);
        return res;
    }

    /**
     * The fares valid in all the zones, with their description and the address of their page
     * ("fares?zones=A:B").
     */
    private JsonObject fareSet(Collection<String> zones) {
        JsonArray fareList = new JsonArray();
        for (Fare fare : fares) {
            if (fare.zones.containsAll(zones)) {
                JsonObject item = new JsonObject();
                item.addProperty("name", fare.name);
                item.addProperty("price", fare.price);
                fareList.add(item);
            }
        }
        List<String> names = new ArrayList<>();
        for (String zone : zones) {
            if (zoneNames.containsKey(zone)) {
                names.add(zoneNames.get(zone));
            }
        }
        JsonObject fareSet = new JsonObject();
        fareSet.addProperty("desc", (zones.size() == 1 ? "Zone " : "Zones ") + String.join(", ", zones) + " (" + String.join(", ", names) + ")");
        fareSet.add("fareL", fareList);
        fareSet.addProperty("url", baseUrl + "fares?zones=" + String.join(":", zones));
        return fareSet;
    }

    /** The page of a fare set: GET fares?zones=A:B lists the fares valid in those zones. */
    private void faresPage(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        List<String> zones = query != null && query.startsWith("zones=") ? List.of(query.substring(6).split(":")) : List.of();
        JsonObject fareSet = fareSet(zones);
        StringBuilder page = new StringBuilder("<html><body><h1>").append(fareSet.get("desc").getAsString()).append("</h1><ul>");
        for (JsonElement fare : fareSet.getAsJsonArray("fareL")) {
            page.append("<li>").append(fare.getAsJsonObject().get("name").getAsString()).append(": ")
                    .append(fare.getAsJsonObject().get("price").getAsString()).append("</li>");
        }
        StubHttp.send(exchange, 200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The vehicles in the rectangle at the time: each trip running then, at the point between its
     * last and its next stop that the time has reached (a straight line between the two).
     */
    JsonObject journeyGeoPos(JsonObject req) throws Failure {
        if (!req.has("rect") || !req.get("rect").isJsonObject()) {
            throw new Failure("PARAMETER", "Missing rect.");
        }
        JsonObject lowerLeft = req.getAsJsonObject("rect").getAsJsonObject("llCrd");
        JsonObject upperRight = req.getAsJsonObject("rect").getAsJsonObject("urCrd");
        String date = required(req, "date");
        String time = required(req, "time");
        double now = minutes(time) + Integer.parseInt(time.substring(4, 6)) / 60.0;
        JsonArray journeys = new JsonArray();
        for (Trip trip : trips.values()) {
            for (int i = 0; i + 1 < trip.stops.size(); i++) {
                int from = trip.times.get(i);
                int to = trip.times.get(i + 1);
                if (from <= now && now < to) {
                    Stop last = trip.stops.get(i);
                    Stop next = trip.stops.get(i + 1);
                    double part = (now - from) / (to - from);
                    int x = (int) Math.round(last.x + (next.x - last.x) * part);
                    int y = (int) Math.round(last.y + (next.y - last.y) * part);
                    if (x >= lowerLeft.get("x").getAsInt() && x <= upperRight.get("x").getAsInt()
                            && y >= lowerLeft.get("y").getAsInt() && y <= upperRight.get("y").getAsInt()) {
                        JsonObject journey = journey(trip, date);
                        JsonObject position = new JsonObject();
                        position.addProperty("x", x);
                        position.addProperty("y", y);
                        journey.add("pos", position);
                        journeys.add(journey);
                    }
                }
            }
        }
        JsonObject res = new JsonObject();
        res.add("jnyL", journeys);
        return res;
    }

    private JsonObject connection(String date, List<Leg> legs) {
        JsonObject connection = new JsonObject();
        StringBuilder context = new StringBuilder(date);
        JsonArray sections = new JsonArray();
        Set<String> zones = new TreeSet<>();
        for (Leg leg : legs) {
            for (int stop = leg.from; stop <= leg.to; stop++) {
                zones.add(leg.trip.stops.get(stop).zone);
            }
            context.append(';').append(leg.trip.id).append('@').append(leg.trip.stops.get(leg.from).id).append('@').append(leg.trip.stops.get(leg.to).id);
            JsonObject section = journey(leg.trip, date);
            section.add("dep", stopAt(leg.trip, leg.from));
            section.add("arr", stopAt(leg.trip, leg.to));
            section.add("stopL", stopList(leg.trip, leg.from, leg.to));
            sections.add(section);
        }
        Leg first = legs.get(0);
        Leg last = legs.get(legs.size() - 1);
        connection.addProperty("ctxRecon", context.toString());
        connection.addProperty("date", date);
        connection.add("dep", stopAt(first.trip, first.from));
        connection.add("arr", stopAt(last.trip, last.to));
        connection.addProperty("dur", time(last.arr() - first.dep()));
        connection.addProperty("chg", legs.size() - 1);
        connection.add("secL", sections);
        JsonArray fareSets = new JsonArray();
        fareSets.add(fareSet(zones));
        connection.add("fareSetL", fareSets);
        return connection;
    }

    private JsonObject journey(Trip trip, String date) {
        JsonObject journey = new JsonObject();
        journey.addProperty("jid", trip.id);
        journey.addProperty("date", date);
        journey.addProperty("line", trip.line.name);
        journey.addProperty("prod", trip.line.product);
        journey.addProperty("dir", trip.stops.get(trip.stops.size() - 1).name);
        journey.addProperty("origin", trip.stops.get(0).name);
        return journey;
    }

    private JsonObject stopAt(Trip trip, int index) {
        JsonObject stop = location(trip.stops.get(index));
        stop.addProperty("time", time(trip.times.get(index)));
        return stop;
    }

    private static JsonObject location(Stop stop) {
        JsonObject location = new JsonObject();
        location.addProperty("extId", stop.id);
        location.addProperty("type", "S");
        location.addProperty("name", stop.name);
        location.addProperty("x", stop.x);
        location.addProperty("y", stop.y);
        return location;
    }

    /**
     * The stop that the location object under key names by extId or by its exact name; a location
     * with neither, but with coordinates x and y, is the stop nearest to them.
     */
    private Stop stop(JsonObject req, String key) throws Failure {
        if (!req.has(key) || !req.get(key).isJsonObject()) {
            throw new Failure("PARAMETER", "Missing " + key + ".");
        }
        JsonObject location = req.getAsJsonObject(key);
        String id = string(location, "extId");
        String name = string(location, "name");
        for (Stop stop : stops.values()) {
            if (stop.id.equals(id) || id == null && stop.name.equalsIgnoreCase(name)) {
                return stop;
            }
        }
        if (id == null && location.has("x") && location.has("y")) {
            int x = integer(location, "x", 0), y = integer(location, "y", 0);
            return stops.values().stream().min(Comparator.comparingInt(stop -> distance(stop, x, y))).get();
        }
        throw new Failure("LOCATION", "Unknown location: " + (id != null ? id : name));
    }

    private Trip trip(String id) throws Failure {
        Trip trip = trips.get(id);
        if (trip == null) {
            throw new Failure("NOT_FOUND", "Unknown journey: " + id);
        }
        return trip;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String required(JsonObject object, String key) throws Failure {
        String value = string(object, key);
        if (value == null || value.trim().isEmpty()) {
            throw new Failure("PARAMETER", "Missing " + key + ".");
        }
        return value;
    }

    private static int integer(JsonObject object, String key, int fallback) {
        String value = string(object, key);
        return value == null ? fallback : Integer.parseInt(value);
    }

    /** Metres between a stop and a coordinate (micro degrees), on a sphere. */
    static int distance(Stop stop, int x, int y) {
        double lat1 = Math.toRadians(stop.y / 1e6), lat2 = Math.toRadians(y / 1e6);
        double dLat = lat2 - lat1, dLon = Math.toRadians((x - stop.x) / 1e6);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    /** "HHmm" or "HHmmss" to minutes of the day. */
    static int minutes(String time) {
        return Integer.parseInt(time.substring(0, 2)) * 60 + Integer.parseInt(time.substring(2, 4));
    }

    /** Minutes (of the day or a duration) to "HHmmss". */
    static String time(int minutes) {
        return String.format(Locale.ROOT, "%02d%02d00", minutes / 60, minutes % 60);
    }
}
