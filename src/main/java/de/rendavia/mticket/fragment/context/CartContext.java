/*
 * Holds the state of one cart flow: the cart price request body, the checkout response, the
 * selected payment method, the auth type and two flags. Whenever the response or its payment
 * methods are replaced, the selected payment is looked up again by id in the new list. After those
 * calls the selection points at an instance from the current response, or is null. Setting a
 * response also records or removes the cart's last change time in shop preferences. The object is
 * Parcelable, and copy() duplicates it through a Parcel.
 */
package de.rendavia.mticket.fragment.context;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.ServerClock;
import de.rendavia.mticket.cart.Cart;
import de.rendavia.mticket.cart.CartSession;
import de.rendavia.mticket.cart.CheckoutResponse;
import de.rendavia.mticket.payment.method.PaymentMethod;
import de.rendavia.mticket.session.MobileShopAuthType;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;

import java.util.List;

/**
 * Context for Cart Flow which mostly holds Cart Request / Response Data
 */
public class CartContext implements Parcelable {

    private static final String TAG = "CartContext";

	private PaymentMethod mPayment;

    private MobileShopAuthType mAuthType;

    private CartSession mCartPriceRequestBody;
    private CheckoutResponse mCartPriceResponse;

    private boolean mAcceptedLogin;

    private boolean mHasOnlyCredits;


    public CartContext() {
    }

    /**
     * Swaps mPayment for the payment with the same id in the current response, or null when the
     * response, its list or a matching id is missing. For example, with payment "a" selected, a
     * response listing "a" and "b" yields the new "a" instance, while one listing only "b" clears
     * the selection.
     */
    private void checkSelectedPayment() {

        if (mPayment == null) {
            // nothing to select
            return;
        }

        // ensure selected payment exists
        PaymentMethod selectedPayment = getPaymentById(mPayment.getId());

        setPayment(selectedPayment);
	}

    /**
     * The three parcelable fields go through AppUtils.copyParcelable with one shared Parcel,
     * which is recycled only after the last of them. The auth type and flags are assigned
     * directly.
     */
    public CartContext copy() {

        CartContext copy = new CartContext();

        Parcel parcel = Parcel.obtain();
        copy.mCartPriceRequestBody = AppUtils.copyParcelable(parcel, mCartPriceRequestBody, CartSession.class.getClassLoader());
        copy.mCartPriceResponse = AppUtils.copyParcelable(parcel, mCartPriceResponse, CheckoutResponse.class.getClassLoader());
        copy.mPayment = AppUtils.copyParcelable(parcel, mPayment, PaymentMethod.class.getClassLoader());
        copy.mAuthType = getAuthType();
		copy.mAcceptedLogin = isLoginAccepted();
        copy.mHasOnlyCredits = hasOnlyCredits();
        parcel.recycle();

        return copy;
    }

    public MobileShopAuthType getAuthType() {
        return mAuthType;
    }

    public CartSession getCartPriceRequestBody() {

        // Creates a session from a null first argument and an empty Cart on first access, so
        // callers never get null here.
        if (mCartPriceRequestBody == null) {
            mCartPriceRequestBody = new CartSession(null, new Cart());
        }

        return mCartPriceRequestBody;
    }

    /**
     * @return the whole CartPrice response object
     */
    public CheckoutResponse getCartPriceResponse() {
        return mCartPriceResponse;
    }

    public PaymentMethod getPayment() {
        return mPayment;
    }

    public boolean hasOnlyCredits() {
        return mHasOnlyCredits;
    }

    public boolean hasPaymentMethods() {
        // True only when a response exists and its payment method list is non-null and non-empty.
        return mCartPriceResponse != null && mCartPriceResponse.getPaymentMethods() != null && mCartPriceResponse.getPaymentMethods().size() > 0;
    }

    public boolean isLoginAccepted() {
        return mAcceptedLogin;
    }

    public void setAuthType(MobileShopAuthType authType) {
        this.mAuthType = authType;
    }

    public void setCartPriceRequestBody(CartSession cartPriceRequestBody) {
        this.mCartPriceRequestBody = cartPriceRequestBody;
    }

