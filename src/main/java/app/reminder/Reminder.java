package app.reminder;

import app.data.Connection;

import de.talnolor.data.Location;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import quickwalk.QuickWalkRequest;

/**
 * A reminder for a connection: messages shortly before boarding, changing trains, leaving and
 * checking out. A time of 0 minutes switches that message off.
 */
public class Reminder {
    public String id;
    /** The connection; null after the reminder was read back from storage. */
    public Connection connection;
    /** The search the connection came from; null after the reminder was read back from storage. */
    public QuickWalkRequest requestParams;
    public String connectionId;
    public Location departureLocation;
    public Location arrivalLocation;
    public long departureTime;
    public int boardMinutes;
    public int changeMinutes;
    public int leaveMinutes;
    public int checkOutMinutes;
    /**
     * What the messages are about, from the connection: boarding, each change and getting off,
     * each {"kind": "board", "change" or "leave", "time" (epoch milliseconds), "stop", "line"}.
     */
    public JSONArray moments = new JSONArray();

    public String getId() {
        return id;
    }

    public String getDescription() {
        return (departureLocation != null ? departureLocation.getName() : "") + " - "
                + (arrivalLocation != null ? arrivalLocation.getName() : "");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("connectionId", connectionId);
        json.put("departure", departureLocation != null ? departureLocation.getLocationAsString() : null);
        json.put("arrival", arrivalLocation != null ? arrivalLocation.getLocationAsString() : null);
        json.put("departureTime", departureTime);
        json.put("board", boardMinutes);
        json.put("change", changeMinutes);
        json.put("leave", leaveMinutes);
        json.put("checkOut", checkOutMinutes);
        json.put("moments", moments);
        return json;
    }

    public static Reminder fromJson(JSONObject json) {
        Reminder reminder = new Reminder();
        reminder.id = json.optString("id", null);
        reminder.connectionId = json.optString("connectionId", null);
        reminder.departureLocation = Location.createLocation(json.optString("departure", null));
        reminder.arrivalLocation = Location.createLocation(json.optString("arrival", null));
        reminder.departureTime = json.optLong("departureTime");
        reminder.boardMinutes = json.optInt("board");
        reminder.changeMinutes = json.optInt("change");
        reminder.leaveMinutes = json.optInt("leave");
        reminder.checkOutMinutes = json.optInt("checkOut");
        reminder.moments = json.optJSONArray("moments") != null ? json.optJSONArray("moments") : new JSONArray();
        return reminder;
    }
}
