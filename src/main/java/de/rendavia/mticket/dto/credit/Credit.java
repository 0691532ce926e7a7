package de.rendavia.mticket.dto.credit;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import de.rendavia.mticket.favorite.ProductIdentifier;

/**
 * A credit of the customer as the ticket sync delivers it: the product it belongs to, its name,
 * the credit text and a description. Stored in the "credit" table.
 */
public class Credit implements Parcelable {

    @SerializedName("product_identifier")
    private ProductIdentifier productIdentifier;
    private String name;
    @SerializedName("credit_text")
    private String creditText;
    @SerializedName("desc")
    private String description;

    public Credit(ProductIdentifier productIdentifier, String name, String creditText, String description) {
        this.productIdentifier = productIdentifier;
        this.name = name;
        this.creditText = creditText;
        this.description = description;
    }

    public ProductIdentifier getProductIdentifier() {
        return productIdentifier;
    }

    public String getName() {
        return name;
    }

    public String getCreditText() {
        return creditText;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: identifier, name, credit text, description; Credit(Parcel) reads the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(productIdentifier, flags);
        dest.writeString(name);
        dest.writeString(creditText);
        dest.writeString(description);
    }

    private Credit(Parcel in) {
        productIdentifier = in.readParcelable(ProductIdentifier.class.getClassLoader());
        name = in.readString();
        creditText = in.readString();
        description = in.readString();
    }

    public static final Creator<Credit> CREATOR = new Creator<Credit>() {
        @Override
        public Credit createFromParcel(Parcel in) {
            return new Credit(in);
        }

        @Override
        public Credit[] newArray(int size) {
            return new Credit[size];
        }
    };
}
