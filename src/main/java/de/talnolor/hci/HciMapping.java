package de.talnolor.hci;

import androidx.annotation.NonNull;

import app.data.Connection;
import app.data.Connection2;

import de.talnolor.data.Journey;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.hci.model.HCIConnection;
import de.talnolor.hci.model.HCIJourney;
import de.talnolor.hci.model.HCILocation;

import java.util.Calendar;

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
     * and arrival stops with their times, the duration and one section per ride.
     */
    @NonNull
    public static Connection toConnection(@NonNull HCIConnection hciConnection) {
        Connection2 date = toDate(hciConnection.getDate());
        int departure = toMinutes(hciConnection.getDep().getTime());
        int arrival = toMinutes(hciConnection.getArr().getTime());
        Connection connection = new Connection(hciConnection.getCtxRecon(), date,
                new Stop(toLocation(hciConnection.getDep()), -1, departure),
                new Stop(toLocation(hciConnection.getArr()), arrival, -1));
        connection.setDuration(hciConnection.getDur() != null ? toMinutes(hciConnection.getDur()) : arrival - departure);
        for (HCIJourney section : hciConnection.getSecL()) {
            Journey journey = new Journey(section.getJid(), section.getLine(), section.getDir());
            connection.addSection(new JourneySection(journey, date,
                    new Stop(toLocation(section.getDep()), -1, toMinutes(section.getDep().getTime())),
                    new Stop(toLocation(section.getArr()), toMinutes(section.getArr().getTime()), -1)));
        }
        return connection;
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
    public static Connection2 toDate(String date) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6, 8)));
        return new Connection2(calendar.getTimeInMillis());
    }
}
