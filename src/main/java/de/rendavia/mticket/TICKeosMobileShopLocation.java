package de.rendavia.mticket;

import android.location.Location;

/**
 * A location as the library hands it to the integrating app.
 */
public interface TICKeosMobileShopLocation {

    Location getTMSGeoLocation();

    String getTMSIdentifier();

    String getTMSName();

    String getTMSRegion();

    int getTMSType();
}
