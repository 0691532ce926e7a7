/*
 * Carries the result of a checkout step: general, account and payment validation errors, the
 * account fields and payment methods to present, the updated cart and a transaction key. It is
 * rebuilt from a Parcel and written back to one in the same field order. The has-methods report
 * whether CollectionUtils finds the matching list non-empty, while the plain getters hand back the
 * stored lists unchanged.
 */
package de.rendavia.mticket.cart;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.CollectionUtils;
import de.rendavia.mticket.model.validation.ValidationError;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.payment.method.PaymentMethod;

import java.util.List;

public class CheckoutResponse implements Parcelable {

    private List<ValidationError> errors;

    private List<ValidationError> account_errors;

    private List<ValidationError> payment_errors;

    private List<BaseLayout> account_fields;

    private List<PaymentMethod> payment_methods;

    private Cart cart;

    private String transaction_key;

    public String getTransactionKey() {
        return transaction_key;
    }

    public boolean hasAccountFields() {
        return !CollectionUtils.isEmpty(account_fields);
    }

    public boolean hasErrors() {
        return !CollectionUtils.isEmpty(this.errors);
    }

    public List<ValidationError> getErrors() {
        // Returns the stored list as it is, with no empty-list substitute as in Cart.getErrors;
        // hasErrors is the check for content.
        return errors;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return payment_methods;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order is key, errors, account errors, account fields, payment errors, payment
        // methods, cart; the Parcel constructor reads in exactly this order, so any new field must
        // go into the same place in both methods.
        out.writeString(this.transaction_key);
        AppUtils.writeParcelableList(out, this.errors, flags);
        AppUtils.writeParcelableList(out, this.account_errors, flags);
        AppUtils.writeParcelableList(out, this.account_fields, flags);
        AppUtils.writeParcelableList(out, this.payment_errors, flags);
        AppUtils.writeParcelableList(out, this.payment_methods, flags);
        out.writeParcelable(this.cart, flags);
    }

    public CheckoutResponse(Parcel in) {
        this.transaction_key = in.readString();
        this.errors = AppUtils.readParcelableList(in, ValidationError.class.getClassLoader());
        this.account_errors = AppUtils.readParcelableList(in, BaseLayout.class.getClassLoader());
        this.account_fields = AppUtils.readParcelableList(in, BaseLayout.class.getClassLoader());
        this.payment_errors = AppUtils.readParcelableList(in, ValidationError.class.getClassLoader());
        this.payment_methods = AppUtils.readParcelableList(in, PaymentMethod.class.getClassLoader());
        // The nested cart is rebuilt through its own CREATOR, using Cart's class loader.
        this.cart = in.readParcelable(Cart.class.getClassLoader());
    }

    public static final Parcelable.Creator<CheckoutResponse> CREATOR = new Parcelable.Creator<CheckoutResponse>() {
        public CheckoutResponse createFromParcel(Parcel in) {
            return new CheckoutResponse(in);
        }

        public CheckoutResponse[] newArray(int size) {
            return new CheckoutResponse[size];
        }
    };

    public void resetTransactionKey(String transaction_key) {
        this.transaction_key = null;
    }

    public List<BaseLayout> getAccountFields() {
        return account_fields;
    }

    public boolean hasPaymentMethods() {
        return !CollectionUtils.isEmpty(payment_methods);
    }

    public boolean hasAccountErrors() {
        return !CollectionUtils.isEmpty(account_errors);
    }

    public List<ValidationError> getAccountErrors() {
        return account_errors;
    }

    public void setPaymentMethods(List<PaymentMethod> payment_methods) {
        // Replaces the stored list reference; the new list is what the next writeToParcel call
        // writes out.
        this.payment_methods = payment_methods;
    }

    public Cart getCart() {
        return cart;
    }
}
