package de.talnolor.hci;

import androidx.annotation.NonNull;

import de.talnolor.data.Location;
import de.talnolor.hci.model.HCILocation;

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
}
