/*
 * Payment method container whose only content is the list of payment methods, moved through a
 * Parcel as a single list.
 */
package de.rendavia.mticket.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * PaymentMethodListResponse
 *
 * Payment method container that holds only a list of payment methods.
 */
public class PaymentMethodListResponse implements PaymentMethodContainer {

    private List<PaymentMethod> methods;

    public PaymentMethodListResponse() {}

    @Override
    public List<PaymentMethod> getMethods() {
        return methods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList records a null list so that readList adds nothing; after a round trip, a null
        // list therefore reads back as an empty ArrayList.
        dest.writeList(methods);
    }

    public PaymentMethodListResponse(Parcel in) {
        methods = new ArrayList<>();
        // Entries are rebuilt with PaymentMethod's class loader, which lets the Parcel find the
        // PaymentMethod CREATOR.
        in.readList(methods, PaymentMethod.class.getClassLoader());
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PaymentMethodListResponse> CREATOR = new Parcelable.Creator<PaymentMethodListResponse>() {
        @Override
        public PaymentMethodListResponse createFromParcel(Parcel in) {
            return new PaymentMethodListResponse(in);
        }

        @Override
        public PaymentMethodListResponse[] newArray(int size) {
            return new PaymentMethodListResponse[size];
        }
    };
}
