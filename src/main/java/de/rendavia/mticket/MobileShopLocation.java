package de.rendavia.mticket;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.location.Location2;

/**
 * A location of a location field as the host app's location picker gets and returns it (Intent
 * extra "de.rendavia.mticket.TickeosLibrary.LOCATION").
 */
public class MobileShopLocation implements TICKeosMobileShopLocation, Parcelable {

    public static final Creator<MobileShopLocation> CREATOR = new Creator<MobileShopLocation>() {
        @Override
        public MobileShopLocation createFromParcel(Parcel in) {
            return new MobileShopLocation((Location2) in.readParcelable(Location2.class.getClassLoader()));
        }

        @Override
        public MobileShopLocation[] newArray(int size) {
            return new MobileShopLocation[size];
        }
    };

    private final Location2 location;

    public MobileShopLocation(Location2 location) {
        this.location = location;
    }

    @Override
    public Location getTMSGeoLocation() {
        Location geoLocation = new Location("");
        geoLocation.setLatitude(location.getLat());
        geoLocation.setLongitude(location.getLon());
        return geoLocation;
    }

    @Override
    public String getTMSIdentifier() {
        return location.getId();
    }

    @Override
    public String getTMSName() {
        return location.getName();
    }

    @Override
    public String getTMSRegion() {
        return location.getRegion();
    }

    @Override
    public int getTMSType() {
        return location.getType2();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(location, flags);
    }
}
