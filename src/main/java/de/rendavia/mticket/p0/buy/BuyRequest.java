/*
 * Collects what a ticket purchase sends: cart products keyed by GUID, the payment method, customer
 * consent and customer values, vouchers, a transaction key and a total price. Products and
 * vouchers come from a Cart through applyResponse, and form input is routed into the three string
 * maps by addLayoutFieldsAndValues. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order. removeUnavailableProducts drops products the last update did not
 * refresh, and a buy-start timestamp is kept alongside.
 */
package de.rendavia.mticket.p0.buy;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.cart.Cart;
import de.rendavia.mticket.cart.CartProduct;
import de.rendavia.mticket.cart.ProductGroup;
import de.rendavia.mticket.favorite.BaseLayoutField;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BuyRequest implements Parcelable {

    /**
     * Keyed by CartProduct GUID, so there is one entry per GUID and a later product with the same
     * GUID replaces the earlier one.
     */
    private Map<String, CartProduct> products = new HashMap<>();
    private Map<String, String> payment_method = new HashMap<>();
    private Map<String, String> customer_consent = new HashMap<>();
    private Map<String, String> customer = new HashMap<>();
    private List<ProductGroup> vouchers = new ArrayList<>();

    private String transaction_key;
    private BigDecimal total_price;


    public BuyRequest() {
    }

    /**
     * Replaces the product map with the cart's products and takes the cart's voucher list; a null
     * cart leaves the request untouched. Example: a cart holding products A, B and a second entry
     * with A's GUID yields two map entries, with the last A kept.
     */
    public void applyResponse(Cart cart) {
        if (cart != null) {
            List<CartProduct> p = cart.getProducts();

            this.products.clear();


            for (CartProduct cartProduct : p) {
                this.products.put(cartProduct.getGuid(), cartProduct);
            }

            vouchers = cart.getVouchers();
        }
    }

    public Map<String, String> getPaymentMethod() {
        return payment_method;
    }

    public Map<String, CartProduct> getProducts() {
        return products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes transaction key, total price, products, payment method, customer consent, customer
     * and vouchers in that order; the Parcel constructor reads them in exactly this order, so a
     * new field must be added at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(transaction_key);
        p.writeSerializable(total_price);

        //noinspection unchecked
        p.writeMap(products);
        //noinspection unchecked
        p.writeMap(payment_method);
        //noinspection unchecked
        p.writeMap(customer_consent);
        //noinspection unchecked
        p.writeMap(customer);

        //noinspection unchecked
        p.writeList(vouchers);
    }

    public List<ProductGroup> getVouchers() {
        return vouchers;
    }

    /**
     * Fresh collections are created before each read because readMap and readList fill a container
     * that already exists. mBuyStarted is not in the parcel, so it stays 0 here.
     */
    public BuyRequest(Parcel p) {
        transaction_key = p.readString();
        total_price = (BigDecimal) p.readSerializable();
        products = new HashMap<>();
        //noinspection unchecked
        p.readMap(products, CartProduct.class.getClassLoader());

        payment_method = new HashMap<>();
        //noinspection unchecked
        p.readMap(payment_method, String.class.getClassLoader());

        customer_consent = new HashMap<>();
        //noinspection unchecked
        p.readMap(customer_consent, String.class.getClassLoader());

        customer = new HashMap<>();
        //noinspection unchecked
        p.readMap(customer, String.class.getClassLoader());

        vouchers = new ArrayList<>();
        //noinspection unchecked
        p.readList(vouchers, ProductGroup.class.getClassLoader());
    }

    public void setTransactionKey(String transactionKey) {
        transaction_key = transactionKey;
    }


    public static final Creator<BuyRequest> CREATOR = new Creator<BuyRequest>() {

        @Override
        public BuyRequest createFromParcel(Parcel p) {
            return new BuyRequest(p);
        }

        @Override
        public BuyRequest[] newArray(int size) {
            return new BuyRequest[size];
        }
    };

    public BigDecimal getTotalPrice() {
        return total_price;
    }

    public void setTotalPrice(BigDecimal totalPrice) {
        total_price = totalPrice;
    }

    /**
     * Returns a new list, so callers can change it without touching the map; the order follows
     * HashMap iteration and is not stable.
     */
    public List<CartProduct> getProductList() {
        return new ArrayList<>(products.values());
    }

    /**
     * Creates the map if it is null before storing; an existing key is overwritten.
     */
    public void putPaymentMethod(String key, String value) {
        if (payment_method == null) {
            payment_method = new HashMap<>();
        }
        payment_method.put(key, value);
    }

    public void putAllPaymentMethod(Map<String, String> src) {
        payment_method.putAll(src);
    }

    /**
     * Reads the done_url entry of the payment method map; null when that key is absent.
     */
    public Uri getDoneUrl() {
        String doneurl = payment_method.get("done_url");
        return doneurl != null ? Uri.parse(doneurl) : null;
    }

    public Map<String, String> getCustomer() {
        return customer;
    }

    public boolean hasVouchers() {
        return !AppUtils2.isEmpty(vouchers);
    }


    /**
     * Adds the values of the given input fields to the request block each field belongs to.
     *
     * @param Field list of fields of type BaseLayoutField
     * @param value list of string with the values of the fields
     */
    public void addLayoutFieldsAndValues(List<BaseLayoutField> Field, List<String> value) {
        // Fields and values are paired by index, so lists of different sizes are rejected before
        // anything is stored.
        if (Field.size() != value.size()) {
            throw new IllegalArgumentException(
                    "fields (size=" + Field.size() + ") and values (size=" + value.size()
                            + ") have a different size");
        }
        // fill up the object with the fields and values
        for (int i = 0; i < Field.size(); i++) {
            BaseLayoutField field = Field.get(i);

            // Routes each value by its field's request block; within one block a repeated field
            // name overwrites the earlier value, and a block other than the three known ones is
            // only logged and its value dropped.
            if ("payment_method".equals(
                    field.getRequestBlock())) {
                payment_method.put(field.getName(), value.get(i));
            } else if ("customer_consent".equals(
                    field.getRequestBlock())) {
                customer_consent.put(field.getName(), value.get(i));
            } else if ("customer".equals(
                    field.getRequestBlock())) {
                customer.put(field.getName(), value.get(i));
            } else {
                LogCat.w("BuyRequestBody", "addLayoutFieldsAndValues: " + "field name=" + field
                        .getName() + " request_block" + field.getRequestBlock() + " could not be added");
            }
        }
    }

    /**
     * Epoch milliseconds set by markBuyStarted; 0 until that is called.
     */
    private long mBuyStarted;

    /**
     * Marks the start of ticket buying process.
     */
    public void markBuyStarted() {
        mBuyStarted = System.currentTimeMillis();
    }

    /**
     * Returns timestamp of the time buying process was started.
     */
    public long getBuyStarted() {
        return mBuyStarted;
    }

    /**
     * Removes not updated products
     *
     * @return count of removed products
     */
    public int removeUnavailableProducts() {
        int countRemoved = 0;
        // Removing through the iterator is what allows deleting from the map while walking it.
        // Example: three products of which one is not recently updated leave two in the map and
        // return 1.
        Iterator<CartProduct> iterator = products.values().iterator();
        while (iterator.hasNext()) {
            CartProduct cartProduct = iterator.next();
            if (!cartProduct.isRecentlyUpdated()) {
                iterator.remove();
                countRemoved++;
            }
        }
        return countRemoved;
    }
}
