/*
 * Identifier of an external product, created only from a parcel through CREATOR because its one
 * constructor is private. The id string is parcelled after the type that the superclass handles.
 */
package de.rendavia.mticket.favorite;

import android.os.Parcel;

/**
 * Identifier of a product sold through an external source.
 */
public class ExternalSource extends ProductIdentifier {

    private String id;

    private ExternalSource(Parcel in) {
        super(in);
        // Must come after super(in), which reads the type string written first.
        id = in.readString();
    }

    public String getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(id);
    }

    public static final Creator<ExternalSource> CREATOR = new Creator<ExternalSource>() {
        @Override
        public ExternalSource createFromParcel(Parcel in) {
            return new ExternalSource(in);
        }

        @Override
        public ExternalSource[] newArray(int size) {
            return new ExternalSource[size];
        }
    };
}
