/*
 * Holds the fee shown for a payment method: a total price, a hint text, a quick checkout text and
 * a list of layout blocks, with has-methods that tell whether each one is worth showing. It
 * travels through a Parcel field by field. The layout list is preceded by a flag byte so that a
 * null list stays null after the round trip instead of becoming empty.
 */
package de.rendavia.mticket.payment.method;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.favorite.BaseLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * PaymentFee
 *
 * Fee information of a payment method: total price, hint text, quick checkout text
 * and layout blocks.
 */
public class PaymentFee implements Parcelable {

    private BigDecimal total_price;

    private String hint_text;

    private String quick_checkout;

    private List<BaseLayout> layout_blocks;

    public PaymentFee(Parcel in) {
        // readValue returns the BigDecimal stored by writeValue, or null if none was set.
        // hasTotalPrice then reports a null price as false.
        total_price = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        hint_text = in.readString();
        quick_checkout = in.readString();
        if (in.readByte() == 0x01) {
            layout_blocks = new ArrayList<>();
            in.readList(layout_blocks, BaseLayout.class.getClassLoader());
        } else {
            layout_blocks = null;
        }
    }


    public BigDecimal getTotalPrice() {
        return total_price;
    }

    public String getQuickCheckout() {
        return quick_checkout;
    }

    public boolean hasQuickCheckout() {
        // isGraphic is false for text made only of whitespace, so "  " counts as no quick checkout
        // while " Pay" counts.
        return quick_checkout != null && TextUtils.isGraphic(quick_checkout);
    }

    public boolean hasTotalPrice() {
        return total_price == null ? false : true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(total_price);
        dest.writeString(hint_text);
        dest.writeString(quick_checkout);
        if (layout_blocks == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(layout_blocks);
        }
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PaymentFee> CREATOR = new Parcelable.Creator<PaymentFee>() {
        @Override
        public PaymentFee createFromParcel(Parcel in) {
            return new PaymentFee(in);
        }

        @Override
        public PaymentFee[] newArray(int size) {
            return new PaymentFee[size];
        }
    };

    public String getHintText() {
        return hint_text;
    }

    public boolean hasLayoutBlocks() {return !AppUtils2.areAllEmpty(layout_blocks);}

    public boolean hasHintText() {
        return hint_text == null ? false : TextUtils.isGraphic(hint_text);
    }

    public List<BaseLayout> getLayoutBlocks() {
        return layout_blocks;
    }

    public List<BaseLayout> getLayoutBlocks(boolean filtered) {
        if (filtered) {
            // Filtering is delegated to AppUtils with false as the second argument, whereas
            // PaymentMethod passes true for its own blocks. Without filtering, the raw list is
            // returned, and it may be null.
            return AppUtils.filterVisibleOptions(layout_blocks, false);
        }
        return layout_blocks;
    }
}