    /**
     * Set the whole response object
     */
    public void setCartPriceResponse(CheckoutResponse mCartPriceResponse, Context context) {

        this.mCartPriceResponse = mCartPriceResponse;

        // Runs even for a null response, which clears the selected payment because no list is left
        // to match against.
        checkSelectedPayment();

        // remember the time of the last cart change while the cart is filled
        if (mCartPriceResponse != null && mCartPriceResponse.getCart() != null) {
            boolean isCartFilled = mCartPriceResponse.getCart().hasProducts() || mCartPriceResponse.getCart().hasVouchers();
            // A cart with products or vouchers stores the current server time in milliseconds as a
            // string, and an empty cart removes it. A null response or cart leaves the stored
            // value unchanged.
            if (isCartFilled) {
                MobileShopPrefs.saveString(context, MobileShopPrefKey.CART_LAST_CHANGE_DATE, String.valueOf(ServerClock.getServerMillis()));
            } else {
				MobileShopPrefs.removeValue(context, MobileShopPrefKey.CART_LAST_CHANGE_DATE);
			}
        }
    }

    public void setHasOnlyCredits(boolean hasOnlyCredits) {
        this.mHasOnlyCredits = hasOnlyCredits;
    }

	public void setLoginAccepted(boolean accepted) {
        this.mAcceptedLogin = accepted;
    }

    public void setPayment(PaymentMethod payment) {
        this.mPayment = payment;
    }

    /**
     * Set payment methods to the response object, if there is one
     */
    public void setPaymentMethods(List<PaymentMethod> payments) {

        // Without a response there is nowhere to put the list, so the call does nothing and the
        // selection stays as it is.
        if (mCartPriceResponse == null) {
            return;
        }

        mCartPriceResponse.setPaymentMethods(payments);
        checkSelectedPayment();
    }

    /**
     * @return {@code PaymentMethod} with the given id, or {@code null} if no payment method with that id could be found
     */
    private PaymentMethod getPaymentById(String id) {

		if (mCartPriceResponse == null) {
			return null;
		}

        if(mCartPriceResponse.getPaymentMethods() == null) {
            return null;
        }

        PaymentMethod foundPayment = null;

        for (PaymentMethod payment : mCartPriceResponse.getPaymentMethods()) {
            // The first payment with a matching id wins; later duplicates are ignored.
            if(payment.getId().equals(id)) {
                foundPayment = payment;
                break;
            }
        }

        return foundPayment;
    }

    /**
     * Resets the request and response data, the selected payment, the auth type and the flags
     */
    public void clearData() {
        // Only in-memory state is reset; the stored cart change time in preferences stays.
        mCartPriceRequestBody = null;
        mCartPriceResponse = null;
        mPayment = null;
        mAuthType = null;
        mAcceptedLogin = false;
        mHasOnlyCredits = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these fields back in exactly this order, so both sides must
        // change together or the fields get mixed up.
        dest.writeParcelable(mCartPriceRequestBody, flags);
        dest.writeParcelable(mCartPriceResponse, flags);
        dest.writeParcelable(mPayment, flags);

        dest.writeSerializable(mAuthType);

        // Booleans travel as ints, 1 for true and 0 for false; reading treats only 1 as true.
        dest.writeInt(mAcceptedLogin ? 1 : 0);
        dest.writeInt(mHasOnlyCredits ? 1 : 0);
    }

    public CartContext(Parcel in) {
        mCartPriceRequestBody = in.readParcelable(CartSession.class.getClassLoader());
        mCartPriceResponse = in.readParcelable(CheckoutResponse.class.getClassLoader());
        mPayment = in.readParcelable(PaymentMethod.class.getClassLoader());
        mAuthType = (MobileShopAuthType) in.readSerializable();
		mAcceptedLogin = in.readInt() == 1;
		mHasOnlyCredits = in.readInt() == 1;
    }

    public static final Creator<CartContext> CREATOR = new Creator<CartContext>() {

        @Override
		public CartContext createFromParcel(Parcel in) {
            return new CartContext(in);
        }

        @Override
		public CartContext[] newArray(int size) {
            return new CartContext[size];
        }
    };
}
