package de.rendavia.mticket.buyticket.payment;

import androidx.annotation.NonNull;

import de.rendavia.mticket.payment.method.PaymentMethod;

/**
 * Every method casts the store to SharedPrefsPaymentStore, so the store passed in must be one.
 * Otherwise a ClassCastException is thrown.
 */
public class PaymentFormHolder {

    private PaymentStore formView;

    public PaymentFormHolder(PaymentStore formView) {
        this.formView = formView;
    }

    public void setPaymentId(@NonNull PaymentMethod payment) {
        ((SharedPrefsPaymentStore) formView).setDefaultPayment(payment.getId());
    }

    public String getPaymentId(){
        return ((SharedPrefsPaymentStore) formView).getDefaultPayment();
    }

    public void clear(){
        ((SharedPrefsPaymentStore) formView).clearDefaultPayment();
    }
}
