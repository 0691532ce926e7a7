package de.talnolor.hci;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.data.Connection;
import app.data.DateAndTime;
import app.data.ConnectionMessage;

import de.talnolor.data.ExternalLink;
import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCILocation;
import de.talnolor.hci.model.HCIServiceResult_LineInfo;
import de.talnolor.hci.model.HCIServiceResult_LocDetails;
import de.talnolor.tariff.TariffData;

import requests.RequestState;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import routing.JourneySection;

/**
 * Turns the results of the journey-planner server into the app's own data classes.
 */
public final class HciMapping {

    private HciMapping() {
    }

    /**
     * A stop ("S"), address ("A") or point of interest ("P"), with the server's id as remote id
     * and, when numeric, as station number.
     */
    @NonNull
    public static Location toLocation(@NonNull HCILocation hciLocation) {
        int type = "A".equals(hciLocation.getType()) ? Location.TYPE_ADDRESS
                : "P".equals(hciLocation.getType()) ? Location.TYPE_POI : Location.TYPE_STATION;
        Location location = new Location(hciLocation.getName(), type, hciLocation.getX(), hciLocation.getY());
        location.setRemoteId(hciLocation.getExtId());
        if (hciLocation.getExtId() != null && hciLocation.getExtId().matches("\\d{1,9}")) {
            location.setStationNumber(Integer.parseInt(hciLocation.getExtId()));
        }
        return location;
    }

    /**
     * A connection of a trip search: its context (to refresh it) as id, its date, the departure
     * and arrival stops with their times, the duration and one section per ride (with the stops
     * it rides through when the result gives them), and its fares with the link to their page.
     */
    @NonNull
    public static Connection toConnection(@NonNull HCIConnection hciConnection) {
        DateAndTime date = toDate(hciConnection.getDate());
        int departure = toMinutes(hciConnection.getDep().getTime());
        int arrival = toMinutes(hciConnection.getArr().getTime());
        Connection connection = new Connection(hciConnection.getCtxRecon(), date,
                new Stop(toLocation(hciConnection.getDep()), -1, departure),
                new Stop(toLocation(hciConnection.getArr()), arrival, -1));
        connection.setDuration(hciConnection.getDur() != null ? toMinutes(hciConnection.getDur()) : arrival - departure);
        for (HCIJourney section : hciConnection.getSecL()) {
            Journey journey = new Journey(section.getJid(), section.getLine(), section.getDir());
            journey.setDate(date);
            List<Stop> stops = toStops(section.getStopL());
            connection.addSection(new JourneySection(journey, date, !stops.isEmpty() ? stops.toArray(new Stop[0]) : new Stop[]{
                    new Stop(toLocation(section.getDep()), -1, toMinutes(section.getDep().getTime())),
                    new Stop(toLocation(section.getArr()), toMinutes(section.getArr().getTime()), -1)}));
        }
        if (!hciConnection.getFareSetL().isEmpty()) {
            connection.tariff = toTariffResult(hciConnection.getFareSetL());
            connection.tariffLink = connection.tariff.link;
        }
        return connection;
    }

    /**
     * The connections of a trip search or refresh, in their order (see {@link #toConnection}); the
     * list can be added to.
     */
    @NonNull
    public static List<Connection> toConnections(@NonNull List<HCIConnection> hciConnections) {
        List<Connection> connections = new ArrayList<>();
        for (HCIConnection connection : hciConnections) {
            connections.add(toConnection(connection));
        }
        return connections;
    }

    /**
     * The stops a section or journey passes, with their arrival and departure times.
     */
    @NonNull
    private static List<Stop> toStops(@NonNull List<HCILocation> hciStops) {
        List<Stop> stops = new ArrayList<>();
        for (HCILocation stop : hciStops) {
            stops.add(new Stop(toLocation(stop), toMinutes(stop.getATime()), toMinutes(stop.getDTime())));
        }
        return stops;
    }

    /**
     * A journey of a board or of the journey details: its id and date (to ask for its details),
     * its line and direction, and its stops with their times when the result gives them.
     */
    @NonNull
    public static Journey toBoardJourney(@NonNull HCIJourney hciJourney) {
        Journey journey = new Journey(hciJourney.getJid(), hciJourney.getLine(), hciJourney.getDir());
        DateAndTime date = toDate(hciJourney.getDate());
        journey.setDate(date);
        if (!hciJourney.getStopL().isEmpty()) {
            journey.setAllStops(new HciJourneyStops(toStops(hciJourney.getStopL()), date));
        }
        return journey;
    }

    /**
     * The stop of a board entry: the board's station with the entry's departure (or arrival) time.
     */
    @NonNull
    public static Stop toBoardStop(@NonNull HCIJourney hciJourney, @NonNull Location station, boolean departure) {
        int time = toMinutes(hciJourney.getTime());
        return new Stop(station, departure ? -1 : time, departure ? time : -1);
    }

