/*
 * Pairs one payment method with a list of payment methods and exposes the list through
 * PaymentMethodContainer. Both travel through a Parcel, the method first and then the list, and
 * the Parcel constructor reads them in that same order.
 */
package de.rendavia.mticket.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * DefaultMethodResponse
 *
 * A wrapper class for the default payment method, together with a list of payment methods.
 */
public class DefaultMethodResponse implements PaymentMethodContainer {

    private PaymentMethod method;

    private List<PaymentMethod> methods;

    public DefaultMethodResponse() {}

    public PaymentMethod getMethod () {
        return method;
    }

    @Override
    public List<PaymentMethod> getMethods() {
        return methods;
    }

    public void setMethod (PaymentMethod method) {
        this.method = method;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single method may be null; writeParcelable records this, so readParcelable returns
        // null on the other side.
        dest.writeParcelable(method, flags);
        dest.writeList(methods);
    }

    public DefaultMethodResponse(Parcel in) {
        method = in.readParcelable(PaymentMethod.class.getClassLoader());
        // A list written as null is read back as an empty list, so after a round trip getMethods
        // returns an empty list rather than null.
        methods = new ArrayList<>();
        in.readList(methods, PaymentMethod.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<DefaultMethodResponse> CREATOR = new Parcelable.Creator<DefaultMethodResponse>() {
        @Override
        public DefaultMethodResponse createFromParcel(Parcel in) {
            return new DefaultMethodResponse(in);
        }

        @Override
        public DefaultMethodResponse[] newArray(int size) {
            return new DefaultMethodResponse[size];
        }
    };
}
