/*
 * A library product identified by product and owner identifiers plus a list of sub-product
 * identifiers. These are the inputs CartProductResolver matches against the catalog. The shop-data
 * constructor builds the sub-product list from the tariff level, comfort level and customer type
 * identifiers. The Parcel methods append these fields after the base class's fields.
 */
package de.rendavia.mticket;

import android.os.Parcel;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TickeosLibraryProduct extends TickeosLibraryBaseProduct {

    public static final Creator<TickeosLibraryProduct> CREATOR = new Creator() {
        @Override
        public TickeosLibraryProduct createFromParcel(Parcel in) {
            return new TickeosLibraryProduct(in);
        }

        @Override
        public TickeosLibraryProduct[] newArray(int size) {
            return new TickeosLibraryProduct[size];
        }
    };

    public static final String TAG = "TickeosLibraryProduct";

    private String mProductOwnerIdentifier;
    private String mProductIdentifier;
    /**
     * Starts empty and is never null on the shop-data path; it becomes null only when read from a
     * Parcel that recorded it as absent.
     */
    private List<String> mSubProducts = new ArrayList<String>();

    /**
     * The super call throws IllegalArgumentException on null data before any field here is read.
     */
    public TickeosLibraryProduct(TICKeosMobileShopProductData productData) {
        super(productData);

        mProductOwnerIdentifier = productData.getTMSProductOwnerIdentifier();
        mProductIdentifier = productData.getTMSProductIdentifier();

        // Each of the three identifiers is added only when it is non-null and has a visible
        // character, in the order tariff, comfort, customer type. Example: a blank comfort level
        // gives a two-element list of the tariff and customer type identifiers.
        if ((productData.getTMSTariffLevelIdentifier() != null) &&
            (TextUtils.isGraphic(productData.getTMSTariffLevelIdentifier()))) {
            mSubProducts.add(productData.getTMSTariffLevelIdentifier());
        }
        if ((productData.getTMSComfortLevelIdentifier() != null) &&
            (TextUtils.isGraphic(productData.getTMSComfortLevelIdentifier()))) {
            mSubProducts.add(productData.getTMSComfortLevelIdentifier());
        }
        if ((productData.getTMSCustomerTypeIdentifier() != null) &&
            (TextUtils.isGraphic(productData.getTMSCustomerTypeIdentifier()))) {
            mSubProducts.add(productData.getTMSCustomerTypeIdentifier());
        }
    }

    public String getProductIdentifier() {
        return mProductIdentifier;
    }

    public String getProductOwnerIdentifier() {
        return mProductOwnerIdentifier;
    }

    public List<String> getSubProducts() {
        return mSubProducts;
    }

    @Override
    public String toString() {
        return "TickeosLibraryProduct [mProductOwnerIdentifier=" + mProductOwnerIdentifier
            + ", mProductIdentifier=" + mProductIdentifier + ", mSubProducts=" + mSubProducts
            + ", getQuantity()=" + getQuantity() + ", getValidityBegin()=" + getValidityBegin()
            + ", getTariffZoneIdentifiers()=" + getTariffZoneIdentifiers()
            + ", getStartLocation()=" + getStartLocation() + ", getViaLocations()="
            + getViaLocations() + ", getDestinationLocation()=" + getDestinationLocation()
            + ", getPrice()=" + getPrice() + ", getCurrency()=" + getCurrency() + "]";
    }

    /**
     * Writes after the base fields. A presence byte comes before the sub-product list so that null
     * and empty stay distinct.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mProductOwnerIdentifier);
        dest.writeString(mProductIdentifier);
        if (mSubProducts == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mSubProducts);
        }
    }

    /**
     * Reads after the base fields, in the same order writeToParcel writes them.
     */
    public TickeosLibraryProduct(Parcel in) {
        super(in);
        mProductOwnerIdentifier = in.readString();
        mProductIdentifier = in.readString();
        if (in.readByte() == 1) {
            mSubProducts = new ArrayList<>();
            in.readList(mSubProducts, String.class.getClassLoader());
        } else {
            mSubProducts = null;
        }
    }
}
