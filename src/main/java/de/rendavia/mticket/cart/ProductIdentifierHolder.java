/*
 * Wraps one ProductIdentifier so it can travel inside parceled lists such as ProductGroup's
 * products.
 */
package de.rendavia.mticket.cart;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.favorite.ProductIdentifier;

public class ProductIdentifierHolder implements Parcelable {

    private ProductIdentifier identifier;


    /**
     * The only constructor reads from a Parcel. writeParcelable stores the concrete class name, so
     * readParcelable rebuilds the same ProductIdentifier subtype, or null if null was written.
     */
    public ProductIdentifierHolder(Parcel in){
        identifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
    }

    public ProductIdentifier getIdentifier() {
        return identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Mirrors the constructor by writing one parcelable and nothing else.
        dest.writeParcelable(identifier, flags);
    }

    public static final Creator<ProductIdentifierHolder> CREATOR = new Creator<ProductIdentifierHolder>() {
        @Override
        public ProductIdentifierHolder createFromParcel(Parcel in) {
            return new ProductIdentifierHolder(in);
        }

        @Override
        public ProductIdentifierHolder[] newArray(int size) {
            return new ProductIdentifierHolder[size];
        }
    };
}
