/*
 * Holds an externally sold product ticket, filled by Gson from the serialized JSON keys or rebuilt
 * from an Android Parcel: an action code, the cart product for the sale, extra product parameters,
 * layout blocks and a top-seller hash. The three is...Action checks classify the action by exact
 * string match, while getCartProductAction and getProductIdentifier read through to the cart
 * product. equals and hashCode cover action, cart product, params and layout blocks, not the hash,
 * and writeToParcel and the Parcel constructor must keep one field order.
 */
package de.rendavia.mticket.model.ticket.d0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.favorite.ExternalProduct;
import de.rendavia.mticket.favorite.ProductIdentifier;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a ticket download for creating and rebuying favorites.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class ExternalProductTicket extends ProductTicketBase {

    // Starts empty, which matches none of the three action strings until a value is deserialized.
    private String action = "";

    /**
     * Contains all information to process the sale.
     */
    @SerializedName("request_blocks")
    private CartProduct cartProduct = null;

    /**
     * Additional product parameters.
     */
    private ExternalProduct params = null;

    /**
     * Contains the layout of the ticket.
     */
    @SerializedName("layout_blocks")
    private List<BaseLayout> layoutBlocks = new ArrayList<>();

    // Parcelled with the other fields but ignored by equals and hashCode, so tickets differing
    // only here compare equal.
    @SerializedName("personal_topseller_hash")
    private String topSellerHash = "";

    @Override
    public String getAction() {
        return this.action;
    }

    @Override
    public String getTopSellerHash() {
        return this.topSellerHash;
    }

    @Override
    public boolean isExternal() {
        return true;
    }

    // At most one of the three action checks is true for any action, as each compares against a
    // different fixed string.
    @Override
    public boolean isCreateFavoriteAction() {
        return this.action.equals("PRODUCT_EXTERNAL_CREATE_FAVORITE");
    }

    @Override
    public boolean isRebuyAction() {
        return this.action.equals("PRODUCT_EXTERNAL_REBUY");
    }

    @Override
    public boolean isTopSellerAction() {
        return this.action.equals("PRODUCT_EXTERNAL_PERSONAL_TOPSELLER");
    }

    // Dereferences cartProduct directly, so a cart product must already be set;
    // getProductIdentifier has the same precondition.
    public String getCartProductAction() {
        return this.cartProduct.getTicketMatchingName();
    }

    @Override
    public CartProduct getCartProduct() {
        return this.cartProduct;
    }

    public ExternalProduct getParams() {
        return this.params;
    }

    public List<BaseLayout> getLayoutBlocks() {
        return this.layoutBlocks;
    }

    public ProductIdentifier getProductIdentifier() {
        return this.cartProduct.getProductIdentifier();
    }

    // Replaces the getter-based base comparison: only another ExternalProductTicket can be equal,
    // and each field is compared null-safely, a null field matching only a null field.
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof ExternalProductTicket)) {
            return false;
        }

        final ExternalProductTicket that = (ExternalProductTicket) o;
        if (this.action != null ? !this.action.equals(that.action) : that.action != null) {
            return false;
        } else if (this.cartProduct != null ? !this.cartProduct.equals(that.cartProduct) : that.cartProduct != null) {
            return false;
        } else if (this.params != null ? !this.params.equals(that.params) : that.params != null) {
            return false;
        } else if (this.layoutBlocks != null) {
            return this.layoutBlocks.equals(that.layoutBlocks);
        } else {
            return that.layoutBlocks == null;
        }
    }

    // Hashes the same four fields as equals with factor 31 and null as 0, so equal tickets hash
    // alike; with every field null the result is 0.
    @Override
    public int hashCode() {
        int result = this.action != null ? this.action.hashCode() : 0;
        result = 31 * result + (this.cartProduct != null ? this.cartProduct.hashCode() : 0);
        result = 31 * result + (this.params != null ? this.params.hashCode() : 0);
        result = 31 * result + (this.layoutBlocks != null ? this.layoutBlocks.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The field order here must match the Parcel constructor: action, cart product, params, layout
    // blocks, top-seller hash.
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.action);
        dest.writeParcelable(this.cartProduct, flags);
        dest.writeParcelable(this.params, flags);
        AppUtils.writeParcelableList(dest, this.layoutBlocks, flags);
        dest.writeString(this.topSellerHash);
    }

    // Each nested object is read with its own type's class loader so its Parcelable class can be
    // resolved.
    private ExternalProductTicket(final Parcel in) {
        this.action = in.readString();
        this.cartProduct = in.readParcelable(CartProduct.class.getClassLoader());
        this.params = in.readParcelable(ExternalProduct.class.getClassLoader());
        this.layoutBlocks = AppUtils.readParcelableList(in, BaseLayout.class.getClassLoader());
        this.topSellerHash = in.readString();
    }

    // Android finds this public static CREATOR field by name when unmarshalling; newArray only
    // allocates an empty typed array.
    public static final Parcelable.Creator<ExternalProductTicket> CREATOR = new Parcelable.Creator<ExternalProductTicket>() {
        @Override
        public ExternalProductTicket createFromParcel(final Parcel source) {
            return new ExternalProductTicket(source);
        }

        @Override
        public ExternalProductTicket[] newArray(final int size) {
            return new ExternalProductTicket[size];
        }
    };
}
