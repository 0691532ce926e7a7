/*
 * A parcelable model of a saved favourite: its id, backend key, name, product reference, path and
 * service, stored field values as a JSON string, a summary, a product identifier and a follow-up
 * ticket action. It extends BaseModel and serves as a CartItem through getProductIdentifier.
 * Parcel values are read back by position, so writeToParcel and the Parcel constructor must list
 * the fields in the same order. getParameters rebuilds a CartProduct from the stored JSON first,
 * then from the ticket action, and otherwise returns an empty one.
 */
package de.rendavia.mticket.favorite;

import android.os.Parcel;
import android.os.Parcelable;

import appenders.FieldAppender;
import builders.StringBuilders;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.data.BaseModel;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.model.ticket.d0.ProductTicketBase;

public class BaseFavorite extends BaseModel implements CartItem, Parcelable {

    private String backend_key;
    /**
     * Starts at -1 until setFavoriteId assigns an id, and the parcel round trip carries it
     * unchanged.
     */
    private int favorite_id = -1;
    private ProductIdentifier mProductIdentifier;
    private ProductTicketBase ticketAction;
    private String favorite_name;
    private String product_ref;
    private String product_path;
    private String product_service;
    /**
     * JSON text that getParameters parses into a CartProduct with Gson, so it must match
     * CartProduct's shape.
     */
    private String favorite_field_values;
    private String favorite_field_summary;

    public BaseFavorite() {
    }

    public int getFavoriteId() {
        return favorite_id;
    }

    public void setFavoriteFieldValues(String favoriteFieldValues) {
        this.favorite_field_values = favoriteFieldValues;
    }

    public void setFavoriteName(String favoriteName) {
        this.favorite_name = favoriteName;
    }

    public String getFavoriteName() {
        return this.favorite_name;
    }

    public void setProductRef(String productRef) {
        this.product_ref = productRef;
    }

    public String getProductRef() {
        return this.product_ref;
    }

    public String getBackendKey() {
        return backend_key;
    }

    @Override
    public ProductIdentifier getProductIdentifier() {
        return mProductIdentifier;
    }

    public void setBackendKey(String backendKey) {
        this.backend_key = backendKey;
    }

    @Override
    public String toString() {
        // Each FieldAppender call gets a field, a quote character and the label of the next field,
        // so the labels chain in field order; super.toString() is appended last.
        StringBuilder builder = StringBuilders.create("BaseFavorite{favorite_id=");
        builder.append(favorite_id);
        builder.append(", backend_key='");
        FieldAppender.append(builder, backend_key, '\'', ", favorite_name='");
        FieldAppender.append(builder, favorite_name, '\'', ", mProductIdentifier=");
        builder.append(mProductIdentifier);
        builder.append(", product_ref='");
        FieldAppender.append(builder, product_ref, '\'', ", product_path='");
        FieldAppender.append(builder, product_path, '\'', ", product_service='");
        FieldAppender.append(builder, product_service, '\'', ", favorite_field_values='");
        FieldAppender.append(builder, favorite_field_values, '\'', ", favorite_field_summary='");
        FieldAppender.append(builder, favorite_field_summary, '\'', ", ticketAction=");
        return builder.append(ticketAction).append("} ").append(super.toString()).toString();
    }

    /**
     * Parcelable implementation
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor below: a field added here
        // must be read at the same position there, or every later field is read wrongly.
        dest.writeInt(this.favorite_id);
        dest.writeString(this.backend_key);
        dest.writeString(this.favorite_name);
        // The identifier and the ticket action are written with writeParcelable, so the
        // constructor reads them back with readParcelable and the class loader of the expected
        // type.
        dest.writeParcelable(this.mProductIdentifier, flags);
        dest.writeString(this.product_ref);
        dest.writeString(this.product_path);
        dest.writeString(this.product_service);
        dest.writeString(this.favorite_field_values);
        dest.writeString(this.favorite_field_summary);
        dest.writeParcelable(this.ticketAction, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    public BaseFavorite(Parcel in) {
        this.favorite_id = in.readInt();
        this.backend_key = in.readString();
        this.favorite_name = in.readString();
        this.mProductIdentifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        this.product_ref = in.readString();
        this.product_path = in.readString();
        this.product_service = in.readString();
        this.favorite_field_values = in.readString();
        this.favorite_field_summary = in.readString();
        this.ticketAction = in.readParcelable(ProductTicketBase.class.getClassLoader());
    }

    /**
     * Android finds this static field by its name CREATOR when it rebuilds a BaseFavorite from a
     * Parcel.
     */
    public static final Creator<BaseFavorite> CREATOR = new Creator<BaseFavorite>() {
        @Override
        public BaseFavorite createFromParcel(Parcel source) {
            return new BaseFavorite(source);
        }

        @Override
        public BaseFavorite[] newArray(int size) {
            return new BaseFavorite[size];
        }
    };

    public void setFavoriteId(int id) {
        this.favorite_id = id;
    }

    public String getFavoriteFieldSummary() {
        return favorite_field_summary;
    }

    public String getFavoriteFieldValues() {
        return favorite_field_values;
    }

    public void setProductPath(String productPath) {
        this.product_path = productPath;
    }

    public String getProductPath() {
        return this.product_path;
    }

    public void setProductIdentifier(ProductIdentifier mProductIdentifier) {
        this.mProductIdentifier = mProductIdentifier;
    }

    public boolean hasProductRefAndPath() {
        // Both strings must be non-null and non-empty, e.g. product_ref "" with product_path "a/b"
        // gives false.
        return this.product_ref != null && this.product_ref.length() > 0 && this.product_path != null && this.product_path.length() > 0;
    }

    public CartProduct getParameters() {
        // The stored JSON wins over the ticket action. This branch builds a new CartProduct on
        // each call, so changes to the returned object are not written back into
        // favorite_field_values, and malformed JSON makes Gson throw.
        if (this.favorite_field_values != null) {
            return GsonProvider.getGson().fromJson(this.favorite_field_values, CartProduct.class);
        } else if (this.ticketAction != null) {
            return this.ticketAction.getCartProduct();
        } else {
            // With neither source set, an empty CartProduct is returned instead of null.
            return new CartProduct();
        }
    }

    public void setFavoriteFieldSummary(String favoriteFieldSummary) {
        this.favorite_field_summary = favoriteFieldSummary;
    }

    public void setTicketAction(ProductTicketBase ticketAction) {
        this.ticketAction = ticketAction;
    }

    public ProductTicketBase getTicketAction() {
        return ticketAction;
    }
}
