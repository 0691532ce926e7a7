/*
 * Carries the cart's layout blocks together with any validation errors between Android components
 * by parceling both lists. The Parcel constructor and writeToParcel handle the two lists in the
 * same order, blocks first and errors second.
 */
package de.rendavia.mticket.cart;

import android.os.Parcel;
import android.os.Parcelable;

import de.rendavia.mticket.ParcelUtils;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.model.validation.ValidationError;

import java.util.List;

public class CartLayout implements Parcelable {

    private List<BaseLayout> layout_blocks;
    private List<ValidationError> errors;

    public CartLayout(Parcel in) {
        // Must stay in step with writeToParcel: the blocks are read before the errors, and each
        // list is read with its own element class loader.
        layout_blocks = ParcelUtils.readParcelableList(in, BaseLayout.class.getClassLoader());
        errors = ParcelUtils.readParcelableList(in, ValidationError.class.getClassLoader());
    }

    /**
     * True when AppUtils2.isEmpty does not report the errors list as empty.
     */
    public boolean hasErrors() {
        return !AppUtils2.isEmpty(errors);
    }

    public List<BaseLayout> getLayoutBlocks() {
        return layout_blocks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        ParcelUtils.writeParcelableList(parcel, layout_blocks, i);
        ParcelUtils.writeParcelableList(parcel, errors, i);
    }

    public static final Creator<CartLayout> CREATOR = new Creator<CartLayout>() {
        @Override
        public CartLayout createFromParcel(Parcel in) {
            return new CartLayout(in);
        }

        @Override
        public CartLayout[] newArray(int size) {
            return new CartLayout[size];
        }
    };

    public List<ValidationError> getErrors() {
        return errors;
    }
}
