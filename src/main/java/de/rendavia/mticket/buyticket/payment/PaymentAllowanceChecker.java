/*
 * Decides whether quick checkout may be offered, based on backend switches, the session's auth
 * type, pay-service login, the chosen crypto type and the cart's contents. isPaymentAllowed folds
 * each check into the shared allowed field and starts from that field's previous value, so once a
 * call returns false, every later call on the same instance returns false.
 */
package de.rendavia.mticket.buyticket.payment;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.cart.Cart;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.session.MobileShopAuthType;

public class PaymentAllowanceChecker {
    private boolean allowed = true;

    public boolean isPaymentAllowed(MobileShopAuthType authType, boolean isPayServiceLoggedIn, String eventCode, CheckoutResponse cartResponse, String methodCrypto) {
        boolean cartAllowed = false;
        this.allowed = this.allowed && BackendRegistry.getActiveBackend().isQuickCheckoutEnabled();
        // Without AUTHORIZATION auth, quick checkout needs a pay-service login, the backend's
        // no-authorization switch and a crypto type other than "none"; if any one is missing, it
        // is blocked.
        if (this.allowed && authType != MobileShopAuthType.AUTHORIZATION && (!isPayServiceLoggedIn || !BackendRegistry.getActiveBackend().isQuickCheckoutWithoutAuthorizationEnabled() || methodCrypto.equals("none"))) {
            this.allowed = false;
        }
        Cart cart = cartResponse.getCart();
        if (this.allowed) {
            if (BackendRegistry.getActiveBackend().isQuickCheckoutSingleProductOnly()) {
                this.allowed = isEmptyOrMatching(cart, eventCode);
            } else {
                this.allowed = true;
            }
        }
        Cart currentCart = cartResponse.getCart();
        if (this.allowed && !currentCart.hasVouchers()) {
            cartAllowed = true;
        }
        this.allowed = cartAllowed;
        this.allowed = this.allowed && !cartResponse.hasAccountFields();
        return this.allowed;
    }

    // True for an empty cart or a cart holding only the product for the given code.
    private boolean isEmptyOrMatching(Cart cart, String eventCode) {
        int count = cart.getProducts().size();
        if (count > 0) {
            // Only a cart with exactly one product matching the code passes; a cart with two
            // products fails even if one of them matches.
            return count <= 1 && cart.findProduct(eventCode) != null;
        } else {
            return true;
        }
    }
}
