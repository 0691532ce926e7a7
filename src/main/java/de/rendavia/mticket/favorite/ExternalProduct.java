/*
 * Holds the three strings that name an external product and passes them between components as a
 * Parcelable. Equality and hash use all three fields, with null fields counted as equal to each
 * other.
 */
package de.rendavia.mticket.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A product sold by an external service (e.g. the host app): its reference there, the path or
 * filter string that selects it, and the name of the service.
 */
public class ExternalProduct implements Parcelable {

    public static final Creator<ExternalProduct> CREATOR = new Creator<ExternalProduct>() {
        @Override
        public ExternalProduct createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads fill reference, path and
            // service in the order writeToParcel wrote them; changing either order swaps fields.
            return new ExternalProduct(in.readString(), in.readString(), in.readString());
        }

        @Override
        public ExternalProduct[] newArray(int size) {
            return new ExternalProduct[size];
        }
    };

    private final String reference;
    private final String path;
    private final String service;

    public ExternalProduct(String reference, String path, String service) {
        this.reference = reference;
        this.path = path;
        this.service = service;
    }

    public String getReference() {
        return reference;
    }

    public String getPath() {
        return path;
    }

    public String getService() {
        return service;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ExternalProduct)) {
            return false;
        }
        ExternalProduct that = (ExternalProduct) o;
        // Objects.equals treats two nulls as equal, so missing fields compare without a
        // NullPointerException.
        return Objects.equals(reference, that.reference) && Objects.equals(path, that.path)
                && Objects.equals(service, that.service);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal products get equal hashes.
        return Objects.hash(reference, path, service);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reference);
        dest.writeString(path);
        dest.writeString(service);
    }
}
