package de.rendavia.mticket.fields;

import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.views.DefaultFieldView;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.tickeos.mobile.android.R;

/**
 * Field whose value is typed into a text input. Subclasses choose the input type in
 * {@link #configure(DefaultFieldView, BaseLayoutField)}.
 */
public class ViewTypeEditText extends ViewType {

    public ViewTypeEditText(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    @Override
    public FieldView createView(LayoutInflater inflater, BaseLayoutField field) {
        ViewGroup layout = (ViewGroup) inflater.inflate(
                usesTextInput() ? R.layout.tickeos_layoutfield_edit : R.layout.tickeos_layoutfield_default,
                getLayoutView(), false);
        DefaultFieldView fieldView = new DefaultFieldView(layout);
        if (usesTextInput()) {
            configure(fieldView, field);
        }
        bindView(fieldView, field);
        return fieldView;
    }

    /**
     * Whether the value is typed in; other fields show it as text.
     */
    public boolean usesTextInput() {
        return true;
    }

    /**
     * Sets the input type and lets typed text reach the field.
     */
    public void configure(DefaultFieldView field, BaseLayoutField baseField) {
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        field.attach(this);
    }

    public void bindView(DefaultFieldView fieldView, BaseLayoutField field) {
        if (field.getLabel() != null && TextUtils.isGraphic(field.getLabel())) {
            fieldView.setTitle(field.getLabel());
        }
        bindText(fieldView, field);
    }

    /**
     * Shows the field's value, if it has one.
     */
    public void bindText(FieldView fieldView, BaseLayoutField field) {
        if (getValue() != null) {
            fieldView.setText(getValue());
        }
    }

    /**
     * Shows the value again, e.g. after data it depends on were loaded.
     */
    public void refresh() {
        if (getFieldView() != null) {
            bindText(getFieldView(), getField());
        }
    }
}
