/*
 * Builds a reminder from a connection: the id, the request, the departure and arrival places and
 * the departure time are copied over, and each ride section adds a timed moment. The caller must
 * pass a non-null connection, since its id is read without a check.
 */
package reminder;

import android.content.Context;

import app.data.Connection;
import app.data.ConnectionElement;
import app.reminder.Reminder;
import de.talnolor.data.Stop;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import quickwalk.QuickWalkRequest;
import routing.JourneySection;

/**
 * Creates reminders.
 */
public final class ReminderFactory {

    /** What a reminder is for. */
    public enum Type {
        CONNECTION_REMINDER
    }

    private ReminderFactory() {
    }

    /**
     * A new reminder for the connection, with all messages off until the user sets them.
     */
    public static Reminder create(Context context, Connection connection, QuickWalkRequest requestParams, Type type) {
        // Every call makes a new reminder with a random id, so two reminders for the same
        // connection never share an id.
        Reminder reminder = new Reminder();
        reminder.id = UUID.randomUUID().toString();
        reminder.connection = connection;
        reminder.requestParams = requestParams;
        reminder.connectionId = connection.getId();
        if (connection.getDeparture() != null) {
            reminder.departureLocation = connection.getDeparture().getLocation();
            if (connection.getDate() != null) {
                // The departure time is set only when the connection has both a departure and a
                // date; otherwise it keeps its default.
                reminder.departureTime = connection.getDate().atTime(connection.getDeparture().getDepartureTime()).getMillis();
            }
        }
        if (connection.getArrival() != null) {
            reminder.arrivalLocation = connection.getArrival().getLocation();
        }
        // Boarding the first ride, changing at the end of each further ride, getting off the last.
        JourneySection last = null;
        for (ConnectionElement section : connection.getSections()) {
            // Non-ride sections are skipped. Without a date no section counts, so no moments are
            // added at all.
            if (section instanceof JourneySection && connection.getDate() != null) {
                JourneySection ride = (JourneySection) section;
                if (last == null) {
                    addMoment(reminder, "board", connection, ride.getStop(0).getDepartureTime(), ride.getStop(0), ride);
                } else {
                    // A "change" moment takes its time and stop from the last stop of the previous
                    // ride and its line from the next ride. For rides A, B and C this gives four
                    // moments: board A, change to B, change to C, leave C.
                    addMoment(reminder, "change", connection, last.getStop(last.getStopCount() - 1).getArrivalTime(), last.getStop(last.getStopCount() - 1), ride);
                }
                last = ride;
            }
        }
        if (last != null) {
            // Here the line is the final ride itself, because no ride follows it.
            addMoment(reminder, "leave", connection, last.getStop(last.getStopCount() - 1).getArrivalTime(), last.getStop(last.getStopCount() - 1), last);
        }
        return reminder;
    }

    private static void addMoment(Reminder reminder, String kind, Connection connection, int minutes, Stop stop, JourneySection ride) {
        try {
            reminder.moments.put(new JSONObject().put("kind", kind).put("time", connection.getDate().atTime(minutes).getMillis())
                    .put("stop", stop.getLocation().getName()).put("line", ride.getJourney().getName()));
        } catch (JSONException e) {
            // JSON errors are rethrown unchecked, so callers of create need no checked exception.
            throw new IllegalStateException(e);
        }
    }
}
