package de.rendavia.mticket.fields;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.behavior.FieldBehavior;
import de.rendavia.mticket.layoutfields.validator.Validator;
import de.rendavia.mticket.layoutfields.views.FieldView;

import java.util.ArrayList;
import java.util.List;

/**
 * Controller of one form field: builds its view, holds its value and error, runs its validators
 * and writes the value into the request JSON. Subclasses build the view and may override the
 * hooks (value and error changes, clicks, activity results).
 */
public abstract class ViewType implements Listener {

    private final LayoutFieldView layoutFieldView;
    private final boolean displayOnly;
    private final List<Validator> validators = new ArrayList<>();
    private FieldView fieldView;
    private String value;
    private String error;
    private boolean readOnly;

    /**
     * @param displayOnly true for fields that only show content and take no input
     */
    public ViewType(LayoutFieldView layoutFieldView, boolean displayOnly) {
        this.layoutFieldView = layoutFieldView;
        this.displayOnly = displayOnly;
    }

    public abstract FieldView createView(LayoutInflater inflater, BaseLayoutField field);

    /**
     * Called once all fields of the block exist; takes the field's preset "value" from its
     * content, if any.
     */
    public void init() {
        BaseLayoutField field = getField();
        if (value == null && field.getContent() != null && field.getContent().has("value")
                && field.getContent().get("value").isJsonPrimitive()) {
            value = field.getContent().get("value").getAsString();
        }
    }

    /**
     * False for fields whose content marks them as not to be shown ("visible": false).
     */
    public boolean isIncluded() {
        JsonObject content = getField().getContent();
        return content == null || !content.has("visible") || !content.get("visible").isJsonPrimitive()
                || content.get("visible").getAsBoolean();
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (fieldView != null) {
            fieldView.getView().setEnabled(!readOnly);
        }
    }

    /**
     * The field's view, built on first use.
     */
    public View getView() {
        if (fieldView == null) {
            fieldView = createView(LayoutInflater.from(getContext()), getField());
        }
        return fieldView.getView();
    }

    public FieldView getFieldView() {
        return fieldView;
    }

    /**
     * The layout the field's view is placed in.
     */
    public ViewGroup getLayoutView() {
        return layoutFieldView;
    }

    public LayoutFieldView getLayoutFieldView() {
        return layoutFieldView;
    }

    public BaseLayoutField getField() {
        return layoutFieldView.getFieldModel();
    }

    public BaseLayoutField getLayoutField() {
        return getField();
    }

    public Context getContext() {
        return layoutFieldView.getContext();
    }

    public boolean isEditable() {
        return !displayOnly && !readOnly;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        onValueChanged(value);
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
        onErrorChanged(error);
    }

    @Override
    public void onValueChanged(String newValue) {
        layoutFieldView.notifyListeners();
    }

    @Override
    public void onErrorChanged(String error) {
        if (fieldView != null) {
            fieldView.setError(error);
            fieldView.setErrorVisibility(error != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The value as the request sends it; JSON null without a value.
     */
    public JsonElement getDisplayValue() {
        return value != null ? new JsonPrimitive(value) : JsonNull.INSTANCE;
    }

    /**
     * Writes the value under the field's name. Unless local errors are ignored, the field is
     * validated first and an invalid value is left out.
     */
    public void putJsonValue(JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites) {
        if (ignoreLocalErrors || validate(false)) {
            json.add(getField().getName(), getDisplayValue());
        }
    }

    public void onViewClick(FieldView fieldView) {
    }

    /**
     * Shows a text in the field's view: type 1 as its value, type 2 as its error.
     */
    public void setText2(FieldView fieldView, String text, int type) {
        if (type == 1) {
            fieldView.setText(text);
        } else if (type == 2) {
            fieldView.setError(text);
            fieldView.setErrorVisibility(View.VISIBLE);
        }
    }

    /**
     * Called when the field goes away; fields that hold resources free them here.
     */
    public void release() {
    }

    public void setBehavior(FieldBehavior behavior) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public List<Validator> getValidators() {
        return validators;
    }

    /**
     * Runs the validators in order; the first failing one sets the field's error.
     */
    public boolean validate(boolean forViewValidation) {
        for (Validator validator : validators) {
            if (!validator.validate(this, forViewValidation)) {
                setError(validator.getMessage());
                return false;
            }
        }
        setError(null);
        return true;
    }

    /**
     * True for a required field without a value.
     */
    public boolean isMissingValue() {
        return layoutFieldView.isRequired() && (value == null || value.trim().isEmpty());
    }

    /**
     * True while the field shows its hint instead of an error.
     */
    public boolean isHintActive() {
        return error == null && fieldView != null && fieldView.getHintView() != null;
    }
}
