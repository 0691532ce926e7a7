/*
 * A Parcelable fare with a name and a price text, either of which may be null. It is written and
 * read as two strings in the same order.
 */
package tariffdata;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * One fare shown in a tariff info box: its name and price text.
 */
public class TariffItem implements Parcelable {
    @Nullable
    public final String name;
    @Nullable
    public final String price;

    public TariffItem(@Nullable String name, @Nullable String price) {
        this.name = name;
        this.price = price;
    }

    protected TariffItem(Parcel in) {
        // Must read in the order writeToParcel writes, name then price, or the two values swap.
        name = in.readString();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        // There are no file descriptors to flag, so 0.
        return 0;
    }

    /**
     * Android needs this static CREATOR to rebuild a TariffItem from a Parcel through the Parcel
     * constructor.
     */
    public static final Creator<TariffItem> CREATOR = new Creator<TariffItem>() {
        @Override
        public TariffItem createFromParcel(Parcel in) {
            return new TariffItem(in);
        }

        @Override
        public TariffItem[] newArray(int size) {
            return new TariffItem[size];
        }
    };
}
