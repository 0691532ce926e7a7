/*
 * Describes one payment method as offered to the user: its identity, its provider, display data
 * such as name, logos and colors, an optional fee and form, layout blocks, stored and default
 * flags, and wallet init parameters. Most methods are plain getters, or has-checks that treat null
 * or blank text as absent. The Parcel constructor and writeToParcel follow one fixed sequence of
 * strings, flag bytes, nested parcelables, values and a JSON string, so a field that is added or
 * moved must change on both sides at the same position. hasUsableLayoutBlock scans the layout
 * blocks for a field that the option checks in AppUtils accept.
 */
package de.rendavia.mticket.payment.method;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.common.AppUtils2;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.payment.PaymentForm;
import de.rendavia.mticket.favorite.BaseLayout;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.data.payment.method.WalletPayment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * PaymentMethod
 */
public class PaymentMethod implements Parcelable {

    private String id;

    private String method;

    private String provider;

    private String name;

    private String logo_resource_identifier;

    private String logo_resource_identifier_quickcheckout;

    private String logo_url;

    private boolean quick_checkout_supported;

    private String text_color;

    private String tint_color;

    private String hint_text;

    private PaymentFee fee;

    private List<BaseLayout> layout_blocks;

    private PaymentForm form;

    private boolean has_additional_step = false;

    private List<String> needed_features;

    private boolean stored;

    private boolean storable;

    private boolean storable_standalone;

    private boolean customer_default = false;

    private boolean system_default = false;

    /**
     * Kept as a WalletPayment object, but moved through a Parcel as JSON text rather than as a
     * parcelable.
     */
    private WalletPayment init_parameters;

    public String getType() {
        return type;
    }

    private String type;

    private boolean deletable;

    private boolean default_settable;

    private String hint_text_for_anonymous_quick_checkout;

    /**
     * Unlike the other flags, selectable starts as true for an object made with the no-argument
     * constructor. The Parcel constructor overwrites it with the stored byte.
     */
    private boolean selectable = true;

    public PaymentMethod(Parcel in) {
        id = in.readString();
        method = in.readString();
        provider = in.readString();
        name = in.readString();
        logo_resource_identifier = in.readString();
        logo_resource_identifier_quickcheckout = in.readString();
        logo_url = in.readString();
        // Each boolean is stored as one byte, and any nonzero byte reads as true, matching the
        // 0x01 or 0x00 that writeToParcel writes.
        quick_checkout_supported = in.readByte() != 0x00;
        hint_text = in.readString();
        // fee is itself Parcelable, so it is read with PaymentFee's class loader. A null fee
        // written by writeParcelable reads back as null.
        fee = in.readParcelable(PaymentFee.class.getClassLoader());
        // The flag byte written before the list keeps null apart from empty: 0x00 means there is
        // no list at all, while 0x01 means a list follows, even one with no entries.
        if (in.readByte() == 0x01) {
            layout_blocks = new ArrayList<>();
            in.readList(layout_blocks, BaseLayout.class.getClassLoader());
        } else {
            layout_blocks = null;
        }
        // form goes through writeValue and readValue, so it must be a type that Parcel.writeValue
        // accepts; null comes back as null.
        form = (PaymentForm) in.readValue(PaymentForm.class.getClassLoader());
        has_additional_step = in.readByte() != 0x00;
        if (in.readByte() == 0x01) {
            needed_features = new ArrayList<>();
            in.readList(needed_features, String.class.getClassLoader());
        } else {
            needed_features = null;
        }
        stored = in.readByte() != 0x00;
        storable = in.readByte() != 0x00;
        storable_standalone = in.readByte() != 0x00;
        customer_default = in.readByte() != 0x00;
        system_default = in.readByte() != 0x00;
        // type is read between system_default and deletable because that is where writeToParcel
        // puts it, not next to where it is declared.
        type = in.readString();
        deletable = in.readByte() != 0x00;
        default_settable = in.readByte() != 0x00;
        hint_text_for_anonymous_quick_checkout = in.readString();
        tint_color = in.readString();
        text_color = in.readString();
        // init_parameters travels as its JSON form, which the wallet deserializer reads back into
        // the right wallet type; null stays null.
        init_parameters = GsonProvider.getGson().fromJson(in.readString(), WalletPayment.class);
        selectable = in.readByte() != 0x00;
    }

    public PaymentMethod() {
    }

    public String getHintText() {
        return hint_text;
    }

    /**
     * Returns true as soon as any block has a field that passes both AppUtils.isNotNeverOption and
     * AppUtils.isAlwaysOption. A null block list or a null field list counts as empty, so having
     * no blocks gives false. For example, with blocks A (field f1 fails) and B (field f2 passes),
     * the scan stops at B and returns true.
     */
    public boolean hasUsableLayoutBlock() {
        List<BaseLayout> layoutBlocks = layout_blocks;
        if (layoutBlocks == null) {
            layoutBlocks = Collections.emptyList();
        }

        for (BaseLayout layout: layoutBlocks) {
            List<BaseLayoutField> fields = layout.getFields();
            if(fields == null) fields = Collections.emptyList();
            // The flag carries the inner loop's result past its break, so the outer loop can
            // return without visiting later blocks.
            boolean hasAlwaysOption = false;
            for (BaseLayoutField field : fields) {
                if (AppUtils.isNotNeverOption(field) &&
                        AppUtils.isAlwaysOption(field)) {
                    hasAlwaysOption = true;
                    break;
                }
            }
            if (hasAlwaysOption) {
                return true;
            }
        }
        return false;
    }

    public String getId() {
        return id;
    }

    public String getLogoResourceIdentifier() {
        return logo_resource_identifier;
    }

