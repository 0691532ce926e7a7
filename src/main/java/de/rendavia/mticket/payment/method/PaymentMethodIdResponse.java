/*
 * Holds a reply that may carry validation errors, browser data, a payment method id, one payment
 * method and a list of payment methods, and exposes the list through PaymentMethodContainer.
 * writeToParcel and the Parcel constructor handle these five fields in the same order: errors,
 * browser, method id, method, methods.
 */
package de.rendavia.mticket.payment.method;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.payment.Browser;
import de.rendavia.mticket.model.validation.ValidationError;

import java.util.ArrayList;
import java.util.List;

/**
 * PaymentMethodIdResponse
 *
 * Holds validation errors, browser data, a payment method id, a payment method and a list
 * of payment methods.
 */
public class PaymentMethodIdResponse implements PaymentMethodContainer {

    private List<ValidationError> errors;

    private Browser browser;

    private String method_id;

    private PaymentMethod method;

    private List<PaymentMethod> methods;

    public PaymentMethodIdResponse() {}

    public List<ValidationError> getErrors() {
        return errors;
    }

    public boolean hasErrors() {
        // True only for a non-null list with at least one entry. Because a null errors list comes
        // back from a Parcel as an empty one, both cases give false.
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
        // method_id sits between browser and method, and the Parcel constructor reads it at that
        // same position.
        dest.writeString(method_id);
        dest.writeParcelable(method, flags);
        dest.writeList(methods);
    }

    public PaymentMethodIdResponse(Parcel in) {
        // readList fills the list passed to it, so each list is created first. The ValidationError
        // and PaymentMethod class loaders let the entries be rebuilt.
        errors = new ArrayList<>();
        in.readList(errors, ValidationError.class.getClassLoader());
        browser = in.readParcelable(Browser.class.getClassLoader());
        method_id = in.readString();
        method = in.readParcelable(PaymentMethod.class.getClassLoader());
        methods = new ArrayList<PaymentMethod>();
        in.readList(methods, PaymentMethod.class.getClassLoader());
    }

    public boolean hasBrowser() {
        return browser == null ? false : true;
    }

    @Override
    public List<PaymentMethod> getMethods() { return methods; }

    public Browser getBrowser() {
        return browser;
    }

    public String getMethodId() {
        return method_id;
    }

    public PaymentMethod getMethod() {
        return method;
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PaymentMethodIdResponse> CREATOR = new Parcelable.Creator<PaymentMethodIdResponse>() {
        @Override
        public PaymentMethodIdResponse createFromParcel(Parcel in) {
            return new PaymentMethodIdResponse(in);
        }

        @Override
        public PaymentMethodIdResponse[] newArray(int size) {
            return new PaymentMethodIdResponse[size];
        }
    };
}
