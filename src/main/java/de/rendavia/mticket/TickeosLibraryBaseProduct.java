/*
 * Holds the ordering details shared by library products: quantity, validity start, tariff zones,
 * start, via and destination locations, price and currency. They are copied from mobile shop
 * product data and turned into a CartProduct on request. Absent values are kept as null, or as 0
 * for the validity start, and the has-methods and getCartProduct rely on that to leave unset
 * details out. Subclasses add their own identifiers and extend the Parcel format by writing and
 * reading their fields after this class's fields.
 */
package de.rendavia.mticket;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.location.BaseLocation;
import de.rendavia.mticket.view.edittext.zone.ZoneCompoundView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public abstract class TickeosLibraryBaseProduct implements Parcelable {

    /**
     * Defaults to 1, but both constructors overwrite it unconditionally.
     */
    private int mQuantity = 1;

    /**
     * Holds the shop data's getTime() value. 0 means no validity begin and makes getCartProduct
     * leave the validation date out.
     */
    private long mValidityBegin;

    /**
     * Starts as an empty list and stays empty when the shop data has no zones; only the Parcel
     * constructor can set it to null.
     */
    private List<String> mTariffZoneIdentifiers = new ArrayList<String>();
    private BaseLocation mStartLocation;
    private List<BaseLocation> mViaLocations;
    private BaseLocation mDestinationLocation;
    private BigDecimal mPrice;
    private Currency mCurrency;

    /**
     * Throws IllegalArgumentException on null data, then copies each field only when the shop data
     * supplies it, so unsupplied fields keep their defaults.
     */
    public TickeosLibraryBaseProduct(TICKeosMobileShopBaseProductData productData) {
        if (productData == null) {
            throw new IllegalArgumentException("productData is null");
        }

        mQuantity = productData.getTMSQuantity();

        if (productData.getTMSValidityBegin() != null) {
            mValidityBegin = productData.getTMSValidityBegin().getTime();
        }
        if ((productData.getTMSTariffZoneIdentifiers() != null) &&
            (productData.getTMSTariffZoneIdentifiers().size() > 0)) {
            mTariffZoneIdentifiers = ZoneCompoundView.toZoneIdentifierList(productData.getTMSTariffZoneIdentifiers());
        }
        if (productData.getTMSStartLocation() != null) {
            mStartLocation = convertMobileShopLocationToBaseLocation(productData.getTMSStartLocation());
        }
        if (productData.getTMSViaLocations() != null) {
            List<BaseLocation> viaLocations = new ArrayList<>();
            for (TICKeosMobileShopLocation location : productData.getTMSViaLocations()) {
                viaLocations.add(convertMobileShopLocationToBaseLocation(location));
            }
            mViaLocations = viaLocations;
        }
        if (productData.getTMSDestinationLocation() != null) {
            mDestinationLocation = convertMobileShopLocationToBaseLocation(productData.getTMSDestinationLocation());
        }
        if (productData.getTMSPrice() != null) {
            mPrice = productData.getTMSPrice();
        }
        // TextUtils.isGraphic rejects blank codes. A non-blank code that is not a known currency
        // makes Currency.getInstance throw IllegalArgumentException, which aborts construction.
        if ((productData.getTMSCurrency() != null) &&
            (TextUtils.isGraphic(productData.getTMSCurrency()))) {
            mCurrency = Currency.getInstance(productData.getTMSCurrency());
        }
    }

    /**
     * Copies type, identifier, name and region into a new BaseLocation. When a geo location is
     * present, it also copies latitude and longitude, narrowed from double to float. Throws
     * IllegalArgumentException on null, so the data constructor fails if the via list holds a null
     * entry.
     */
    public static BaseLocation convertMobileShopLocationToBaseLocation(TICKeosMobileShopLocation mobileShopLocation) {
        if (mobileShopLocation == null) {
            throw new IllegalArgumentException("TICKeosMobileShopLocation is null");
        }
        BaseLocation baseLocation = new BaseLocation();
        baseLocation.setType(mobileShopLocation.getTMSType());
        baseLocation.setId(mobileShopLocation.getTMSIdentifier());
        baseLocation.setName(mobileShopLocation.getTMSName());
        baseLocation.setRegion(mobileShopLocation.getTMSRegion());
        baseLocation.updateCompleteName();
        Location loc = mobileShopLocation.getTMSGeoLocation();
        if (loc != null) {
            baseLocation.setLat((float)loc.getLatitude());
            baseLocation.setLon((float)loc.getLongitude());
        }

        return baseLocation;
    }

    /**
     * Builds a CartProduct with the given identifier and the quantity, and adds each optional
     * detail only when it is set. A validity begin of 0 produces no validation date; any other
     * value becomes a GregorianCalendar at that instant in the default time zone.
     */
    public CartProduct getCartProduct(ProductIdentifier productIdentifier) {
        CartProduct product = new CartProduct();
        product.setProductIdentifier(productIdentifier);

        if (getValidityBegin() != 0) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTimeInMillis(getValidityBegin());
            product.setValidationDate(calendar);
        }

        product.setQuantity(getQuantity());

        if (hasStartLocation()) {
            product.setLocation(getStartLocation());
        }

        // An empty via list still counts as present and is passed on, because hasViaLocation
        // checks only for null.
        if (hasViaLocation()) {
            product.setVia(getViaLocations());
        }

        if (hasDestinationLocation()) {
            product.setDestination(getDestinationLocation());
        }

        if (hasTariffZoneIdentifiers()) {
            product.setZones(getTariffZoneIdentifiers());
        }

        return product;
    }

    /**
     * Takes sub-products keyed by field name, the same shape that
     * CartProductResolver.getProductJsonMap returns.
     */
    public CartProduct getCartProduct(ProductIdentifier productIdentifier,
                                      Map<String, JsonObject> subProducts) {
        CartProduct product = getCartProduct(productIdentifier);
        product.setSubproductsFromMap(subProducts);
        return product;
    }

    public CartProduct getCartProduct(ProductIdentifier productIdentifier,
                                      JsonObject subProducts) {
        CartProduct product = getCartProduct(productIdentifier);
        product.setSubproducts(subProducts);
        return product;
    }

    public Currency getCurrency() {
        return mCurrency;
    }

    public BaseLocation getDestinationLocation() {
        return mDestinationLocation;
    }

    public BigDecimal getPrice() {
        return mPrice;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public BaseLocation getStartLocation() {
        return mStartLocation;
    }

    public List<String> getTariffZoneIdentifiers() {
        return mTariffZoneIdentifiers;
    }

    public long getValidityBegin() {
        return mValidityBegin;
    }

    public List<BaseLocation> getViaLocations() {
        return mViaLocations;
    }

    public boolean hasCurrency() {
        return mCurrency != null;
    }

    public boolean hasDestinationLocation() {
        return mDestinationLocation != null;
    }

    public boolean hasPrice() {
        return mPrice != null;
    }

    public boolean hasStartLocation() {
        return mStartLocation != null;
    }

    public boolean hasTariffZoneIdentifiers() {
        return mTariffZoneIdentifiers != null && mTariffZoneIdentifiers.size() > 0;
    }

    public boolean hasViaLocation() {
        return (mViaLocations != null);
    }

    /**
     * Currency.getInstance throws on null or unknown codes, so callers must pass a valid currency
     * code.
     */
    public void setCurrency(String pCurrency) {
        mCurrency = Currency.getInstance(pCurrency);
    }

    /**
     * Leaves out null fields, so the output lists only the details that are set.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TickeosLibraryProduct{");
        sb.append("mQuantity=").append(mQuantity).append(", ");
        sb.append(mTariffZoneIdentifiers != null ? "mTariffZoneIdentifiers=" + mTariffZoneIdentifiers + ", " : "");
        sb.append(mStartLocation != null ? "mStartLocation=" + mStartLocation + ", " : "");
        sb.append(mViaLocations != null ? "mViaLocations=" + mViaLocations + ", " : "");
        sb.append(mDestinationLocation != null ? "mDestinationLocation=" + mDestinationLocation + ", " : "");
        sb.append(mPrice != null ? "mPrice=" + mPrice + ", " : "");
        sb.append(mCurrency != null ? "mCurrency=" + mCurrency + ", " : "");
        sb.append("mValidityBegin=").append(mValidityBegin).append("}");
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The zone list is preceded by a presence byte so that a null list survives the round trip.
     * The locations rely on Parcel's own null handling, and price and currency are written as
     * Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mQuantity);
        dest.writeLong(mValidityBegin);
        if (mTariffZoneIdentifiers == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeList(mTariffZoneIdentifiers);
        }
        dest.writeParcelable(mStartLocation, flags);
        AppUtils.writeParcelableList(dest, mViaLocations, flags);
        dest.writeParcelable(mDestinationLocation, flags);
        dest.writeSerializable(mPrice);
        dest.writeSerializable(mCurrency);
    }

    /**
     * Must read in exactly the order writeToParcel writes. Subclasses call it before reading their
     * own fields.
     */
    public TickeosLibraryBaseProduct(Parcel in) {
        mQuantity = in.readInt();
        mValidityBegin = in.readLong();
        if (in.readByte() == 1) {
            mTariffZoneIdentifiers = new ArrayList<>();
            in.readList(mTariffZoneIdentifiers, String.class.getClassLoader());
        } else {
            mTariffZoneIdentifiers = null;
        }
        mStartLocation = in.readParcelable(BaseLocation.class.getClassLoader());
        mViaLocations = AppUtils.readParcelableList(in, BaseLocation.class.getClassLoader());
        mDestinationLocation = in.readParcelable(BaseLocation.class.getClassLoader());
        mPrice = (BigDecimal) in.readSerializable();
        mCurrency = (Currency) in.readSerializable();
    }
}
