/*
 * Holds the views of one form field and offers null-checked setters for title, value and error
 * text, so layouts may leave views out. Subclass constructors fill the protected view fields;
 * attach then links the value view to a view type so typed text becomes the field's value. It
 * implements the block-facing interface of the same simple name, hence the qualified name.
 */
package de.rendavia.mticket.layoutfields.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import de.rendavia.mticket.fields.ViewType;

/**
 * Holds the views of one form field: title (label), value, error text, the additional-info button
 * and the hint with its container. Subclasses find them in the field's layout; a view the layout
 * lacks stays null and its setters do nothing.
 */
public abstract class FieldView implements de.rendavia.mticket.layoutfields.fieldview.FieldView {

    /**
     * The root of the field's layout, returned by getView and never replaced.
     */
    private final ViewGroup layout;
    protected TextView titleView;
    protected TextView valueView;
    protected TextView errorView;
    protected View additionalInfoView;
    protected View container;
    protected TextView hintView;
    protected TextInputLayout textInputLayout;

    protected FieldView(ViewGroup layout) {
        this.layout = layout;
    }

    public ViewGroup getView() {
        return layout;
    }

    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Label and title are the same view: setLabel, getLabelView, getTextView and
     * setLabelVisibility all act on the title view.
     */
    public void setLabel(CharSequence label) {
        setTitle(label);
    }

    public TextView getLabelView() {
        return titleView;
    }

    public TextView getTextView() {
        return titleView;
    }

    public void setLabelVisibility(int visibility) {
        setTitleVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }

    public void setText(CharSequence text) {
        if (valueView != null) {
            valueView.setText(text);
        }
    }

    /**
     * setValue and setValueColor likewise act on the value view through setText and setTextColor.
     */
    public void setValue(CharSequence text) {
        setText(text);
    }

    public void setValueColor(int color) {
        setTextColor(color);
    }

    public void setTextColor(int color) {
        if (valueView != null) {
            valueView.setTextColor(color);
        }
    }

    public void setValueVisibility(int visibility) {
        if (valueView != null) {
            valueView.setVisibility(visibility);
        }
    }

    public TextView getValueView() {
        return valueView;
    }

    public void setError(CharSequence error) {
        if (errorView != null) {
            errorView.setText(error);
        }
    }

    public void setErrorVisibility(int visibility) {
        if (errorView != null) {
            errorView.setVisibility(visibility);
        }
    }

    public void setErrorColor(int color) {
        if (errorView != null) {
            errorView.setTextColor(color);
        }
    }

    /**
     * Takes an android.text.InputType flag set, which decides the keyboard of an editable value
     * view.
     */
    public void setInputType(int inputType) {
        if (valueView != null) {
            valueView.setInputType(inputType);
        }
    }

    /**
     * Null when the layout has no input layout or the subclass does not look it up.
     */
    public TextInputLayout getTextInputLayout() {
        return textInputLayout;
    }

    /**
     * Hands the text the user types to the view type, which takes it as the field's value without
     * writing it back into the view.
     */
    public void attach(final ViewType viewType) {
        // Without a value view there is nothing to listen to, and the field takes no typed input.
        if (valueView == null) {
            return;
        }
        valueView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The text is compared with the current value, a null value counting as empty, so
                // text equal to it, for instance when code puts the value into the view, triggers
                // no update.
                if (!text.equals(viewType.getValue() == null ? "" : viewType.getValue())) {
                    viewType.updateValue(text, false);
                }
            }
        });
    }

    public View getAdditionalInfoView() {
        return additionalInfoView;
    }

    @Override
    public View getContainer() {
        return container;
    }

    @Override
    public View getHintView() {
        return hintView;
    }

    @Override
    public void setExpanded(boolean expanded) {
        if (hintView != null) {
            // GONE also gives up the hint's space in the layout, unlike INVISIBLE.
            hintView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        }
    }
}
