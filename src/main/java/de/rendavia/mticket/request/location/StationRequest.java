package de.rendavia.mticket.request.location;

import android.content.Context;
import android.location.Location;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.request.GetRequest;
import de.rendavia.mticket.request.HttpResponse;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/**
 * Asks a location field's geo URL for the stations near a position; the answer is a JSON list of
 * stations.
 */
public class StationRequest extends GetRequest<List<BaseLocation>> {

    public StationRequest(Context context, URL url) {
        super(context, url);
    }

    /**
     * The geo URL with the position's latitude and longitude added as "lat" and "lon".
     */
    public static StationRequest create(Context context, URL geoUrl, Location location) throws MalformedURLException {
        String separator = geoUrl.getQuery() == null ? "?" : "&";
        return new StationRequest(context, new URL(geoUrl + separator
                + String.format(Locale.US, "lat=%f&lon=%f", location.getLatitude(), location.getLongitude())));
    }

    @Override
    public boolean needsAuthorization() {
        return false;
    }

    @Override
    public List<BaseLocation> parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), BaseLocation.LIST_TYPE);
    }
}
