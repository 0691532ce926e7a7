package de.talnolor.data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A push subscription ("abo") of the user: a connection, a journey, a commuter interval or a
 * region that the push server watches. It is kept on the device and sent to the push server as
 * JSON.
 */
public abstract class TrackedJourney {

    public enum Status {
        ACTIVE,
        PAUSED,
        EXPIRED
    }

    /** Bit of the first day (Monday) in {@link #getRepeatDays()}; Sunday is bit 6. */
    public static final int MONDAY = 1;

    protected String id;
    protected Status status = Status.ACTIVE;
    protected int notifyLeadTime;
    protected int notifyInitialDelay;
    protected int repeatDays;
    protected boolean acousticSignal;
    protected final List<String> monitorFlags = new ArrayList<>();
    protected final List<String> subscribedChannelIds = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isPaused() {
        return status == Status.PAUSED;
    }

    /** Minutes before departure at which the first message is sent. */
    public int getNotifyLeadTime() {
        return notifyLeadTime;
    }

    public void setNotifyLeadTime(int notifyLeadTime) {
        this.notifyLeadTime = notifyLeadTime;
    }

    /** Delay in minutes from which a delay is reported. */
    public int getNotifyInitialDelay() {
        return notifyInitialDelay;
    }

    public void setNotifyInitialDelay(int notifyInitialDelay) {
        this.notifyInitialDelay = notifyInitialDelay;
    }

    /** Weekdays on which the alarm repeats, one bit per day starting with Monday. */
    public int getRepeatDays() {
        return repeatDays;
    }

    public void setRepeatDays(int repeatDays) {
        this.repeatDays = repeatDays;
    }

    public boolean isAcousticSignal() {
        return acousticSignal;
    }

    public void setAcousticSignal(boolean acousticSignal) {
        this.acousticSignal = acousticSignal;
    }

    public List<String> getMonitorFlags() {
        return monitorFlags;
    }

    public void setMonitorFlags(List<String> flags) {
        monitorFlags.clear();
        monitorFlags.addAll(flags);
    }

    /**
     * Adds the comma-separated flags that are not set yet.
     */
    public void addMonitorFlags(String flags) {
        if (flags == null) {
            return;
        }
        for (String flag : flags.split(",")) {
            String trimmed = flag.trim();
            if (!trimmed.isEmpty() && !monitorFlags.contains(trimmed)) {
                monitorFlags.add(trimmed);
            }
        }
    }

    public List<String> getSubscribedChannelIds() {
        return subscribedChannelIds;
    }

    public void setSubscribedChannelIds(List<String> channelIds) {
        subscribedChannelIds.clear();
        if (channelIds != null) {
            subscribedChannelIds.addAll(channelIds);
        }
    }

    /**
     * The watched part in words, for example "Central Station - Airport".
     */
    public abstract String getPartDescription();

    /** The type name used in the JSON form. */
    public abstract String getType();

    protected abstract void writeJson(JSONObject json) throws JSONException;

    protected abstract void readJson(JSONObject json) throws JSONException;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", getType());
        json.put("id", id);
        json.put("status", status.name());
        json.put("leadTime", notifyLeadTime);
        json.put("initialDelay", notifyInitialDelay);
        json.put("repeatDays", repeatDays);
        json.put("sound", acousticSignal);
        json.put("monitorFlags", new JSONArray(monitorFlags));
        json.put("channels", new JSONArray(subscribedChannelIds));
        writeJson(json);
        return json;
    }

    /**
     * Reads an abo written by {@link #toJson()}.
     *
     * @throws JSONException for an unknown type or missing fields
     */
    public static TrackedJourney fromJson(JSONObject json) throws JSONException {
        String type = json.getString("type");
        TrackedJourney abo;
        switch (type) {
            case ConnectionPushAbo.TYPE:
                abo = new ConnectionPushAbo();
                break;
            case JourneyPushAbo.TYPE:
                abo = new JourneyPushAbo();
                break;
            case IntervalPushAbo.TYPE:
                abo = new IntervalPushAbo();
                break;
            case RegionPushAbo.TYPE:
                abo = new RegionPushAbo();
                break;
            default:
                throw new JSONException("Unknown abo type " + type);
        }
        abo.id = json.optString("id", null);
        abo.status = Status.valueOf(json.optString("status", Status.ACTIVE.name()));
        abo.notifyLeadTime = json.optInt("leadTime");
        abo.notifyInitialDelay = json.optInt("initialDelay");
        abo.repeatDays = json.optInt("repeatDays");
        abo.acousticSignal = json.optBoolean("sound");
        JSONArray flags = json.optJSONArray("monitorFlags");
        for (int i = 0; flags != null && i < flags.length(); i++) {
            abo.monitorFlags.add(flags.getString(i));
        }
        JSONArray channels = json.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            abo.subscribedChannelIds.add(channels.getString(i));
        }
        abo.readJson(json);
        return abo;
    }

    /**
     * An independent copy, for editing without touching the stored abo.
     */
    public TrackedJourney copy() {
        try {
            return fromJson(toJson());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    protected static String nameOf(Location location) {
        return location != null ? location.getName() : "";
    }

    protected static String writeLocation(Location location) {
        return location != null ? location.getLocationAsString() : null;
    }

    protected static Location readLocation(JSONObject json, String key) {
        return Location.createLocation(json.optString(key, null));
    }
}
