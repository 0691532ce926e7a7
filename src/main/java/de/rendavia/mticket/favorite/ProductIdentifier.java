package de.rendavia.mticket.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.GsonProvider;

/**
 * Identifies a product, either one of the shop itself (the shop's own type) or one of an external
 * source (type "external"). The JSON key "type" decides the subclass when an identifier is read.
 * Two identifiers are equal when their JSON forms are equal.
 */
public abstract class ProductIdentifier implements Parcelable {

    private String type;

    protected ProductIdentifier(String type) {
        this.type = type;
    }

    /**
     * Reads what writeToParcel wrote; subclasses read their own fields after this.
     */
    protected ProductIdentifier(Parcel in) {
        type = in.readString();
    }

    public String getProductType() {
        return type;
    }

    public boolean isExternal() {
        return "external".equals(type);
    }

    /**
     * The JSON form of this identifier. It is the key stored in the database and passed in
     * bundles, and Gson reads it back into an equal identifier.
     */
    public String getIdentifier() {
        return GsonProvider.getGson().toJson(this, ProductIdentifier.class);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductIdentifier)) {
            return false;
        }
        return getIdentifier().equals(((ProductIdentifier) o).getIdentifier());
    }

    @Override
    public int hashCode() {
        return getIdentifier().hashCode();
    }

    @Override
    public String toString() {
        return getIdentifier();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses write their own fields after calling this.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
    }
}
