/*
 * Read-only snapshot of a BaseLocation in the shop's location interface.
 * ProductDataFactory.applyMeta creates one for each start, via and destination location of a cart
 * product.
 */
package de.rendavia.mticket.product;

import android.location.Location;

import de.rendavia.mticket.TICKeosMobileShopLocation;
import de.rendavia.mticket.location.BaseLocation;

/**
 * Identifier, name and region are copied from the BaseLocation once, at construction.
 */
public class LocationData implements TICKeosMobileShopLocation {

    private String identifier;

    private String name;

    private String region;


    public LocationData(BaseLocation location) {
        this.identifier = location.getId();
        this.name = location.getName();
        this.region = location.getRegion();
    }

    /**
     * No geographic coordinates are carried over from the BaseLocation, so this is always null.
     */
    @Override
    public Location getTMSGeoLocation() {
        return null;
    }

    @Override
    public String getTMSIdentifier() {
        return identifier;
    }

    @Override
    public String getTMSName() {
        return name;
    }

    @Override
    public String getTMSRegion() {
        return region;
    }

    /**
     * The type is a fixed 0 for every instance, whatever the source location was.
     */
    @Override
    public int getTMSType() {
        return 0;
    }
}
