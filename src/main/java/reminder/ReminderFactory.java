package reminder;

import android.content.Context;

import app.data.Connection;
import app.reminder.Reminder;

import java.util.UUID;

import quickwalk.QuickWalkRequest;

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
        Reminder reminder = new Reminder();
        reminder.id = UUID.randomUUID().toString();
        reminder.connection = connection;
        reminder.requestParams = requestParams;
        reminder.connectionId = connection.getId();
        if (connection.getDeparture() != null) {
            reminder.departureLocation = connection.getDeparture().getLocation();
            if (connection.getDate() != null) {
                reminder.departureTime = connection.getDate().atTime(connection.getDeparture().getDepartureTime()).getMillis();
            }
        }
        if (connection.getArrival() != null) {
            reminder.arrivalLocation = connection.getArrival().getLocation();
        }
        return reminder;
    }
}
