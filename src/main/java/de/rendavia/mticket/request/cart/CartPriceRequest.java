package de.rendavia.mticket.request.cart;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.cart.CartSession;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.SignedPostRequest;
import de.rendavia.mticket.session.SessionManager;

/**
 * Prices a cart: the cart session is posted to the backend's cart price URL, which answers with
 * the priced cart, its errors, the payment methods and the transaction key of the purchase.
 */
public class CartPriceRequest extends SignedPostRequest<CheckoutResponse> {

    public CartPriceRequest(Context context, CartSession cartSession) {
        super(context, BackendRegistry.getActiveBackend().getCartPriceUrl(), GsonProvider.getGson().toJson(cartSession));
    }

    /**
     * A logged-in customer prices the cart with the session; anyone else goes without.
     */
    @Override
    public boolean needsAuthorization() {
        return SessionManager.isSessionValid(getContext());
    }

    @Override
    public CheckoutResponse parse(HttpResponse response) {
        return GsonProvider.getGson().fromJson(response.getBody(), CheckoutResponse.class);
    }
}
