/*
 * Represents a place with an id, names, a region and float coordinates, passed between components
 * as an Android Parcel and read from JSON arrays through LIST_TYPE. writeToParcel and the Parcel
 * constructor share one field order, and CREATOR rebuilds instances through that constructor. The
 * display name is filled in lazily: getCompleteName builds complete_name from name and region when
 * it holds no printable text. Equality and hashing use the id first, then complete_name, then name
 * and region.
 */
package de.rendavia.mticket.location;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import de.rendavia.mticket.data.BaseModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Location entry that can be parcelled and read from JSON lists.
 */
public class BaseLocation extends BaseModel implements Parcelable {
    /**
     * The anonymous TypeToken subclass keeps the generic type List<BaseLocation>, so a JSON array can
     * be read straight into a typed list.
     */
    public static final Type LIST_TYPE = new TypeToken<List<BaseLocation>>(){}.getType();

    private String id;
    private String name;
    private String region;
    private String complete_name;
    private float lat;
    private float lon;

    // the search query
    private String query;
    // timestamp, not serialized
    private transient long timestamp;

    /**
     * Defaults to 0 for the no-argument constructor; the meaning of each value is left to callers.
     */
    private int type = 0;

    /**
     * Leaves query unset and timestamp at 0; only the Parcel constructor or setTimestamp fills
     * timestamp.
     */
    public BaseLocation(int type, String id, String name, String region, String completeName, float lat, float lon) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.region = region;
        this.complete_name = completeName;
        this.lat = lat;
        this.lon = lon;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel values carry no names,
     * so a change of order or type on either side shifts every later field.
     */
    public BaseLocation(Parcel in) {
        type = in.readInt();
        id = in.readString();
        name = in.readString();
        region = in.readString();
        complete_name = in.readString();
        query = in.readString();
        lat = in.readFloat();
        lon = in.readFloat();
        // The transient keyword has no effect on Parcel, so timestamp survives parcelling even
        // though it is left out of serialization.
        timestamp = in.readLong();
    }

    public static final Creator<BaseLocation> CREATOR = new Creator<BaseLocation>() {
        @Override
        public BaseLocation createFromParcel(Parcel in) {
            return new BaseLocation(in);
        }

        @Override
        public BaseLocation[] newArray(int size) {
            return new BaseLocation[size];
        }
    };

    public BaseLocation() {
    }

    /**
     * Builds complete_name from name and region, unless complete_name
     * already holds printable text.
     */
    public void updateCompleteName() {
        // An existing value is kept only if it holds at least one visible character; a value made
        // of spaces is rebuilt.
        if(complete_name != null && TextUtils.isGraphic(complete_name)) {
            return;
        }
        if (region != null && TextUtils.isGraphic(region)) {
            // For example, name "Main St" and region "Berlin" give "Main St, Berlin"; with a null
            // region the result is just "Main St", and a null name turns into the text "null".
            this.complete_name = this.name + ", " + this.region;
        } else {
            this.complete_name = this.name;
        }
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getLon() {
        return lon;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public float getLat() {
        return lat;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Reading the name can write complete_name, and equals and hashCode read that field directly,
     * so for an object without an id the first call can move hashCode from the name/region branch
     * to the complete_name branch.
     */
    public String getCompleteName() {
        updateCompleteName();
        return this.complete_name;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof BaseLocation)) {
            return false;
        }

        BaseLocation other = (BaseLocation)o;

        // both ids set: compare by id only
        if ((this.id != null) && (other.id != null)) {
            if (!id.equals(other.id)) {
                return false;
            }
        } else  { // compare by complete name first
            // Only this object's complete_name decides the branch, and the other's complete_name
            // is compared even if the other's is null.
            if (this.complete_name != null) {
                if (!this.complete_name.equals(other.complete_name)) {
                    return false;
                }
            } else { // own complete name not set, compare the raw fields
                // Null-safe comparison: two null names count as equal, one null name against a set
                // one does not.
                if (name != null ? !name.equals(other.name) : other.name != null) {
                    return false;
                }
                if (region != null ? !region.equals(other.region) : other.region != null) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * When the id is set only the id is used. Otherwise, when complete_name is null the value comes
     * from name and region, each counted as 0 when null.
     */
    @Override
    public int hashCode() {
        int result;
        if (id != null) {
            result = id.hashCode();
        } else if (complete_name != null) {
            result = 31 + complete_name.hashCode();
        } else {
            // Example: name "A" (hash 65) and region null give 31 * (31 + 65) + 0 = 2976.
            result = 31 * (31 + (name != null ? name.hashCode() : 0));
            result += region != null ? region.hashCode() : 0;
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("BaseLocation{");
        sb.append("type=").append(type);
        sb.append(", ");
        // Null fields are skipped entirely rather than printed as "null", so the output lists only
        // the set names.
        if (id != null) {
            sb.append("id=").append(id).append(", ");
        }
        if (name != null) {
            sb.append("name=").append(name).append(", ");
        }
        if (region != null) {
            sb.append("region=").append(region).append(", ");
        }
        if (complete_name != null) {
            sb.append("complete_name=").append(complete_name).append(", ");
        }
        sb.append("lat=").append(lat);
        sb.append(", lon=").append(lon);
        sb.append('}');
        return sb.toString();
    }

    /**
     * This order is the Parcel format and must match the BaseLocation(Parcel) constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(region);
        dest.writeString(complete_name);
        dest.writeString(query);
        dest.writeFloat(lat);
        dest.writeFloat(lon);
        dest.writeLong(timestamp);
    }

    /**
     * Treats a coordinate of exactly 0 as unset, so a location with lat 52.5 and lon 0 reports no
     * coordinates.
     */
    public boolean hasCoordinates() {
        return this.lat != 0 && this.lon != 0;
    }
}
