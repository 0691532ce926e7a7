/*
 * Wraps one layout field model in a vertical LinearLayout. The constructor reads the required and
 * empty_value flags from the model's JSON content. It then maps the model's type string to a
 * FieldType and asks that field type for its ViewType. If the view type yields a view, it is added
 * as a child and the field counts as inflated; otherwise it stays uninflated, and its block
 * ignores it in required checks. Change listeners are kept in a copy-on-write set and are also
 * handed to a client list renderer or a subform when the view type has one, so nested changes
 * reach the same listeners.
 */
package de.rendavia.mticket.layoutfields;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonElement;
import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.layoutfields.authorization.ClientAuthorization;
import de.rendavia.mticket.layoutfields.fields.ClientListViewType;
import de.rendavia.mticket.layoutfields.fields.ConnectClientViewType;
import de.rendavia.mticket.layoutfields.fields.PersonalizationViewType;
import de.rendavia.mticket.fields.SubformOwner;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.layoutfields.fieldtype.CreditAmountFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.CustomerCreditFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.CustomerFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.DefaultFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.DisplayFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.FieldType;
import de.rendavia.mticket.layoutfields.fieldtype.FixedFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.OriginFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.PaymentPropertyFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.ProductFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.SubproductFieldType;
import de.rendavia.mticket.layoutfields.fieldtype.VoucherFieldType;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.form.types.ReferenceFieldType;
import de.tickeos.mobile.android.R;

import java.util.Collection;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A {@link LayoutFieldView} consists of a {@link ViewType} and a {@link FieldType}.
 * Both are created at construction from the type of the field model.
 */
public class LayoutFieldView extends LinearLayout {
    private final ActivityHost session; // host of layout fields
    private BaseLayoutField fieldModel; // layout field model
    /**
     * Parent block, read by isPersonalizationPending for the block's personalization field.
     */
    private LayoutBlockView blockView; // reference to parent block
    private ViewType viewType;
    private FieldType fieldType;
    /**
     * Value of the content's "empty_value" entry; false when the entry is absent.
     */
    private boolean emptyValue;
    /**
     * True only when the view type produced a view at construction.
     */
    private boolean inflated;
    /**
     * A copy-on-write set ignores duplicate listeners and can be iterated safely while listeners
     * are added during a notification.
     */
    private CopyOnWriteArraySet<FieldChangeListener> listeners = new CopyOnWriteArraySet<>();
    private boolean required;

    /**
     * Create a new {@link LayoutFieldView}.
     * The {@link #addView(View)} method will be used to assign the {@link ViewType} view.
     *
     * @param context      The application context.
     * @param holder       The host app.
     * @param fieldModel   The field model.
     * @param blockView    The parent block.
     *
     */
    public LayoutFieldView(Context context, ActivityHost holder, BaseLayoutField fieldModel, LayoutBlockView blockView) {
        super(context);
        // The holder is not checked and may be null.
        Objects.requireNonNull(context, "context == null");
        Objects.requireNonNull(fieldModel, "model == null");
        Objects.requireNonNull(blockView, "block == null");

        this.session = holder;
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        setOrientation(LinearLayout.VERTICAL);
        this.fieldModel = fieldModel;

        LogCat.v("LayoutFieldView", "------------");
        // getContent must not return null, since toString is called on it here and updateRequired
        // reads it next.
        LogCat.v("LayoutFieldView", "Name: " + fieldModel.getName() + "  Label: " + fieldModel.getLabel() + "  Type: " + fieldModel.getType() + "  Content: " + fieldModel.getContent().toString());

        updateRequired();
        readEmptyValue(this.fieldModel);

        // set the block
        this.blockView = blockView;

        // create the field type
        createFieldType(this.fieldModel.getType());

        // add the view of the view type, if there is one
        if (this.getViewType() != null) {
            View view = this.getViewType().getView();
            // A view type without a view leaves the field uninflated and adds no child.
            if (view != null) {
                inflated = true;
                addView(view);
                // Shows the field's own divider when its view has one.
                View divider = view.findViewById(R.id.tickeos_layout_field_divider);
                if (divider != null) {
                    divider.setVisibility(View.VISIBLE);
                }
            } else {
                inflated = false;
            }
        }
        LogCat.v("LayoutFieldView", "LayoutFieldView: fieldType=" + fieldType + " viewType=" + viewType);
    }