    /**
     * A location as the server takes it in a request: its remote id and its name; one without an id
     * (the current position, a point) also with its coordinates, where it has them.
     */
    @NonNull
    public static JsonObject toRequestLocation(@NonNull Location location) {
        JsonObject json = new JsonObject();
        json.addProperty("extId", location.getRemoteId());
        json.addProperty("name", location.getName());
        if (location.getRemoteId() == null && (location.getX() != 0 || location.getY() != 0)) {
            json.addProperty("x", location.getX());
            json.addProperty("y", location.getY());
        }
        return json;
    }

    /**
     * Adds the line filter and the chosen products (the mask of their product classes; all
     * without) of the request to the server's request.
     */
    public static void addFilters(@NonNull JsonObject req, @Nullable RequestState request) {
        JsonObject lineFilter = request != null ? toLineFilter(request) : null;
        if (lineFilter != null) {
            req.add("lineFilter", lineFilter);
        }
        if (request != null && request.products != null && !request.products.isEmpty()) {
            req.addProperty("products", request.products);
        }
    }

    /**
     * The line filter of a request as the server takes it; null without one.
     */
    @Nullable
    public static JsonObject toLineFilter(@NonNull RequestState request) {
        if (request.lineFilter == null || request.lineFilter.length == 0) {
            return null;
        }
        JsonArray lines = new JsonArray();
        for (String line : request.lineFilter) {
            lines.add(line);
        }
        JsonObject filter = new JsonObject();
        filter.addProperty("mode", request.includeLines ? "INC" : "EXC");
        filter.add("lines", lines);
        return filter;
    }

    /**
     * The messages of a line, in the server's order.
     */
    @NonNull
    public static List<ConnectionMessage> toLineMessages(@NonNull HCIServiceResult_LineInfo lineInfo) {
        List<ConnectionMessage> messages = new ArrayList<>();
        for (HCIServiceResult_LineInfo.HCIMessage message : lineInfo.getMsgL()) {
            messages.add(new ConnectionMessage(null, lineInfo.getLine().getStatus(), message.getHead(), message.getText(), messages.size(), true));
        }
        return messages;
    }

    /**
     * The fares of a stop: one tariff group a fare set, captioned by its description.
     */
    @NonNull
    public static TariffData.TariffResult toTariffResult(@NonNull HCIServiceResult_LocDetails details) {
        return toTariffResult(details.getFareSetL());
    }

    @NonNull
    public static TariffData.TariffResult toTariffResult(@NonNull List<HCIServiceResult_LocDetails.HCIFareSet> fareSets) {
        List<TariffData.TariffGroup> groups = new ArrayList<>();
        for (HCIServiceResult_LocDetails.HCIFareSet fareSet : fareSets) {
            List<TariffData.TariffItem> items = new ArrayList<>();
            for (HCIServiceResult_LocDetails.HCIFare fare : fareSet.getFareL()) {
                items.add(new TariffData.TariffItem(fare.getName(), fare.getPrice(), null, null));
            }
            groups.add(new TariffData.TariffGroup(fareSet.getDesc(), null, items, null, null));
        }
        TariffData.TariffResult result = new TariffData.TariffResult(groups);
        // The page of the first fare set, as the tariff button opens it.
        if (!fareSets.isEmpty() && fareSets.get(0).getUrl() != null) {
            result.link = new ExternalLink(fareSets.get(0).getUrl(), fareSets.get(0).getDesc());
        }
        return result;
    }

    /**
     * Minutes of a time or duration "HHmmss" (hours may pass 24); -1 for none.
     */
    public static int toMinutes(String time) {
        if (time == null || time.length() < 6) {
            return -1;
        }
        int length = time.length();
        return Integer.parseInt(time.substring(0, length - 4)) * 60 + Integer.parseInt(time.substring(length - 4, length - 2));
    }

    /**
     * The start of the day "yyyyMMdd".
     */
    public static DateAndTime toDate(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6, 8)));
        return new DateAndTime(calendar.getTimeInMillis());
    }

    /**
     * The date of a point in time as a request gives it, "yyyyMMdd".
     */
    @NonNull
    public static String toRequestDate(@NonNull DateAndTime time) {
        Calendar calendar = time.toCalendar();
        return String.format(Locale.ROOT, "%04d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The time of day of a point in time as a request gives it, "HHmmss".
     */
    @NonNull
    public static String toRequestTime(@NonNull DateAndTime time) {
        Calendar calendar = time.toCalendar();
        return String.format(Locale.ROOT, "%02d%02d%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
    }
}
