package de.rendavia.mticket.fields;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.favorite.BaseLayoutField;
import de.rendavia.mticket.json.VisibleIfDeserializer;
import de.rendavia.mticket.layoutfields.FieldIdent;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.layoutfields.SubproductResult;
import de.rendavia.mticket.layoutfields.ViewTypeContainer;
import de.rendavia.mticket.layoutfields.behavior.FieldBehavior;
import de.rendavia.mticket.layoutfields.validator.Validator;
import de.rendavia.mticket.layoutfields.validator.ValidatorList;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.model.validation.ValidationError;
import de.rendavia.mticket.ui.form.field.FieldController;

import java.util.List;
import java.util.Map;

/**
 * Controller of one form field: builds its view, holds its value and error, runs its validators
 * (the "validators" of the field content) and writes the value into the request JSON. Its
 * "visibleif" rule decides whether the field is shown. Subclasses build the view and may override
 * the hooks (value and error changes, clicks, activity results).
 */
public abstract class ViewType implements Listener {

    private final LayoutFieldView layoutFieldView;
    private final boolean displayOnly;
    private final ValidatorList validators = new ValidatorList();
    private FieldView fieldView;
    private String value;
    private String error;
    private boolean readOnly;
    private boolean empty;
    private boolean clickable;
    private FieldController visibility;
    private String key;
    private ViewTypeContainer parentContainer;

    public ViewType(LayoutFieldView layoutFieldView) {
        this(layoutFieldView, false);
    }

    /**
     * @param displayOnly true for fields that only show content and take no input
     */
    public ViewType(LayoutFieldView layoutFieldView, boolean displayOnly) {
        this.layoutFieldView = layoutFieldView;
        this.displayOnly = displayOnly;
        JsonElement validatorData = getField().getContent().get("validators");
        if (validatorData != null && validatorData.isJsonArray()) {
            validators.addAll(AppUtils.parseValidators(this, validatorData.getAsJsonArray()));
        }
    }

    /**
     * Builds the field's views; null for a field without a view.
     */
    public FieldView createView(LayoutInflater inflater, BaseLayoutField field) {
        return null;
    }

    /**
     * Called once all fields of the block exist: takes the field's preset "value" from its content,
     * if any, and its "visibleif" rule.
     */
    public void init() {
        BaseLayoutField field = getField();
        JsonElement visibleIf = field.getContent().get("visibleif");
        if (visibleIf != null && visibleIf.isJsonObject()) {
            visibility = (FieldController) new GsonBuilder()
                    .registerTypeAdapter(FieldController.class, new VisibleIfDeserializer(this))
                    .create().fromJson(visibleIf, FieldController.class);
        }
        if (value == null && field.getContent().has("value")
                && field.getContent().get("value").isJsonPrimitive()) {
            setValue(field.getContent().get("value").getAsString());
        }
        updateVisibility();
    }

    /**
     * True for fields whose content marks their value as not to be shown again ("sensitive").
     */
    public boolean isSensitive() {
        return getField().getContent().has("sensitive") && getField().getContent().get("sensitive").getAsBoolean();
    }

    /**
     * False for fields whose content marks them as not to be shown ("visible": false).
     */
    public boolean isIncluded() {
        JsonObject content = getField().getContent();
        return content == null || !content.has("visible") || !content.get("visible").isJsonPrimitive()
                || content.get("visible").getAsBoolean();
    }

    /**
     * Asks the "visibleif" rule, if any, whether the field is shown; the rule shows or hides it.
     */
    public boolean updateVisibility() {
        return visibility == null || visibility.isFieldVisible();
    }