    /**
     * Matching is exact and case-sensitive; a null or unknown type logs a warning and falls back
     * to DefaultFieldType. The personalization, consent, account, both connect-client types and
     * "customer" all share CustomerFieldType.
     */
    private void createFieldType(String type) {
        if (type == null) {
            LogCat.w("LayoutFieldView", "setupTypes: type is null");
            fieldType = new DefaultFieldType(this);
        } else if (type.equals("fixed")) {
            fieldType = new FixedFieldType(this);
        } else if (type.equals("subproduct")) {
            fieldType = new SubproductFieldType(this);
        } else if (type.equals("personalization_property") || type.equals("customer_consent")
                || type.equals("account_field") || type.equals("tickeos_connect_client")
                || type.equals("tickeos_connect_client_authorized")) {
            fieldType = new CustomerFieldType(this);
        } else if (type.equals("payment_property")) {
            fieldType = new PaymentPropertyFieldType(this);
        } else if (type.equals("display")) {
            fieldType = new DisplayFieldType(this);
        } else if (type.equals("customer_credit")) {
            fieldType = new CustomerCreditFieldType(this);
        } else if (type.equals("origin")) {
            fieldType = new OriginFieldType(this);
        } else if (type.equals("product")) {
            fieldType = new ProductFieldType(this);
        } else if (type.equals("voucher")) {
            fieldType = new VoucherFieldType(this);
        } else if (type.equals("credit_amount")) {
            fieldType = new CreditAmountFieldType(this);
        } else if (type.equals("customer")) {
            fieldType = new CustomerFieldType(this);
        } else if (type.equals("reference")) {
            fieldType = new ReferenceFieldType(this);
         } else {
            LogCat.w("LayoutFieldView", "setupTypes: no FieldType found for type: " + type);
            fieldType = new DefaultFieldType(this);
        }
        // The view type always comes from the chosen field type.
        viewType = fieldType.createViewType();

        // Only the authorized connect-client variant gets an authorization; plain
        // "tickeos_connect_client" builds the same field type without one.
        if (this.viewType instanceof ConnectClientViewType && "tickeos_connect_client_authorized".equals(type)) {
            ClientAuthorization clientAuth = new ClientAuthorization();
            ((ConnectClientViewType) this.viewType).setAuthorization(clientAuth);
        }
    }

    /**
     * Determine whether this field is required.
     * This method includes all tests that are required to read the required field
     * state.
     */
    private void updateRequired() {
        // Precedence runs explicit "required" entry, then field type, then error code. Any
        // "required" value other than false or no, in any case, counts as required: "Yes" or "1"
        // gives true, "FALSE" gives false. Otherwise "fixed" fields except the one named
        // "product", and "payment_property" fields, are required. Failing both, an error_code of
        // exactly "required" sets it.
        boolean required = false;
        if (this.fieldModel.getContent().has("required")) {
            String req = this.fieldModel.getContent().get("required").getAsString();
            req = req.toLowerCase(Locale.ENGLISH);
            if (!req.equals("false") && !req.equals("no")) {
                required = true;
            }
        } else if (fieldModel.getType() != null
                    && ((fieldModel.getType().equals("fixed") && !fieldModel.getName().equals("product"))
                    || fieldModel.getType().equals("payment_property"))) {
            required = true;
        } else if (this.fieldModel.getContent().has("error_code")) {
            String type = this.fieldModel.getContent().get("error_code").getAsString();
            if (type.equals("required")) {
                required = true;
            }
        }
        this.required = required;
    }

