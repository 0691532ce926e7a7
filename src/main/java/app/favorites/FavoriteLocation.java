/*
 * Adapts an app Location to the external favorite location type so it can be handed to the
 * external favorite manager. Each getter reads straight from the wrapped location.
 */
package app.favorites;

import androidx.annotation.NonNull;

import de.talnolor.data.Location;
import de.talnolor.data.history.HAFExternalFavoriteLocation;
import de.talnolor.data.history.HAFExternalFavoriteLocationType;

import java.io.Serializable;

public class FavoriteLocation extends HAFExternalFavoriteLocation implements Serializable {

    public Location location;

    public FavoriteLocation(Location location) {
        this.location = location;
    }

    @Override
    public String getExternalReferenceId() {
        // Only a SyncedLocation carries an external favorite, so any other location yields an
        // empty reference id.
        return location instanceof SyncedLocation ? ((SyncedLocation) location).externalFavorite.getExternalReferenceId() : "";
    }

    @Override
    public String getObjectId() {
        return location.getExternalObjectId();
    }

    @NonNull
    @Override
    public String getTupleId() {
        return location.getRemoteId();
    }

    @NonNull
    @Override
    public String getName() {
        // The name is the original name while the title is the alias, so a renamed location
        // exposes both.
        return location.getOriginalName();
    }

    @Override
    public String getTitle() {
        return location.getAlias();
    }

    @Override
    public double getLatitude() {
        // Both coordinates come from the location's point.
        return location.getPoint().getLatitude();
    }

    @Override
    public double getLongitude() {
        return location.getPoint().getLongitude();
    }

    @Override
    public String getIconResource() {
        return location.getIconName();
    }

    @Override
    public String getPoiCategory() {
        return location.getPoiCategory();
    }

    @NonNull
    @Override
    public HAFExternalFavoriteLocationType getType() {
        // Location type 1 maps to STATION and type 3 to POI. Every other value, including unknown
        // ones, falls back to ADDRESS.
        switch (location.getType()) {
            case 1:
                return HAFExternalFavoriteLocationType.STATION;

            case 3:
                return HAFExternalFavoriteLocationType.POI;

            default:
                return HAFExternalFavoriteLocationType.ADDRESS;
        }
    }
}