    /**
     * The rule of a "visibleif" of type "on_demand": the field shows once it has a value or an
     * error to show.
     */
    public FieldController getOnDemandVisibility() {
        return new FieldController(this) {
            @Override
            public boolean isFieldVisible() {
                boolean visible = !isEmptyValue(getValue()) || getError() != null;
                getView().setVisibility(visible ? View.VISIBLE : View.GONE);
                return visible;
            }
        };
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        if (fieldView != null) {
            fieldView.getView().setEnabled(!readOnly);
        }
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setEditable(boolean editable) {
        setReadOnly(!editable);
    }

    public void setEnabled(boolean enabled) {
        setReadOnly(!enabled);
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * The field's view, built on first use; a tap on it goes to {@link #onViewClick(FieldView)}.
     */
    public View getView() {
        if (fieldView == null) {
            fieldView = createView(LayoutInflater.from(getContext()), getField());
            if (fieldView != null) {
                fieldView.getView().setClickable(true);
                fieldView.getView().setEnabled(!readOnly);
                fieldView.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isReadOnly()) {
                            onViewClick(fieldView);
                            onBindDetails(fieldView);
                        }
                    }
                });
            }
        }
        return fieldView != null ? fieldView.getView() : null;
    }

    public FieldView getFieldView() {
        return fieldView;
    }

    public FieldView getViewHolder() {
        return fieldView;
    }

    public FieldView getHolder() {
        return fieldView;
    }

    /**
     * The layout the field's view is placed in.
     */
    public LayoutFieldView getLayoutView() {
        return layoutFieldView;
    }

    public LayoutFieldView getLayoutFieldView() {
        return layoutFieldView;
    }

    public LayoutFieldView getLayoutField() {
        return layoutFieldView;
    }

    public LayoutFieldView getHostView() {
        return layoutFieldView;
    }

    public BaseLayoutField getField() {
        return layoutFieldView.getFieldModel();
    }

    public BaseLayoutField getFieldModel() {
        return getField();
    }

    public String getFieldName() {
        return getField().getName();
    }

    public FieldIdent getFieldIdent() {
        return new FieldIdent(null, getField().getRequestBlock(), getFieldName());
    }

    /**
     * The screen that shows the form.
     */
    public ActivityHost getHostFragment() {
        return layoutFieldView.getSession();
    }

    /**
     * Id of the screen that shows the form, part of the tags of the screens a field opens.
     */
    public int getParentId() {
        return getHostFragment() != null ? getHostFragment().getId() : 0;
    }

    public int getScreenId() {
        return getParentId();
    }

    public Context getContext() {
        return layoutFieldView.getContext();
    }

    public Context getActivity() {
        return getContext();
    }

    public Resources getResources() {
        return getContext().getResources();
    }

    public boolean isEditable() {
        return !displayOnly && !readOnly;
    }

    public boolean isRequired() {
        return layoutFieldView.isRequired();
    }

    /**
     * Whether the field needs a validator for its required state besides those of its content.
     */
    public boolean needsRequiredValidator() {
        return isRequired();
    }

    /**
     * Whether the field may be sent without a value.
     */
    public boolean allowsEmpty() {
        return !isRequired();
    }

    public String getValue() {
        return value;
    }

    public String getValue(boolean apply) {
        return getValue();
    }

    public String getRawValue(boolean apply) {
        return getValue();
    }

    /**
     * The value as text, e.g. for the "visibleif" rules of other fields.
     */
    public String getTextValue(boolean apply) {
        return getValue();
    }

    /**
     * The key of the value, as choice fields write it.
     */
    public String getCompositeKey() {
        return getValue();
    }

    public boolean isEmpty(boolean apply) {
        return isEmptyValue(getRawValue(apply));
    }

    private static boolean isEmptyValue(String value) {
        return value == null || value.trim().isEmpty();
    }

    /**
     * Sets the value from outside the field's view (preset, stored value, another field).
     */
    public void setValue(String value) {
        onValueChanged(value);
    }

    public void setValueKey(String value) {
        setValue(value);
    }

    /**
     * Takes the value; shows it in the field's view when show is true. The field's listeners are
     * told.
     */
    public void updateValue(String value, boolean show) {
        this.value = value;
        if (show && fieldView != null) {
            setText(fieldView, value, 1);
        }
        layoutFieldView.notifyListeners();
    }

    public void updateDisplay(String value, boolean show) {
        updateValue(value, show);
    }

    public void applyValue(String value) {
        updateValue(value, false);
    }

    public void restoreValue(String value) {
        updateValue(value, true);
    }

    /**
     * Marks the field as left empty on purpose (e.g. a ticket user without this data).
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return error;
    }

    public boolean hasError() {
        return error != null;
    }

    public void setError(String error) {
        this.error = error;
        onErrorChanged(error);
    }

    public void showError(String error) {
        setError(error);
    }

    public void hideError() {
        setError(null);
    }

    /**
     * Takes away the error shown on the field.
     */
    public void resetStyle() {
        if (error != null) {
            hideError();
        }
    }

    @Override
    public void onValueChanged(String newValue) {
        updateValue(newValue, true);
    }

    @Override
    public void onErrorChanged(String error) {
        if (fieldView != null) {
            if (error != null) {
                setText(fieldView, error, 2);
            } else {
                fieldView.setError(null);
                fieldView.setErrorVisibility(View.GONE);
            }
        }
    }

    /**
     * The value as the field shows it.
     */
    public String getDisplayValue() {
        return getValue();
    }

    /**
     * The value as the request sends it; null without a value.
     */
    public JsonElement getJsonValue() {
        return value != null ? new JsonPrimitive(value) : null;
    }

    /**
     * Writes the field's value under its name.
     */
    public void putJsonValue(JsonObject json, boolean ignoreLocalErrors, boolean saveFavourites) {
        JsonElement jsonValue = getJsonValue();
        if (jsonValue != null) {
            putJsonElement(json, jsonValue);
        }
    }

    public void putJsonElement(JsonObject json, JsonElement element) {
        json.add(getKey(), element);
    }

    /**
     * The name the value is sent under: the field's name unless set otherwise.
     */
    public String getKey() {
        return key != null ? key : getFieldName();
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void putJsonValue(JsonObject json, JsonElement element) {
        putJsonElement(json, element);
    }

    public void putJsonValue(JsonObject json, String value) {
        putJsonElement(json, new JsonPrimitive(value));
    }

    public void putValue(JsonObject json, String value) {
        if (value != null) {
            putJsonValue(json, value);
        }
    }

    /**
     * Adds all top-level members of the source to the target.
     */
    public void mergeJson(JsonObject target, JsonObject source) {
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            target.add(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Adds the field's label and shown value to the summary of the form.
     */
    public void addSummary(Map<String, String> summary, boolean notFromFields) {
        String shown = getValue();
        if (!isEmptyValue(shown) && getField().getLabel() != null) {
            summary.put(getField().getLabel(), shown);
        }
    }

    /**
     * The name of the field's value in a list of parameters: its label.
     */
    public String getParamKey() {
        return getField().getLabel();
    }

    /**
     * Whether the field's value is sent: not while the field is hidden.
     */
    public boolean shouldSubmit() {
        return getLayoutFieldView().getVisibility() == View.VISIBLE && updateVisibility();
    }

    /**
     * Takes a value the form reads from JSON (an object or array, e.g. a location).
     */
    public void applyJsonValue(JsonElement element) {
        setValue(element.isJsonPrimitive() ? element.getAsString() : element.toString());
    }

    /**
     * Shows an error the server reported for this field; it becomes a result of a nested form
     * where the field has none of its own.
     */
    public SubproductResult addResult(ValidationError error) {
        showError(error.getMessage());
        return null;
    }

    /**
     * An event of the form (e.g. of a nested form's owner) for this field; most fields ignore it.
     */
    public void dispatchEvent(FieldView holder, String event, int input) {
    }

    /**
     * The field whose nested form holds this field, null in a top form.
     */
    public ViewTypeContainer getParentContainer() {
        return parentContainer;
    }

    public void setParentContainer(ViewTypeContainer parentContainer) {
        this.parentContainer = parentContainer;
    }

    /**
     * A tap on the field's view.
     */
    public void onViewClick(FieldView fieldView) {
    }

    /**
     * A tap on the field's view opens what it shows in detail (a summary's cart product); most
     * fields have no details.
     */
    public void onBindDetails(FieldView fieldView) {
    }

    /**
     * Whether the field's content lets the customer take it away (a summary's cart product).
     */
    public boolean isRemovable() {
        JsonElement removable = getField().getContent().get("removable");
        return removable != null && removable.isJsonPrimitive() && removable.getAsBoolean();
    }

    /**
     * Shows a text in the field's view: type 1 as its value, type 2 as its error.
     */
    public void setText(FieldView fieldView, String text, int type) {
        if (type == 1) {
            fieldView.setText(text);
        } else if (type == 2) {
            fieldView.setError(text);
            fieldView.setErrorVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a short notice under the field, e.g. that the field chose its value itself.
     */
    public void showNotice(CharSequence notice) {
        if (fieldView != null) {
            fieldView.setError(notice);
            fieldView.setErrorColor(0xFF616161);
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

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void saveState(Bundle bundle) {
    }

    public void restoreState(Bundle bundle) {
    }

    public void clearState() {
    }

    /**
     * Key of a saved state entry of this field: the class, the field's name and the entry name.
     */
    public String stateKey(Class<?> type, String key) {
        return type.getName() + "." + getFieldName() + "." + key;
    }

    public String getStateKey(Class<?> type, String key) {
        return stateKey(type, key);
    }

    public String getBundleKey(Class<?> type, String key) {
        return stateKey(type, key);
    }

    public String tagKey(Class<?> type, String key) {
        return stateKey(type, key);
    }

    /**
     * Tag of a screen the field opens: "field:&lt;screen&gt;/&lt;request block&gt;/&lt;name&gt;/&lt;suffix&gt;".
     */
    public String fieldTag(String suffix) {
        return "field:" + getParentId() + "/" + getField().getRequestBlock() + "/" + getFieldName() + "/" + suffix;
    }

    /**
     * Opens a screen on top of the form; its result comes back to the form's screen.
     */
    public void openFragment(Fragment fragment, String tag) {
        if (fragment.getTargetFragment() == getHostFragment()) {
            getHostFragment().setFieldRequest(this, fragment.getTargetRequestCode());
        }
        getHostFragment().getEosFragmentManager().showFragment(fragment, null, 0, null, true, tag, -1);
    }

    public void showFragment(Fragment fragment, String suffix) {
        openFragment(fragment, fieldTag(suffix));
    }

    /**
     * Starts an activity whose result the form's screen hands back to this field.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        getHostFragment().startFieldActivityForResult(this, intent, requestCode);
    }

    /**
     * The screen that opens pickers (contacts, locations) for the field.
     */
    public ActivityHost getHost() {
        return getHostFragment();
    }

    public ActivityHost getFieldListener() {
        return getHostFragment();
    }

    public ValidatorList getValidators() {
        return validators;
    }

    /**
     * Clears choices that depend on other fields; fields with such choices override it.
     */
    public void resetChoices() {
    }

    /**
     * Checks the field again, e.g. after a field it depends on has changed.
     */
    public boolean updateValidation(boolean manual, List<SubproductResult> results) {
        return validate(manual, results);
    }

    /**
     * Runs the validators in order; the first failing one sets the field's error. A field that
     * its "visibleif" rule hides is not checked.
     *
     * @return true when a check failed
     */
    public boolean validate(boolean manual) {
        return !isValid(manual);
    }

    public boolean validate(boolean manual, List<SubproductResult> results) {
        return validate(manual);
    }

    public boolean isValid(boolean manual) {
        if (!updateVisibility()) {
            setError(null);
            return true;
        }
        for (Validator validator : validators) {
            if (!validator.validate(this, manual)) {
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
        return layoutFieldView.isRequired() && isEmptyValue(value);
    }

    /**
     * True while the field shows its hint instead of an error.
     */
    public boolean isHintActive() {
        return error == null && fieldView != null && fieldView.getHintView() != null;
    }

    public boolean isClickable() {
        return clickable;
    }
}
