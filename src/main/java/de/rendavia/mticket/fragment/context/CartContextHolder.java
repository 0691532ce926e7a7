/*
 * Keeps a CartContext in memory only and reports itself as not persistent. The context outlives a
 * state change only when whoever holds this object writes it to a Parcel. getCartContext creates
 * an empty context on first access, so it never returns null.
 */
package de.rendavia.mticket.fragment.context;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * {@code CartContextProvider} implementation which is parcelable and non-persistent
 */
public class CartContextHolder implements CartContextProvider, Parcelable {

	private CartContext cartContext;

	public CartContextHolder() {
	}

	// region STANDARD OVERRIDES
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(android.os.Parcel dest, int flags) {
		// writeValue also accepts a null context, and the constructor reads it back with
		// CartContext's class loader.
		dest.writeValue(cartContext);
	}

	public CartContextHolder(android.os.Parcel in) {
		cartContext = (CartContext) in.readValue(CartContext.class.getClassLoader());
	}

	public static final Parcelable.Creator<CartContextHolder> CREATOR = new Parcelable.Creator<CartContextHolder>() {
		@Override
		public CartContextHolder createFromParcel(android.os.Parcel source) {
			return new CartContextHolder(source);
		}

		@Override
		public CartContextHolder[] newArray(int size) {
			return new CartContextHolder[size];
		}
	};
	// endregion STANDARD OVERRIDES

	public void setCartContext(CartContext cartContext) {
		this.cartContext = cartContext;
	}

	@Override
	public CartContext getCartContext() {
		if (cartContext == null) {
			cartContext = new CartContext();
		}
		return cartContext;
	}

    @Override
    public boolean isPersistent() {
        return false;
    }
}
