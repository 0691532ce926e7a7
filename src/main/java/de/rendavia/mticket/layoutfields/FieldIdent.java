package de.rendavia.mticket.layoutfields;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * Names one form field: the form it belongs to (null for the only form of a screen), its request
 * block and its name.
 */
public class FieldIdent implements Parcelable {

    private final String form;
    private final String block;
    private final String name;

    public FieldIdent(String form, String block, String name) {
        this.form = form;
        this.block = block;
        this.name = name;
    }

    public String getForm() {
        return form;
    }

    public String getName() {
        return name;
    }

    /**
     * True when the field of the given request block and name is the one named here.
     */
    public boolean matches(String block, String name) {
        return Objects.equals(this.block, block) && Objects.equals(this.name, name);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FieldIdent)) {
            return false;
        }
        FieldIdent other = (FieldIdent) o;
        return Objects.equals(form, other.form) && Objects.equals(block, other.block) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(form, block, name);
    }

    @Override
    public String toString() {
        return form + "/" + block + "/" + name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(form);
        dest.writeString(block);
        dest.writeString(name);
    }

    public static final Creator<FieldIdent> CREATOR = new Creator<FieldIdent>() {
        @Override
        public FieldIdent createFromParcel(Parcel source) {
            return new FieldIdent(source.readString(), source.readString(), source.readString());
        }

        @Override
        public FieldIdent[] newArray(int size) {
            return new FieldIdent[size];
        }
    };
}
