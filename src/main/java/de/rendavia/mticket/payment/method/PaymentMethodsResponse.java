/*
 * Carries validation errors, browser data, one payment method and a list of payment methods, and
 * exposes the list through PaymentMethodContainer. It matches PaymentMethodIdResponse except that
 * it has no method id. Its Parcel layout is therefore errors, browser, method, methods, and both
 * sides must keep that order.
 */
package de.rendavia.mticket.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.payment.Browser;
import de.rendavia.mticket.model.validation.ValidationError;

import java.util.ArrayList;
import java.util.List;

/**
 * PaymentMethodsResponse
 *
 * Holds validation errors, browser data, a payment method and a list of payment methods.
 */
public class PaymentMethodsResponse implements PaymentMethodContainer {

    private List<ValidationError> errors;

    private Browser browser;

    private PaymentMethod method;

    private List<PaymentMethod> methods;

    public PaymentMethodsResponse() {}

    public List<ValidationError> getErrors() {
        return errors;
    }

    public boolean hasErrors() {
        // True only for a non-null list with at least one entry. After a Parcel round trip a null
        // list has become empty, which still gives false.
        return errors != null && errors.size() > 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(errors);
        dest.writeParcelable(browser, flags);
        dest.writeParcelable(method, flags);
        dest.writeList(methods);
    }

    public PaymentMethodsResponse(Parcel in) {
        // Both lists are created before reading because readList appends into the list it is given
        // instead of returning a new one.
        errors = new ArrayList<ValidationError>();
        in.readList(errors, ValidationError.class.getClassLoader());
        browser = in.readParcelable(Browser.class.getClassLoader());
        method = in.readParcelable(PaymentMethod.class.getClassLoader());
        methods = new ArrayList<PaymentMethod>();
        in.readList(methods, PaymentMethod.class.getClassLoader());
    }

    public boolean hasBrowser() {
        // A null browser written by writeParcelable reads back as null, so this stays false across
        // a round trip.
        return browser == null ? false : true;
    }

    @Override
    public List<PaymentMethod> getMethods() { return methods; }

    public Browser getBrowser() {
        return browser;
    }

    public PaymentMethod getMethod() {
        return method;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PaymentMethodsResponse> CREATOR = new Parcelable.Creator<PaymentMethodsResponse>() {
        @Override
        public PaymentMethodsResponse createFromParcel(Parcel in) {
            return new PaymentMethodsResponse(in);
        }

        @Override
        public PaymentMethodsResponse[] newArray(int size) {
            return new PaymentMethodsResponse[size];
        }
    };
}
