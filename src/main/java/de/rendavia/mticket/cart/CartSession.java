/*
 * Pairs a transaction key with a cart and lets both travel through a Parcel, written key first and
 * then cart, and read back in that same order. The no-argument constructor starts with no key and
 * an empty Cart. removeInvalidProducts prunes the cart's live product list in place and reports
 * how many products it dropped.
 */
package de.rendavia.mticket.cart;

import android.os.Parcelable;

import java.util.Iterator;

public class CartSession implements Parcelable, Cloneable {

    private String transaction_key = null;
    private Cart cart;

    public CartSession()
    {
        this(null,new Cart());
    }

    public String getTransactionKey() {
        return transaction_key;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies field references, so the clone shares the same Cart instance, and
        // product edits made through either session show in both.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null) {
            return false;
        }

        if (CartSession.class != o.getClass()) {
            return false;
        }

        CartSession other = (CartSession) o;

        // A null cart matches only another null cart; otherwise Cart.equals decides, and that
        // comparison ignores the anonymous-confirmation flag.
        if (cart == null) {
            if (other.cart != null) {
                return false;
            }
        } else if (!cart.equals(other.cart)) {
            return false;
        }

        if (transaction_key == null) {
            if (other.transaction_key != null) {
                return false;
            }
        } else if (!transaction_key.equals(other.transaction_key)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cart == null) ? 0 : cart.hashCode());
        // Combines the same two fields that equals compares, so sessions that compare equal share
        // a hash.
        result = prime * result + ((transaction_key == null) ? 0 : transaction_key.hashCode());
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel out, int flags) {
        out.writeString(this.transaction_key);
        out.writeParcelable(this.cart, flags);
    }

    public CartSession(android.os.Parcel in) {
        this.transaction_key = in.readString();
        this.cart = in.readParcelable(Cart.class.getClassLoader());
    }

    public static final Parcelable.Creator<CartSession> CREATOR = new Parcelable.Creator<CartSession>() {
        public CartSession createFromParcel(android.os.Parcel inParcel) {
            return new CartSession(inParcel);
        }

        public CartSession[] newArray(int size) {
            return new CartSession[size];
        }
    };

    // the session starts with the given key and cart
    public CartSession(String transaction_key, Cart cart) {
        this.transaction_key = transaction_key;
        this.cart = cart;
    }

    public void setTransactionKey(String transaction_key) {
        this.transaction_key = transaction_key;
    }

    public Cart getCart() {
        return cart;
    }

    /**
     * Drops each product whose isRecentlyUpdated is false and returns how many were removed; for
     * example, three products with one not recently updated leaves two and returns 1.
     */
    public int removeInvalidProducts()
    {
        int count = 0;
        // getProducts returns the cart's own list, so removal through this iterator changes the
        // cart directly.
        Iterator<CartProduct> iter = cart.getProducts().iterator();
        while(iter.hasNext())
        {
            if(!iter.next().isRecentlyUpdated())
            {
                iter.remove();
                count++;
            }
        }
        return count;
    }

}
