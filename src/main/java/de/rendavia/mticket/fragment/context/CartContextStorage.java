/*
 * Process-wide singleton that keeps one CartContext and stores it as JSON in shop preferences. The
 * context is read from preferences on first access and written back only when save() is called. It
 * registers as a login listener when created, and on logout it empties the in-memory data and
 * removes both stored cart keys.
 */
package de.rendavia.mticket.fragment.context;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import de.rendavia.mticket.TickeosLibrary;
import de.rendavia.mticket.TickeosLibraryLoginEventListener;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import builders.StringBuilders;

import java.lang.ref.WeakReference;

public final class CartContextStorage implements CartContextProvider, TickeosLibraryLoginEventListener {

	private CartContext cartContext;
	private WeakReference<Context> contextRef;
	private static CartContextStorage instance;

	private CartContextStorage(Context context) {
		// Holds only the application context, weakly, so the singleton does not keep an activity
		// alive; once that context is collected, getContext() returns null.
		contextRef = new WeakReference<Context>(context.getApplicationContext());

		TickeosLibrary.addLoginEventListener(this);
	}

	public static CartContextStorage getInstance(Context context) {

		// After the first call, the context passed here is ignored.
		if (instance == null) {
			instance = new CartContextStorage(context);
		}

		return instance;
	}

	private Context getContext() {
		return contextRef.get();
	}


    /**
     * Persist CartContext to SharedPreferences
     */
    public void save() {
		Context context = getContext();

		// The stored context is loaded first if it has not been read yet.
		String jsonContext = new GsonBuilder().enableComplexMapKeySerialization().create().toJson(getCartContext());

		MobileShopPrefs.saveString(context, MobileShopPrefKey.CART_CONTEXT, jsonContext);
	}

    @Override
    public CartContext getCartContext() {
		if (cartContext == null) {
			loadCartContextFromSharedPrefs();
		}
		return cartContext;
	}

    private void loadCartContextFromSharedPrefs() {
		Context context = getContext();

		if (MobileShopPrefs.hasKey(context, MobileShopPrefKey.CART_CONTEXT)) {
			String jsonContextString = MobileShopPrefs.getString(context, MobileShopPrefKey.CART_CONTEXT, null);
			try {
				cartContext = GsonProvider.getGson().fromJson(jsonContextString, CartContext.class);
			} catch (JsonSyntaxException jse) {
				LogCat.e("CartContextStorage", StringBuilders.newBuilder("loadCartContextFromSharedPrefs: read CartContext from Prefs failed after update. Exception: ")
						.append(jse.toString()).toString());
				// Unparsable JSON is logged and replaced by an empty context. The old string stays
				// in preferences until the next save or clear.
				cartContext = new CartContext();
			}
		} else {
			// Create new CartContext if Prefs is empty
			cartContext = new CartContext();
		}
	}

	public void clear() {
		// The existing object is emptied rather than dropped, so anyone else holding it sees the
		// cleared state.
		if (cartContext != null) {
			cartContext.clearData();
		}
        Context context = getContext();

        MobileShopPrefs.removeValue(context, MobileShopPrefKey.CART_CONTEXT);
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.CART_LAST_CHANGE_DATE);
	}

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void onUserLoggedIn() {
        // Method intentionally left empty
    }

    @Override
    public void onUserLoggedOut() {
        clear();
    }
}
