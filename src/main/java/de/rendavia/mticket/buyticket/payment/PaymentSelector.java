/*
 * Picks the payment method to preselect. A single-item list returns its item if that item is
 * selectable; otherwise the first method that is both the customer default and selectable is
 * returned. It returns null when there is no match or when AppUtils2.isEmpty reports the list as
 * empty.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.payment.method.PaymentMethod;

import java.util.List;

public class PaymentSelector {


    private static PaymentMethod findPreferredPayment(List<PaymentMethod> payments){
        if (payments != null) {
            for (PaymentMethod payment : payments) {
                // The non-short-circuit & evaluates both calls, which gives the same boolean
                // result as &&.
                if (payment.isCustomerDefault() & payment.isSelectable()) {
                    return payment;
                }
            }
        }
        return null;
    }

    public static PaymentMethod selectPayment(List<PaymentMethod> payments) {
        if (!AppUtils2.isEmpty(payments)) {
            // For example, a single non-selectable method fails this test, and then fails the
            // preferred search too, so the result is null.
            if (payments.size() == 1 && payments.get(0).isSelectable()) {
                return payments.get(0);
            } else if (findPreferredPayment(payments) != null) {
                return findPreferredPayment(payments);
            }
        }
        return null;
    }



}
