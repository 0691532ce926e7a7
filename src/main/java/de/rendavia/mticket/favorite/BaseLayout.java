package de.rendavia.mticket.favorite;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.rendavia.mticket.data.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Layout of a product form: optional headline and hint text plus an ordered list of fields.
 */
public class BaseLayout extends BaseModel implements Parcelable {

    private String headline;
    private String hint_text;
    private List<BaseLayoutField> fields;
    /**
     * transient keeps index out of default Gson and Java serialization. writeToParcel still
     * carries it across parcels.
     */
    private transient int index;
    private ProductIdentifier mProductIdentifier;

    public void setProductIdentifier(ProductIdentifier productIdentifier) {
        this.mProductIdentifier = productIdentifier;
    }

    @Nullable
    public String getHeadline() {
        return headline;
    }

    @Nullable
    public String getHintText() {
        return hint_text;
    }

    /**
     * Never returns null. When no identifier is set, each call returns a new
     * EmptyProductIdentifier.
     */
    @NonNull
    public ProductIdentifier getProductIdentifier() {
        if (mProductIdentifier == null) {
            return new EmptyProductIdentifier();
        }
        return mProductIdentifier;
    }

    /**
     * Checks if the option 'headline' is set and is graphic.
     *
     * @return true if it's graphic, false otherwise
     * @see TextUtils#isGraphic(CharSequence)
     */
    public boolean hasHeadline() {
        return headline != null && TextUtils.isGraphic(headline);
    }

    /**
     * Checks if the option 'hinttext' is set and is graphic.
     *
     * @return true if it's graphic, false otherwise
     * @see TextUtils#isGraphic(CharSequence)
     */
    public boolean hasHintText() {
        return hint_text != null && TextUtils.isGraphic(hint_text);
    }

    /**
     * Returns an immutable empty list when no fields are set. Callers can iterate without a null
     * check but must not add to that result.
     */
    @NonNull
    public List<BaseLayoutField> getFields() {
        if (fields == null) {
            return Collections.emptyList();
        }

        return fields;
    }

    /**
     * Parcelable implementation
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headline);
        dest.writeString(this.hint_text);
        dest.writeList(this.fields);
        dest.writeInt(this.index);
    }

    public BaseLayout() {
    }

    /**
     * The list is always created here, so a parcelled layout has a non-null field list.
     */
    private BaseLayout(Parcel in) {
        this.headline = in.readString();
        this.hint_text = in.readString();
        List<BaseLayoutField> fields = new ArrayList<BaseLayoutField>();
        in.readList(fields, BaseLayoutField.class.getClassLoader());
        this.setFields(fields);
        this.index = in.readInt();
    }

    public static final Creator<BaseLayout> CREATOR = new Creator<BaseLayout>() {
        @Override
        public BaseLayout createFromParcel(Parcel source) {
            return new BaseLayout(source);
        }

        @Override
        public BaseLayout[] newArray(int size) {
            return new BaseLayout[size];
        }
    };

    public void setFields(List<BaseLayoutField> fields) {
        this.fields = fields;
    }

    /**
     * Convenience method to return a matching {@link BaseLayoutField} for a
     * given field name or null if none is found.
     *
     * @param name the name of the field to find
     * @return a matching {@link BaseLayoutField} or null if none is found
     */
    @Nullable
    public BaseLayoutField findFieldByName(String name) {
        for (final BaseLayoutField field : getFields()) {
            if (field == null) {
                continue;
            }
            if (name.equals(field.getName())) {
                return field;
            }
        }
        return null;
    }

}
