package de.talnolor.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A place the planner works with: a station (type 1), an address (type 2), a point of interest
 * (type 3) or the device position (type 98). Coordinates are kept in micro degrees, x being the
 * longitude and y the latitude.
 * <p>
 * {@link #getLocationAsString()} writes the location as "key=value@" pairs, which
 * {@link #createLocation(String)} reads back.
 */
public class Location {

    public static final int TYPE_STATION = 1;
    public static final int TYPE_ADDRESS = 2;
    public static final int TYPE_POI = 3;
    public static final int TYPE_CURRENT_POSITION = 98;

    private String name;
    private String originalName;
    private String alias;
    private int type;
    private int x;
    private int y;
    private int stationNumber;
    private String remoteId;
    private String externalObjectId;
    private String iconName;
    private String poiCategory;
    private boolean refine;
    private boolean wasCurrentPosition;
    private Integer accuracyInMeters;
    private Location mainMast;

    public Location() {
    }

    public Location(String name) {
        this.name = name;
    }

    public Location(String name, int x, int y) {
        this.name = name;
        this.x = x;
        this.y = y;
    }

    public Location(String name, int type, int x, int y) {
        this(name, x, y);
        this.type = type;
    }

    /**
     * Reads a location written by {@link #getLocationAsString()}. Returns null for null or empty
     * input.
     */
    @Nullable
    public static Location createLocation(@Nullable String locationString) {
        if (locationString == null || locationString.isEmpty()) {
            return null;
        }
        Map<String, String> values = new LinkedHashMap<>();
        for (String part : locationString.split("@")) {
            int separator = part.indexOf('=');
            if (separator > 0) {
                values.put(part.substring(0, separator), unescape(part.substring(separator + 1)));
            }
        }
        Location location = new Location();
        location.name = values.get("O");
        location.originalName = values.get("ON");
        location.alias = values.get("A");
        location.type = parseInt(values.get("T"));
        location.x = parseInt(values.get("X"));
        location.y = parseInt(values.get("Y"));
        location.stationNumber = parseInt(values.get("L"));
        location.remoteId = values.get("R");
        location.externalObjectId = values.get("E");
        location.iconName = values.get("I");
        location.poiCategory = values.get("P");
        location.refine = "1".equals(values.get("F"));
        location.wasCurrentPosition = "1".equals(values.get("C"));
        if (values.containsKey("AC")) {
            location.accuracyInMeters = parseInt(values.get("AC"));
        }
        if (values.containsKey("M")) {
            location.mainMast = createLocation(values.get("M"));
        }
        return location;
    }

    /**
     * Reads a location from its string form and gives it the name passed in; with no string, a
     * location with just the name.
     */
    @Nullable
    public static Location createLocation(@Nullable String name, @Nullable String locationString) {
        Location location = createLocation(locationString);
        if (location == null) {
            return name != null ? new Location(name) : null;
        }
        if (name != null) {
            location.name = name;
        }
        return location;
    }

    /**
     * The main mast of the location if it has one, otherwise the location itself.
     */
    @Nullable
    public static Location getLocationOrMast(@Nullable Location location) {
        if (location == null) {
            return null;
        }
        return location.mainMast != null ? location.mainMast : location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The name as delivered by the server, before any renaming; falls back to the name.
     */
    public String getOriginalName() {
        return originalName != null ? originalName : name;
    }

    public String getAlias() {
        return alias;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public boolean hasCoordinates() {
        return x != 0 || y != 0;
    }

    /**
     * The coordinate of the location, or null when it has none.
     */
    @Nullable
    public GeoPoint getGeoPoint() {
        return hasCoordinates() ? new GeoPoint(y, x) : null;
    }

    /**
     * The coordinate of the location; (0, 0) when it has none.
     */
    @NonNull
    public GeoPoint getPoint() {
        return new GeoPoint(y, x);
    }

    public int getStationNumber() {
        return stationNumber;
    }

    public void setStationNumber(int stationNumber) {
        this.stationNumber = stationNumber;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getExternalObjectId() {
        return externalObjectId;
    }

    public String getIconName() {
        return iconName;
    }

    public String getPoiCategory() {
        return poiCategory;
    }

    public void setRefine(boolean refine) {
        this.refine = refine;
    }

    public boolean getWasCurrentPosition() {
        return wasCurrentPosition;
    }

    public void setWasCurrentPosition(boolean wasCurrentPosition) {
        this.wasCurrentPosition = wasCurrentPosition;
    }

    @Nullable
    public Integer getAccuracyInMeters() {
        return accuracyInMeters;
    }

    public void setAccuracyInMeters(@Nullable Integer accuracyInMeters) {
        this.accuracyInMeters = accuracyInMeters;
    }

    @Nullable
    public Location getMainMast() {
        return mainMast;
    }

    public void setMainMast(@Nullable Location mainMast) {
        this.mainMast = mainMast;
    }

    /**
     * The key under which the location is kept in the history: its type, the station number
     * or remote id when present, and otherwise name and coordinates.
     */
    @NonNull
    public String getHistoryKey() {
        if (stationNumber != 0) {
            return type + ":L" + stationNumber;
        }
        if (remoteId != null) {
            return type + ":R" + remoteId;
        }
        return type + ":" + name + ":" + x + ":" + y;
    }

    @NonNull
    public String getLocationAsString() {
        return getLocationAsString(false);
    }

    /**
     * The string form read by {@link #createLocation(String)}. With forVerification only name,
     * type and coordinates are written, so the location gets resolved again.
     */
    @NonNull
    public String getLocationAsString(boolean forVerification) {
        StringBuilder builder = new StringBuilder();
        append(builder, "O", name);
        append(builder, "T", String.valueOf(type));
        append(builder, "X", String.valueOf(x));
        append(builder, "Y", String.valueOf(y));
        if (refine) {
            append(builder, "F", "1");
        }
        if (forVerification) {
            return builder.toString();
        }
        append(builder, "ON", originalName);
        append(builder, "A", alias);
        if (stationNumber != 0) {
            append(builder, "L", String.valueOf(stationNumber));
        }
        append(builder, "R", remoteId);
        append(builder, "E", externalObjectId);
        append(builder, "I", iconName);
        append(builder, "P", poiCategory);
        if (wasCurrentPosition) {
            append(builder, "C", "1");
        }
        if (accuracyInMeters != null) {
            append(builder, "AC", String.valueOf(accuracyInMeters));
        }
        if (mainMast != null) {
            append(builder, "M", mainMast.getLocationAsString());
        }
        return builder.toString();
    }

    private static void append(StringBuilder builder, String key, String value) {
        if (value != null) {
            builder.append(key).append('=').append(escape(value)).append('@');
        }
    }

    private static String escape(String value) {
        return value.replace("%", "%25").replace("@", "%40").replace("=", "%3D");
    }

    private static String unescape(String value) {
        return value.replace("%3D", "=").replace("%40", "@").replace("%25", "%");
    }

    private static int parseInt(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Location)) {
            return false;
        }
        return getHistoryKey().equals(((Location) o).getHistoryKey());
    }

    @Override
    public int hashCode() {
        return getHistoryKey().hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
