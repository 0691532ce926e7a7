package de.rendavia.mticket.layoutfields.fieldtype;

import com.google.gson.JsonElement;

import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.fields.CheckboxField;
import de.rendavia.mticket.fields.ContactField;
import de.rendavia.mticket.fields.CountedOptionField;
import de.rendavia.mticket.fields.DateFieldController;
import de.rendavia.mticket.fields.EditableTextField;
import de.rendavia.mticket.fields.LinkTextField;
import de.rendavia.mticket.fields.PersonalCheckboxField;
import de.rendavia.mticket.fields.TextField;
import de.rendavia.mticket.fields.TicketUserField;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.fields.ViewTypeDate;
import de.rendavia.mticket.fields.ViewTypeLocation;
import de.rendavia.mticket.fields.ViewTypeNoInput;
import de.rendavia.mticket.fields.ViewTypeNumberInput;
import de.rendavia.mticket.fields.ViewTypePassword;
import de.rendavia.mticket.fields.ViewTypePaymentChoice;
import de.rendavia.mticket.fields.ZoneField;
import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * The kind of a form field, chosen by the field's "type". It creates the view type that shows
 * the field, chosen by the "type" of the field's content (the input it takes): "text", "number",
 * "password", "date", "checkbox", "personal_checkbox", "choice", "contact", "payment", "zones", "ticketuser", "none". A field without an
 * input type that has a "text" shows it read-only; any other takes text input.
 */
public abstract class FieldType {

    protected final LayoutFieldView layoutFieldView;

    protected FieldType(LayoutFieldView layoutFieldView) {
        this.layoutFieldView = layoutFieldView;
    }

    public LayoutFieldView getLayoutFieldView() {
        return layoutFieldView;
    }

    public ViewType createViewType() {
        BaseLayoutField field = layoutFieldView.getFieldModel();
        String inputType = getInputType();
        if (inputType == null) {
            return field.getContent().has("text") ? new TextField(layoutFieldView) : new EditableTextField(layoutFieldView);
        }
        switch (inputType) {
            case "number":
                return new ViewTypeNumberInput(layoutFieldView);
            case "password":
                return new ViewTypePassword(layoutFieldView);
            case "checkbox":
                if (field.hasLabelHtml() || field.getContent().has("url")) {
                    return new LinkTextField(layoutFieldView);
                }
                return new CheckboxField(layoutFieldView);
            case "personal_checkbox":
                return new PersonalCheckboxField(layoutFieldView);
            case "date":
                // "mode" "input": typed as day, month and year; otherwise picked on the slider
                if (field.getContent().has("mode") && "input".equals(field.getContent().get("mode").getAsString())) {
                    return new DateFieldController(layoutFieldView);
                }
                return new ViewTypeDate(layoutFieldView);
            case "choice":
                return new CountedOptionField(layoutFieldView);
            case "contact":
                return new ContactField(layoutFieldView);
            case "payment":
                return new ViewTypePaymentChoice(layoutFieldView);
            case "zones":
                return new ZoneField(layoutFieldView);
            case "ticketuser":
                return new TicketUserField(layoutFieldView, false);
            case "location":
                return new ViewTypeLocation(layoutFieldView);
            case "none":
                return new ViewTypeNoInput(layoutFieldView);
            default:
                return new EditableTextField(layoutFieldView);
        }
    }

    /**
     * The "type" of the field's content, null without one.
     */
    public String getInputType() {
        JsonElement type = layoutFieldView.getFieldModel().getContent().get("type");
        return type != null && type.isJsonPrimitive() ? type.getAsString() : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
