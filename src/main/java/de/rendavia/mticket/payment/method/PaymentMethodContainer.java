package de.rendavia.mticket.payment.method;

import android.os.Parcelable;

import java.util.List;

/**
 * PaymentMethodContainer
 *
 * Common interface of parcelable objects that hold a list of payment methods.
 */
public interface PaymentMethodContainer extends Parcelable {


    /**
     * Implementations created from a parcel return a non-null list.
     */
    List<PaymentMethod> getMethods();

}
