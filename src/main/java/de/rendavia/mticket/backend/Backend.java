package de.rendavia.mticket.backend;

import android.content.Context;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.cart.CartSession;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.fragment.context.CartContext;
import de.rendavia.mticket.fragment.context.CartContextStorage;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

/**
 * What the shop screens do with the active backend during a session: set it up, sync with it, and
 * look after the cart kept for it.
 */
public class Backend {

    private final Context context;

    Backend(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void initialize() {
        BackendRegistry.initialize(context);
    }

    /**
     * The logged-in customer's name, null when nobody is logged in.
     */
    public String getAccountId() {
        return SessionManager.isSessionValid(context) ? SessionManager.peekUsername(context) : null;
    }

    public boolean isLoggedIn() {
        return SessionManager.isSessionValid(context);
    }

    /**
     * Silent, not forced ticket sync.
     */
    public boolean syncTickets() {
        return TickeosLibraryInternal.startTicketSync(context, true, false, false);
    }

    /**
     * Silent, not forced product sync.
     */
    public boolean syncManifest() {
        return TickeosLibraryInternal.startManifestSync(context, true, false);
    }

    /**
     * How long a cart is kept after its last change, in milliseconds.
     */
    public long getCartTimeout() {
        return BackendRegistry.getActiveBackend().getCartDeleteOffset();
    }

    /**
     * Empties a cart that was not changed within the cart timeout, so a purchase starts fresh.
     */
    public void prepareBuy() {
        long lastChange = MobileShopPrefs.getLong(context, MobileShopPrefKey.CART_LAST_CHANGE_DATE, 0L);
        if (lastChange > 0 && lastChange + getCartTimeout() < ServerClock.getServerMillis()) {
            CartContextStorage.getInstance(context).clear();
        }
    }

    /**
     * Removes the vouchers from the cart being put together.
     */
    public void clearVouchers() {
        CartContextStorage storage = CartContextStorage.getInstance(context);
        CartSession request = storage.getCartContext().getCartPriceRequestBody();
        if (request != null && request.getCart() != null) {
            request.getCart().getVouchers().clear();
            storage.save();
        }
    }

    /**
     * Removes the vouchers from the last priced cart.
     */
    public void clearProductVouchers() {
        CartContextStorage storage = CartContextStorage.getInstance(context);
        CartContext cartContext = storage.getCartContext();
        if (cartContext.getCartPriceResponse() != null && cartContext.getCartPriceResponse().getCart() != null) {
            cartContext.getCartPriceResponse().getCart().getVouchers().clear();
            storage.save();
        }
    }
}
