/*
 * Packs a shop location into a Parcelable value so it can be passed between Android components.
 * Either constructor copies the type, identifier, name, region and optional geo position into its
 * own fields, taking them from a TICKeosMobileShopLocation or from a BaseLocation, and the getters
 * then return those fields. writeToParcel and the Parcel constructor must use the same field
 * order, and CREATOR connects them for the platform.
 */
package de.rendavia.mticket;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.location.BaseLocation;

public class LocationParcelWrapper implements TICKeosMobileShopLocation, Parcelable {

  private int mType;
  private String mIdentifier;
  private String mName;
  private String mRegion;
  private Location mGeoLocation;

  public LocationParcelWrapper(final TICKeosMobileShopLocation location) {
    mType = location.getTMSType();
    mIdentifier = location.getTMSIdentifier();
    mName = location.getTMSName();
    mRegion = location.getTMSRegion();
    Location geolocation = location.getTMSGeoLocation();
    if (geolocation != null) {
      // Copies the Location, so later changes to the source object do not move this wrapper's
      // position.
      mGeoLocation = new Location(geolocation);
    } else {
      mGeoLocation = null;
    }
  }

  public LocationParcelWrapper(BaseLocation location) {
    mType = location.getType();
    mIdentifier = location.getId();
    mName = location.getName();
    mRegion = location.getRegion();
    if (location.hasCoordinates()) {
      // The provider string only labels this built Location; only latitude and longitude are set
      // from the BaseLocation, and the other Location fields keep their defaults.
      Location geoLocation = new Location("mobileshop");
      geoLocation.setLatitude(location.getLat());
      geoLocation.setLongitude(location.getLon());
      mGeoLocation = geoLocation;
    } else {
      mGeoLocation = null;
    }
  }

  public static final Creator<LocationParcelWrapper> CREATOR =
      new Creator<LocationParcelWrapper>() {
        @Override
        public LocationParcelWrapper createFromParcel(Parcel in) {
          return new LocationParcelWrapper(in);
        }

        @Override
        public LocationParcelWrapper[] newArray(int size) {
          return new LocationParcelWrapper[size];
        }
      };

  /**
   * Reads in exactly the order writeToParcel writes: one int, three strings, then the Location
   * parcelable. Changing the order on only one side corrupts every field after the change.
   */
  public LocationParcelWrapper(Parcel in) {
    mType = in.readInt();
    mIdentifier = in.readString();
    mName = in.readString();
    mRegion = in.readString();
    // A null location written by writeToParcel reads back as null, so coordinate-less locations
    // survive the round trip.
    mGeoLocation = in.readParcelable(Location.class.getClassLoader());
  }

  @Override
  public Location getTMSGeoLocation() {
    return mGeoLocation;
  }

  @Override
  public String getTMSIdentifier() {
    return mIdentifier;
  }

  @Override
  public String getTMSName() {
    return mName;
  }

  @Override
  public String getTMSRegion() {
    return mRegion;
  }

  @Override
  public int getTMSType() {
    return mType;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(mType);
    dest.writeString(mIdentifier);
    dest.writeString(mName);
    dest.writeString(mRegion);
    dest.writeParcelable(mGeoLocation, flags);
  }

}
