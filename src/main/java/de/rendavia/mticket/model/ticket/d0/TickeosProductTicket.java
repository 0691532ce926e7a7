/*
 * Holds a non-external product ticket, filled by Gson or rebuilt from a Parcel, with an action
 * code, the cart product for the sale and a top-seller hash. isExternal is always false, and the
 * three is...Action checks use fixed strings distinct from those of ExternalProductTicket. Unlike
 * the external ticket it can also be built empty and filled through setters, and equality and
 * hashing use only action and cart product.
 */
package de.rendavia.mticket.model.ticket.d0;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.VisibleForTesting;

import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.cart.CartProduct;

/**
 * Represents a ticket download for creating and rebuying favorites.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class TickeosProductTicket extends ProductTicketBase {

    // Settable through setAction; its empty default matches none of the action checks.
    private String action = "";

    /**
     * Contains all information to process the sale.
     */
    @SerializedName("request_blocks")
    private CartProduct cartProduct = null;

    // Marked VisibleForTesting and public for test access; parcelled but ignored by equals and
    // hashCode.
    @SerializedName("personal_topseller_hash")
    @VisibleForTesting
    public String topSellerHash = "";

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public boolean isExternal() {
        return false;
    }

    // At most one action check can be true, as each compares against a different fixed string.
    @Override
    public boolean isCreateFavoriteAction() {
        return this.action.equals("PRODUCT_TICKEOS_CREATE_FAVORITE");
    }

    @Override
    public boolean isRebuyAction() {
        return this.action.equals("PRODUCT_TICKEOS_REBUY");
    }

    @Override
    public boolean isTopSellerAction() {
        return this.action.equals("PRODUCT_TICKEOS_PERSONAL_TOPSELLER");
    }

    public void setAction(final String action) {
        this.action = action;
    }

    @Override
    public CartProduct getCartProduct() {
        return this.cartProduct;
    }

    @Override
    public String getTopSellerHash() {
        return this.topSellerHash;
    }

    public void setCartProduct(final CartProduct cartProduct) {
        this.cartProduct = cartProduct;
    }

    // topSellerHash is left out of the comparison, matching hashCode.
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof TickeosProductTicket)) {
            return false;
        }

        final TickeosProductTicket that = (TickeosProductTicket) o;
        if (this.action != null ? !this.action.equals(that.action) : that.action != null) {
            return false;
        } else if (this.cartProduct != null) {
            return this.cartProduct.equals(that.cartProduct);
        } else {
            return that.cartProduct == null;
        }
    }

    // Mirrors equals: an action hashing to h with a null cart product gives 31 * h.
    @Override
    public int hashCode() {
        int result = this.action != null ? this.action.hashCode() : 0;
        result = 31 * result + (this.cartProduct != null ? this.cartProduct.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Writes action, cart product and then top-seller hash; the Parcel constructor must read them
    // in this order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeParcelable(this.cartProduct, flags);
        dest.writeString(this.topSellerHash);
    }

    // Leaves the defaults in place: empty action, null cart product, empty top-seller hash.
    public TickeosProductTicket() {
    }

    // Reads in writeToParcel's order: action first, then cart product, then top-seller hash.
    private TickeosProductTicket(Parcel in) {
        this.action = in.readString();
        this.cartProduct = in.readParcelable(TickeosProductTicket.class.getClassLoader());
        this.topSellerHash = in.readString();
    }

    // Android reads this public static CREATOR field by name to unmarshal instances.
    public static final Parcelable.Creator<TickeosProductTicket> CREATOR = new Parcelable.Creator<TickeosProductTicket>() {
        @Override
        public TickeosProductTicket createFromParcel(Parcel source) {
            return new TickeosProductTicket(source);
        }

        @Override
        public TickeosProductTicket[] newArray(int size) {
            return new TickeosProductTicket[size];
        }
    };
}
