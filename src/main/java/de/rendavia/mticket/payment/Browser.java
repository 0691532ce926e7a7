/*
 * Carries the URL of a provider page through a Parcel; the single string is written and read back
 * in the same position.
 */
package de.rendavia.mticket.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A page of the payment provider that the customer completes in the browser.
 */
public class Browser implements Parcelable {

    private String url;

    /**
     * Reads only the URL, which is the one value writeToParcel writes.
     */
    public Browser(Parcel in) {
        url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    public static final Creator<Browser> CREATOR = new Creator<Browser>() {
        @Override
        public Browser createFromParcel(Parcel in) {
            return new Browser(in);
        }

        @Override
        public Browser[] newArray(int size) {
            return new Browser[size];
        }
    };
}
