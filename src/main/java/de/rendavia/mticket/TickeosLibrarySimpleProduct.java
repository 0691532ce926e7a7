/*
 * A library product that adds a single identifier to the shared base details, with no owner or
 * sub-products. Its Parcel support appends that identifier after the base fields.
 */
package de.rendavia.mticket;

import android.os.Parcel;

public class TickeosLibrarySimpleProduct extends TickeosLibraryBaseProduct {

    public static final Creator<TickeosLibrarySimpleProduct> CREATOR = new Creator() {
        @Override
        public TickeosLibrarySimpleProduct createFromParcel(Parcel in) {
            return new TickeosLibrarySimpleProduct(in);
        }

        @Override
        public TickeosLibrarySimpleProduct[] newArray(int size) {
            return new TickeosLibrarySimpleProduct[size];
        }
    };

    private String mIdentifier;

    public TickeosLibrarySimpleProduct(TICKeosMobileShopSimpleProductData productData) {
        super(productData);
        // The super call rejects null data with IllegalArgumentException before this line
        // dereferences it.
        mIdentifier = productData.getTMSIdentifier();
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    @Override
    public String toString() {
        return "TickeosLibrarySimpleProduct [mIdentifier=" + mIdentifier + ", getQuantity()="
            + getQuantity() + ", getValidityBegin()=" + getValidityBegin()
            + ", getTariffZoneIdentifiers()=" + getTariffZoneIdentifiers() + ", getStartLocation()="
            + getStartLocation() + ", getViaLocations()=" + getViaLocations()
            + ", getDestinationLocation()=" + getDestinationLocation() + ", getPrice()="
            + getPrice() + ", getCurrency()=" + getCurrency() + "]";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The identifier must come after the base fields, because the Parcel constructor reads the
        // base part first.
        super.writeToParcel(dest, flags);
        dest.writeString(mIdentifier);
    }

    public TickeosLibrarySimpleProduct(Parcel in) {
        super(in);
        mIdentifier = in.readString();
    }
}
