package de.rendavia.mticket.buyticket.payment;

import androidx.annotation.NonNull;

import de.rendavia.mticket.payment.method.PaymentMethod;

/**
 * Every method casts the host to PaymentFormView, so the host passed in must be one. Otherwise a
 * ClassCastException is thrown.
 */
public class PaymentFormHolder {

    private PaymentFieldHost formView;

    public PaymentFormHolder(PaymentFieldHost formView) {
        this.formView = formView;
    }

    public void setPaymentId(@NonNull PaymentMethod payment) {
        ((PaymentFormView) formView).setPaymentId(payment.getId());
    }

    public String getPaymentId(){
        return ((PaymentFormView) formView).getPaymentId();
    }

    public void clear(){
        ((PaymentFormView) formView).clear();
    }
}