    /**
     * Recomputes from the model, so it also undoes an earlier markRequired.
     */
    public void refresh() {
        this.updateRequired();
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public String toString() {
        return "i" + "{" + "viewType=" + viewType + " fieldType=" + fieldType + '}';
    }

    public boolean isInflated() {
        return inflated;
    }

    /**
     * Stays true only until the next refresh recomputes the flag.
     */
    public void markRequired() {
        required = true;
    }

    /**
     * Determine if this field is a personalization field whose personalization is not complete yet.
     */
    public final boolean isPersonalizationPending() {
        // False for fields outside the "personalization" request block, and false when the block
        // has no personalization field. Otherwise the field is pending while that personalization
        // is not complete.
        boolean isPending = true;
        if (!"personalization".equals(fieldModel.getRequestBlock())) {
            // field is not a personalization field
            isPending = false;
        } else {
            // find personalization field in view
            PersonalizationViewType personalizationField = blockView.getPersonalizationField();
            if (personalizationField == null) {
                // currently there is no personalization field, so this request cannot be pending
                isPending = false;
            } else {
                isPending = !personalizationField.isComplete();
            }
        }
        return isPending;
    }

    /**
     * Reads the "empty_value" flag of the field content.
     * @param fieldModel the field model to read from
     */
    private void readEmptyValue(BaseLayoutField fieldModel) {
        JsonElement content = fieldModel.getContent().get("empty_value");
        if (content != null) {
            // Parses the element's JSON text: a JSON true prints as "true" and gives true, while a
            // JSON string "true" prints with quotes and gives false.
            emptyValue = Boolean.valueOf(content.toString());
        } else {
            emptyValue = false;
        }
    }

    /**
     * Beyond this view's own set, the listener is forwarded to the renderer of a client list view
     * type or to the subform of a subform owner, so changes inside those also reach it.
     */
    public void addListener(FieldChangeListener l) {
        listeners.add(l);

        if (viewType instanceof ClientListViewType) {
            ClientListRenderer renderer = ((ClientListViewType) viewType).getRenderer();
            if (renderer != null) {
                renderer.addListener(l);
            }
        } else if (viewType instanceof SubformOwner && ((SubformOwner) viewType).getSubform() != null) {
            // so do the changes of a sub product's nested form
            ((SubformOwner) viewType).getSubform().addListener(l);
        }
    }

    /**
     * Returns the live set, not a copy.
     */
    public Collection<FieldChangeListener> getListeners() {
        return listeners;
    }


    public void notifyListeners() {
        if (this.listeners != null) {
            // Each listener gets this field as the changed one; LayoutBlockView reacts by updating
            // its hints.
            for (FieldChangeListener l : listeners) {
                l.onFieldChanged(this);
            }
        }
    }

    public boolean getEmptyValue() {
        return emptyValue;
    }

    public BaseLayoutField getFieldModel() {
        return fieldModel;
    }

    public LayoutBlockView getBlockView() {
        return blockView;
    }

    public FieldType getFieldType() {
        return fieldType;
    }

    public ViewType getViewType() {
        return viewType;
    }

    // Forward onActivityResult to viewType for further forwards
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passed on to the view type unchanged.
        viewType.onActivityResult(requestCode, resultCode, data);
    }

    public ActivityHost getSession() {
        return session;
    }

    /**
     * Callback for a selected catalog item; ProductFieldHandler casts the view type of the "zones"
     * field to this and hands it to a ZoneViewType.
     */
    public interface ZoneListener {
        void onSelected(CatalogItem model);
    }

    /**
     * LayoutBlockView implements this to refresh its hints whenever one of its fields changes.
     */
    public interface FieldChangeListener {
        /**
         * This method is called when a layout field has changed.
         *
         * @param field the changed field
         */
        void onFieldChanged(LayoutFieldView field);
    }
}
