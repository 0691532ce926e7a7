/*
 * Builds the list of payment methods offered for quick checkout. If PaymentAllowanceChecker
 * rejects the session and cart, the result is empty; otherwise each method that passes every
 * per-method test is kept, in input order.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.PaymentFeatureChecker;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.session.MobileShopAuthType;

import java.util.ArrayList;
import java.util.List;

public class PaymentItemFilter {
    public List<PaymentMethod> filterPayableItems(List<PaymentMethod> allPaymentMethods,
                                                  CheckoutResponse cartResponse,
                                                  MobileShopAuthType sessionAuthType,
                                                  String eventCode,
                                                  Boolean isPayServiceLoggedIn, PaymentFeatureChecker featureChecker, String selectedCryptoType) {
        // A fresh checker is made on each call, because a checker that has once returned false
        // keeps returning false.
        PaymentAllowanceChecker allowanceChecker = new PaymentAllowanceChecker();
        List<PaymentMethod> paymentMethods = new ArrayList<>();

        // isPayServiceLoggedIn is unboxed here, so a null value throws.
        if (allowanceChecker.isPaymentAllowed(sessionAuthType, isPayServiceLoggedIn, eventCode, cartResponse, selectedCryptoType)) {
            for (PaymentMethod method : allPaymentMethods) {
                boolean isAllowed = method.isQuickCheckoutSupported() || method.isCustomerDefault();
                isAllowed = isAllowed && !method.hasUsableLayoutBlock();
                isAllowed = isAllowed && method.isSelectable();
                // Only a method whose needed features resolve to reason 0 is kept.
                isAllowed = isAllowed && (featureChecker.resolveUnavailableReason(method.getNeededFeatures()) == 0);
                if (isAllowed) {
                    paymentMethods.add(method);
                }
            }
        }

        return paymentMethods;
    }
}
