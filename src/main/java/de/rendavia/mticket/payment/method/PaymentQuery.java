/*
 * A payment request made of a payment id and a query string, which can be passed through a Parcel.
 * Both strings, null or not, are written and read back in the order id, then query.
 */
package de.rendavia.mticket.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.payment.PaymentRequest;

/**
 * PaymentQuery
 *
 * A payment id together with a query string.
 */
public class PaymentQuery extends PaymentRequest implements Parcelable {

    private String id;

    private String query;

    public PaymentQuery() {}

    public PaymentQuery(String id, String query) {
        this.id = id;
        this.query = query;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeString keeps null distinct from an empty string, so a null id or query is restored
        // as null.
        out.writeString(id);
        out.writeString(query);
    }

    public PaymentQuery(Parcel in) {
        id = in.readString();
        query = in.readString();
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PaymentQuery> CREATOR = new Parcelable.Creator<PaymentQuery>() {
        @Override
        public PaymentQuery createFromParcel(Parcel in) {
            return new PaymentQuery(in);
        }

        @Override
        public PaymentQuery[] newArray(int size) {
            return new PaymentQuery[size];
        }
    };
}
