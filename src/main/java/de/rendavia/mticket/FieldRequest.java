/*
 * Pairs a FieldIdent with an int code as an immutable value that can travel through Android
 * Parcels. writeToParcel writes the ident first and the code second, and the Parcel constructor
 * reads them back in that same order, so the two must always change together. equals and hashCode
 * both use the code and the ident, with two null idents counting as equal, so instances can serve
 * as hash keys.
 */
package de.rendavia.mticket;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.layoutfields.FieldIdent;

/**
 * Parcelable request consisting of a field ident and a code.
 */

public class FieldRequest implements Parcelable {
    private final FieldIdent ident;
    private final int code;

    /**
     * Android looks this static field up by name to rebuild instances from a Parcel; it hands the
     * work to the Parcel constructor.
     */
    public static final Parcelable.Creator<FieldRequest> CREATOR = new Parcelable.Creator() {

        @Override
        public FieldRequest createFromParcel(Parcel source) {
            return new FieldRequest(source);
        }

        @Override
        public FieldRequest[] newArray(int size) {
            return new FieldRequest[size];
        }
    };

    public FieldRequest(FieldIdent ident, int code) {
        this.ident = ident;
        this.code = code;
    }

    public FieldIdent getIdent() {
        return ident;
    }

    public int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object object) {
        boolean result = false;
        if (object == this) {
            // same instance
            return true;
        } else if (object == null) {
            return false;
        } else if (FieldRequest.class == object.getClass()) {
            FieldRequest other = (FieldRequest) object;
            if (code != other.code) {
                return false;
            } else if (ident == null ? other.ident != null : !ident.equals(other.ident)) {
                return false;
            } else {
                result = true;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        final int PRIME = 31;
        int result = 1;
        // Example: code 5 with a null ident gives 31*1+5 = 36, then 31*36+0 = 1116.
        result = PRIME * result + code;
        result = PRIME * result + (ident == null ? 0 : ident.hashCode());
        return result;
    }

    /**
     * @return The String to serialize class parameters.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("FieldRequest{").append("ident=").append(ident).append(" code=").append(code).append("}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(ident, flags);
        dest.writeInt(code);
    }

    public FieldRequest(Parcel parcel) {
        // The FieldIdent class loader lets readParcelable resolve the stored class; this read must
        // come before readInt to match writeToParcel.
        this.ident = parcel.readParcelable(FieldIdent.class.getClassLoader());
        this.code = parcel.readInt();
    }
}
