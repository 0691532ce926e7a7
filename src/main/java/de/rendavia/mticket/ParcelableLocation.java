package de.rendavia.mticket;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable copy of a location picked by the host app, returned to the shop as an Intent extra.
 */
public class ParcelableLocation implements TICKeosMobileShopLocation, Parcelable {

    public static final Creator<ParcelableLocation> CREATOR = new Creator<ParcelableLocation>() {
        @Override
        public ParcelableLocation createFromParcel(Parcel in) {
            return new ParcelableLocation(in);
        }

        @Override
        public ParcelableLocation[] newArray(int size) {
            return new ParcelableLocation[size];
        }
    };

    private final int type;
    private final String identifier;
    private final String name;
    private final String region;
    private final Location geoLocation;

    public ParcelableLocation(TICKeosMobileShopLocation location) {
        type = location.getTMSType();
        identifier = location.getTMSIdentifier();
        name = location.getTMSName();
        region = location.getTMSRegion();
        geoLocation = location.getTMSGeoLocation() != null ? new Location(location.getTMSGeoLocation()) : null;
    }

    private ParcelableLocation(Parcel in) {
        type = in.readInt();
        identifier = in.readString();
        name = in.readString();
        region = in.readString();
        geoLocation = in.readParcelable(Location.class.getClassLoader());
    }

    @Override
    public int getTMSType() {
        return type;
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

    @Override
    public Location getTMSGeoLocation() {
        return geoLocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(identifier);
        dest.writeString(name);
        dest.writeString(region);
        dest.writeParcelable(geoLocation, flags);
    }
}
