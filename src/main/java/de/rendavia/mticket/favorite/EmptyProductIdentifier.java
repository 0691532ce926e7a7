package de.rendavia.mticket.favorite;

import android.os.Parcel;

/**
 * Identifier of a product of the shop itself (the shop's own type), made from its numeric product id.
 * Old favorites also carry a prefix and suffix. An id of 0 means no product is known yet.
 */
public class EmptyProductIdentifier extends ProductIdentifier {

    private int id;
    private String prefix;
    private String suffix;

    public EmptyProductIdentifier() {
        this(0);
    }

    public EmptyProductIdentifier(int id) {
        super("TICKeos");
        this.id = id;
    }

    private EmptyProductIdentifier(Parcel in) {
        super(in);
        id = in.readInt();
        prefix = in.readString();
        suffix = in.readString();
    }

    public int getValue() {
        return id;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(id);
        dest.writeString(prefix);
        dest.writeString(suffix);
    }

    public static final Creator<EmptyProductIdentifier> CREATOR = new Creator<EmptyProductIdentifier>() {
        @Override
        public EmptyProductIdentifier createFromParcel(Parcel in) {
            return new EmptyProductIdentifier(in);
        }

        @Override
        public EmptyProductIdentifier[] newArray(int size) {
            return new EmptyProductIdentifier[size];
        }
    };
}
