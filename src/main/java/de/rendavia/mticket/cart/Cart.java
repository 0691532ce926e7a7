/*
 * Holds a shopping cart: a total price, currency, products, vouchers, validation errors and a
 * summary layout, and passes it between Android components through a Parcel. The product and
 * voucher getters create and store an empty list on first use, so callers get a live list they can
 * change, while getErrors hands back a shared empty list instead. Equality and hash cover every
 * field except the confirmedAnonymous flag, which writeToParcel and the Parcel constructor still
 * carry, in matching order.
 */
package de.rendavia.mticket.cart;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.model.validation.ValidationError;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Cart implements Parcelable {

    private BigDecimal total_price;
    private List<ValidationError> errors;
    private List<CartProduct> products;
    private List<ProductGroup> vouchers = new ArrayList<>();
    private CartLayout summary;
    /**
     * Marked transient, so Java serialization skips it, yet writeToParcel still writes it; it is
     * also left out of equals and hashCode, so two carts that differ only in this flag compare
     * equal.
     */
    private transient boolean confirmedAnonymous;
    private String currency;

    public Cart() {

    }

    public BigDecimal getTotalPrice() {
        return total_price;
    }

    public boolean hasProducts() {
        // False both when no list was ever set and when the list is empty; unlike getProducts, it
        // never creates a list.
        return products != null && products.size() > 0;
    }

    public List<CartProduct> getProducts() {
        // Creates and stores the list on the first call, so later changes made through the
        // returned list land in this cart.
        if (products == null) {
            products = new ArrayList<CartProduct>();
        }
        return products;
    }

    /**
     * Returns true for an empty cart, since the loop has nothing to reject; it stops at the first
     * product that cannot be bought anonymously.
     */
    public boolean allProductsValid() {
        List<CartProduct> productList = getProducts();
        for (CartProduct p : productList) {
            if (!p.isPurchaseableAnonymous()) {
                return false;
            }
        }
        return true;
    }

    public boolean isConfirmedAnonymous() {
        return confirmedAnonymous;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || object.getClass() != Cart.class) {
            return false;
        }
        Cart cart = (Cart) object;
        return (currency != null ? currency.equals(cart.currency) : cart.currency == null) &&
                (total_price != null ? total_price.equals(cart.total_price) : cart.total_price == null) &&
                (errors != null ? errors.equals(cart.errors) : cart.errors == null) &&
                (products != null ? products.equals(cart.products) : cart.products == null) &&
                (vouchers != null ? vouchers.equals(cart.vouchers) : cart.vouchers == null) &&
                (summary != null ? summary.equals(cart.summary) : cart.summary == null);
    }

    @Override
    public int hashCode() {
        int result;
        // Starts from currency and folds in the same five other fields that equals compares, each
        // step multiplied by 31, so equal carts hash alike.
        result = currency != null ? currency.hashCode() : 0;
        result = 31 * result + (total_price != null ? total_price.hashCode() : 0);
        result = 31 * result + (errors != null ? errors.hashCode() : 0);
        result = 31 * result + (products != null ? products.hashCode() : 0);
        result = 31 * result + (vouchers != null ? vouchers.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Cart{");
        sb.append("total_price=").append(total_price);
        sb.append(", errors=").append(errors);
        sb.append(", products=").append(products);
        sb.append(", vouchers=").append(vouchers);
        sb.append(", summary=").append(summary);
        sb.append(", confirmedAnonymous=").append(confirmedAnonymous);
        sb.append(", currency=").append(currency);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Cart(Parcel) must read in exactly this sequence, field by field; swapping two writes
        // would make the constructor read one field's bytes as another.
        out.writeSerializable(this.total_price);
        AppUtils.writeParcelableList(out, this.errors, flags);
        AppUtils.writeParcelableList(out, this.products, flags);
        AppUtils.writeParcelableList(out, this.vouchers, flags);
        out.writeParcelable(this.summary, flags);
        // The flag goes in as 1 or 0, and the constructor treats any nonzero value as true.
        out.writeInt(this.confirmedAnonymous ? 1 : 0);
        out.writeString(this.currency);
    }

    public String getCurrency() {
        return currency;
    }

    public Cart(Parcel in) {
        this.total_price = (BigDecimal) in.readSerializable();
        this.errors = AppUtils.readParcelableList(in, ValidationError.class.getClassLoader());
        this.products = AppUtils.readParcelableList(in, CartProduct.class.getClassLoader());
        this.vouchers = AppUtils.readParcelableList(in, ProductGroup.class.getClassLoader());
        this.summary = in.readParcelable(CartLayout.class.getClassLoader());
        this.confirmedAnonymous = in.readInt() != 0;
        this.currency = in.readString();
    }

    public List<ValidationError> getErrors() {
        if (errors == null) {
            // Returns a shared empty list without storing it, so unlike getProducts and
            // getVouchers, the result is not a list held by the cart.
            return Collections.emptyList();
        }
        return errors;
    }

    public List<ProductGroup> getVouchers() {
        if (vouchers == null) {
            vouchers = new ArrayList<>();
        }
        return vouchers;
    }

    public boolean hasVouchers() {
        return vouchers != null && vouchers.size() > 0;
    }

    public boolean hasErrors() {
        if (errors == null) {
            // With no error list this always yields false, since the empty list has size zero.
            return Collections.emptyList().size() > 0;
        }
        return errors.size() > 0;
    }

    @Nullable
    public CartProduct findProduct(String productId) {
        // Goes through getProducts, so a cart with no list gets an empty one; returns the first
        // product whose guid matches, or null if none does.
        for (CartProduct p : getProducts()) {
            if (p.getGuid().equals(productId)) {
                return p;
            }
        }
        return null;
    }

    // removes every product whose guid differs from the given one
    public void retainProduct(String productId) {
        // A null product list is swapped for an empty one, so the loop does nothing; otherwise
        // removal works on the cart's own list through the iterator.
        Iterator<CartProduct> it = (products == null ? Collections.<CartProduct>emptyList() : products).iterator();
        while (it.hasNext()) {
            if (!it.next().getGuid().equals(productId)) {
                it.remove();
            }
        }

    }

    public void setVouchers(List<ProductGroup> vouchers) {
        // Stores the given list reference; null is accepted, after which getVouchers creates a new
        // empty list.
        this.vouchers = vouchers;
    }

    public CartLayout getSummary() {
        return summary;
    }

    public static final Parcelable.Creator<Cart> CREATOR = new Parcelable.Creator<Cart>() {
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    public void setConfirmedAnonymous(boolean confirmedAnonymous) {
        this.confirmedAnonymous = confirmedAnonymous;
    }
}