    public String getLogoResourceIdentifierQuickCheckout() {
        return logo_resource_identifier_quickcheckout;
    }

    public String getLogoUrl () {
        return logo_url;
    }

    public String getName() {return name;}

    public boolean hasTextColor() {
        // Null and whitespace-only colors both count as absent, so "" or " " gives false.
        return text_color == null ? false : TextUtils.isGraphic(text_color);
    }

    public boolean hasTintColor() {
        return tint_color == null ? false : TextUtils.isGraphic(tint_color);
    }

    public boolean isCustomerDefault() {
        return customer_default;
    }

    public boolean isDefaultSettable() {
        return default_settable;
    }

    public boolean isDeletable() {
        return deletable;
    }

    public boolean isQuickCheckoutSupported() {
        return quick_checkout_supported;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public boolean isStorableStandalone() {
        return storable_standalone;
    }

    public boolean isStored() {
        return stored;
    }

    public boolean isSystemDefault() {
        return system_default;
    }

    @Override
    public String toString() {
        // Prints only some of the fields; logo url, colors, fee, form, needed features and init
        // parameters are left out.
        StringBuilder builder = new StringBuilder("Payment [");
        builder.append("id=").append(id);
        builder.append(", method=").append(method);
        builder.append(", provider=").append(provider);
        builder.append(", name=").append(name);
        builder.append(", logo_resource_identifier=").append(logo_resource_identifier);
        builder.append(", hint_text=").append(hint_text);
        builder.append(", layout_blocks=").append(layout_blocks);
        builder.append(", has_additional_step=").append(has_additional_step);
        builder.append(", stored=").append(stored);
        builder.append(", storable=").append(storable);
        builder.append(", storable_standalone=").append(storable_standalone);
        builder.append(", customer_default=").append(customer_default);
        builder.append(", system_default=").append(system_default);
        builder.append(", type=").append(type);
        builder.append("]");

        return builder.toString();
    }

    @Override
    public int describeContents() {return 0;}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(method);
        dest.writeString(provider);
        dest.writeString(name);
        dest.writeString(logo_resource_identifier);
        dest.writeString(logo_resource_identifier_quickcheckout);
        dest.writeString(logo_url);
        dest.writeByte((byte) (quick_checkout_supported ? 0x01 : 0x00));
        dest.writeString(hint_text);
        dest.writeParcelable(fee, flags);
        if (layout_blocks == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(layout_blocks);
        }
        dest.writeValue(form);
        dest.writeByte((byte) (has_additional_step ? 0x01 : 0x00));
        if (needed_features == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(needed_features);
        }
        dest.writeByte((byte) (stored ? 0x01 : 0x00));
        dest.writeByte((byte) (storable ? 0x01 : 0x00));
        dest.writeByte((byte) (storable_standalone ? 0x01 : 0x00));
        dest.writeByte((byte) (customer_default ? 0x01 : 0x00));
        dest.writeByte((byte) (system_default ? 0x01 : 0x00));
        dest.writeString(type);
        dest.writeByte((byte) (deletable ? 0x01 : 0x00));
        dest.writeByte((byte) (default_settable ? 0x01 : 0x00));
        dest.writeString(hint_text_for_anonymous_quick_checkout);
        dest.writeString(tint_color);
        dest.writeString(text_color);
        // Serialized with the same Gson instance that fromJson uses in the Parcel constructor, so
        // the JSON written here is exactly what is read back there.
        dest.writeString(GsonProvider.getGson().toJson(init_parameters));
        dest.writeByte((byte) (selectable ? 0x01 : 0x00));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<PaymentMethod> CREATOR = new Parcelable.Creator<PaymentMethod>() {
        @Override
        public PaymentMethod createFromParcel(Parcel in) {
            return new PaymentMethod(in);
        }

        @Override
        public PaymentMethod[] newArray(int size) {
            return new PaymentMethod[size];
        }
    };

    public PaymentFee getFee() {
        return fee;
    }

    public boolean hasFee() {
        return fee == null ? false : true;
    }

    public boolean hasHintText() {
        return hint_text == null ? false : TextUtils.isGraphic(hint_text);
    }

    public boolean hasHintTextForAnonymousQuickCheckout() {
        return hint_text_for_anonymous_quick_checkout == null ? false : TextUtils.isGraphic(hint_text_for_anonymous_quick_checkout);
    }

    public boolean hasForm() {
        return form == null ? false : true;
    }

    /**
     * The emptiness test is delegated to AppUtils2.areAllEmpty, the same test
     * PaymentFee.hasLayoutBlocks uses for its own blocks.
     */
    public boolean hasLayoutBlocks() {
        return !AppUtils2.areAllEmpty(layout_blocks);
    }

    public String getTextColor() {
        return text_color;
    }

    public String getTintColor() {
        return tint_color;
    }

    public List<BaseLayout> getLayoutBlocks() {
        return layout_blocks;
    }

    public List<String> getNeededFeatures() {
        return needed_features;
    }

    public List<BaseLayout> getLayoutBlocks(boolean filtered) {
        if (filtered) {
            // Passes true to AppUtils.filterVisibleOptions, where PaymentFee passes false. An
            // unfiltered call returns the stored list itself, which may be null.
            return AppUtils.filterVisibleOptions(layout_blocks, true);
        }
        return layout_blocks;
    }

    public PaymentForm getForm() {
        return form;
    }

    public boolean hasAdditionalStep() {
        return has_additional_step;
    }

    public WalletPayment getInitParameters() {
        return init_parameters;
    }

    public String getHintTextForAnonymousQuickCheckout() {
        return hint_text_for_anonymous_quick_checkout;
    }
}
