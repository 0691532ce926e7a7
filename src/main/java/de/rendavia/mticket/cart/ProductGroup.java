/*
 * Describes a group of products identified by code and type, whose members are
 * ProductIdentifierHolder entries and which may require login. Instances come from the no-argument
 * or code constructor or from a Parcel, and equals and hashCode compare code, type and products.
 */
package de.rendavia.mticket.cart;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.ParcelUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ProductGroup implements Parcelable {

    private String code;
    private String type;
    /**
     * Starts as an empty list so equals and hashCode on a new group do not meet a null list.
     */
    private List<ProductIdentifierHolder> products = new ArrayList<>();
    private boolean requiresLogin;

    public String getCode() {
        return code;
    }

    public ProductGroup(){}

    @Override
	public boolean equals(final Object obj) {
		// code must be non-null before equals or hashCode is used; type may be null, as the
		// single-argument constructor sets only code.
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (ProductGroup.class != obj.getClass())) {
			return false;
		}
		final ProductGroup other = (ProductGroup) obj;
		if (!code.equals(other.code)) {
			return false;
		}
		if (!Objects.equals(type, other.type)) {
            return false;
        }
        // List equality compares elements with ProductIdentifierHolder.equals, which that class
        // does not override, so two groups match only when they hold the same holder instances.
        if (!products.equals(other.products)) {
            return false;
        }

		return true;
	}

	@Override
	public int hashCode() {
		// Mirrors equals by leaving out requiresLogin. A null type contributes 0, so the result is
		// then (code hash * 31 + 0) * 31 + products hash.
		int result = code.hashCode();
		result = 31 * result + Objects.hashCode(type);
        result = 31 * result + products.hashCode();
        return result;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes code, type, products, then requiresLogin; ProductGroup(Parcel) reads them back in that
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(type);
        ParcelUtils.writeParcelableList(dest, products, flags);
        dest.writeByte((byte) (requiresLogin ? 1 : 0));
    }

    public static final Parcelable.Creator<ProductGroup> CREATOR = new Parcelable.Creator<ProductGroup>() {
        @Override
        public ProductGroup createFromParcel(Parcel source) {
            return new ProductGroup(source);
        }

        @Override
        public ProductGroup[] newArray(int size) {
            return new ProductGroup[size];
        }
    };

    public void setCode(String code) {
        this.code = code;
    }

    public ProductGroup(String code) {
        setCode(code);
    }

    public List<ProductIdentifierHolder> getProducts(){
        return products;
    }

    public boolean isRequiresLogin() {
        return requiresLogin;
    }

    public ProductGroup (Parcel in){
        code = in.readString();
        type = in.readString();
        products = ParcelUtils.readParcelableList(in, ProductIdentifierHolder.class.getClassLoader());
        // A byte of 0 reads as false, and any other value reads as true.
        requiresLogin = in.readByte() != 0;
    }
}
