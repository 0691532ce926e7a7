/*
 * Holds a payment method's form target and encoding and passes them through a Parcel. Both strings
 * are written and read back in the same order, URL first and encoding second.
 */
package de.rendavia.mticket.payment;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The provider form of a payment method: the URL its data is posted to and the form encoding.
 */
public class PaymentForm implements Parcelable {

    private String url;
    private String encoding;

    /**
     * The read order must match writeToParcel: URL first, then encoding. Swapping them would post
     * to the encoding string.
     */
    public PaymentForm(Parcel in) {
        url = in.readString();
        encoding = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getEncoding() {
        return encoding;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(encoding);
    }

    public static final Creator<PaymentForm> CREATOR = new Creator<PaymentForm>() {
        @Override
        public PaymentForm createFromParcel(Parcel in) {
            return new PaymentForm(in);
        }

        @Override
        public PaymentForm[] newArray(int size) {
            return new PaymentForm[size];
        }
    };
}
