/*
 * Single-choice form field whose options come from the "choices" JSON array of the field model,
 * parsed once into FormChoice objects and cached. The user picks from a list dialog built by
 * buildDialog. onClick either selects the tapped choice directly or, for a choice that carries its
 * own input field, opens a second dialog where the typed text is checked against the field's
 * length and pattern before selection. The selection is kept in selectedChoice and pushed out
 * through updateValue or updateDisplay. setValueKey, setValue and restoreState resolve it back
 * from key strings of the form "key" or "key|fieldValue".
 */
package de.rendavia.mticket.fields;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import de.rendavia.mticket.AppUtils;
import de.rendavia.mticket.SimpleProductPurchasableChecker;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.ui.form.field.FormChoice;
import de.rendavia.mticket.layoutfields.validator.LocationValidator;
import de.rendavia.mticket.layoutfields.validator.Validator;
import de.rendavia.mticket.layoutfields.views.FieldView;
import de.rendavia.mticket.text.DeviceInfo;
import de.tickeos.mobile.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SingleChoiceField extends ChoiceViewType {

    /**
     * Filled lazily by getChoices. Its order is the order of the dialog items, so a list index
     * from onClick maps straight to an entry.
     */
    private List<FormChoice> choices;
    /**
     * Null means nothing is selected; every getter that reads it then returns null or writes
     * nothing.
     */
    private FormChoice selectedChoice;
    private static final String choiceKey = util.ClassNames.tagOf(SingleChoiceField.class, new StringBuilder(), ".TAG_CHOCIE_KEY");
    /**
     * Set by showEditDialog and kept until its next call, like inputField and errorView, which the
     * save listener reads through the static accessors.
     */
    private ViewGroup dialogView;
    private EditText inputField;
    private TextView errorView;

    public SingleChoiceField(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
        validateRequired();
    }

    private void validateRequired() {
        // Does nothing when no LocationValidator is registered. Otherwise the required message is
        // set when AppUtils.isGraphic rejects the validator's value.
        int index = getValidators().indexOfType(LocationValidator.class);
        if (index >= 0) {
            Validator lv = getValidators().get(index);
            if (!AppUtils.isGraphic(lv.getMessage())) {
                lv.setErrorMessage(getActivity().getString(R.string.field_required));
            }
        }
    }

    /**
     * Builds the list on the first call only; later calls return the cached list unless
     * createChoices is called again.
     */
    public List<FormChoice> getChoices() {
        if (choices == null) {
            choices = createChoices();
        }
        return choices;
    }

    @Override
    public void setValue(String value) {
        // value must be non-null, since parseChoice calls indexOf on it. Only the key part before
        // the first "|" is checked, and an unknown key leaves the current selection unchanged.
        boolean hasValue = findChoice(parseChoice(value).getKey()) != null;
        if (hasValue) {
            this.setValueKey(value);
        }
    }

    @Override
    public String getDisplayValue() {
        return selectedChoice != null ? selectedChoice.getDisplayValue() : null;
    }

    @Override
    public String getCompositeKey() {
        return selectedChoice != null ? selectedChoice.getCompositeKey() : null;
    }

    @Override
    public String getFieldValue() {
        return this.getCompositeKey();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int value) {
        switch (value) {
            // The positive and neutral buttons need no action here.
            case DialogInterface.BUTTON_POSITIVE:
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Delete clears the selection, which makes selectChoice push a null value.
                this.selectChoice((FormChoice)null);
                dialogInterface.dismiss();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                break;
            default:
                // Non-negative values are item indexes from setItems in buildDialog; the range
                // check ignores any index outside the current list.
                if (value >= 0 && value < getChoices().size()) {
                    clearPending();
                    FormChoice choice = getChoices().get(value);
                    FormChoice previous = this.selectedChoice;
                    // A choice with its own input always reopens the edit dialog, even when it is
                    // already selected, so its text can be changed. A plain choice is selected
                    // only when it differs from the current one, which avoids a redundant update.
                    if (choice != null && choice.hasField()) {
                        this.showEditDialog(choice);
                    } else if (choice != previous) {
                        this.selectChoice(choice);
                    }
                }
        }
    }


    /*
     * SETTINGS
     */

    public List<FormChoice> createChoices() {
        ArrayList<FormChoice> choices = new ArrayList<>();
        // A missing, JSON null or non-array "choices" entry yields an empty list.
        JsonElement choiceElements = getLayoutFieldView().getFieldModel().getContent().get("choices");
        if (!GsonProvider.isJsonNull(choiceElements) && choiceElements.isJsonArray()) {
            JsonArray elements = choiceElements.getAsJsonArray();
            for (JsonElement data : elements) {
                try {
                    choices.add(FormChoice.parse(data));
                } catch (JsonParseException e) {
                    // A malformed entry is logged and skipped, so the list can be shorter than the
                    // JSON array and later indexes shift.
                    LogCat.stackTrace("ViewTypeDialogSingleChoice", "createChoices", e);
                }
            }
        }
        // Also refreshes the cache that getChoices reads.
        this.choices = choices;
        return choices;
    }

    @Override
    public void saveState(Bundle bundle) {
        if (selectedChoice != null) {
            // Only the plain key is saved; the text entered for a choice with its own field is not
            // written to the bundle.
            String key = selectedChoice.getKey();
            bundle.putString(getBundleKey(SingleChoiceField.class, choiceKey), key);
        }
    }


    /*
     * USAGE
     */

    public static EditText getInputField(SingleChoiceField singleChoiceField) {
        return singleChoiceField.inputField;
    }

    public static TextView getErrorView(SingleChoiceField singleChoiceField) {
        return singleChoiceField.errorView;
    }

    public void showEditDialog(final FormChoice choice) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setTitle(choice.getField().getLabel());
        // The layout's root must be a LinearLayout for this cast to hold.
        dialogView = (LinearLayout) LayoutInflater.from(this.getActivity())
                .inflate(R.layout.field2_dialog, getLayoutFieldView(), false);

        String hint = choice.getField().getHint();
        // The hint view is made visible only for a non-empty hint; otherwise it keeps the layout's
        // own visibility.
        if (hint != null && hint.length() > 0) {
            TextView hintView = (TextView) dialogView.findViewById(R.id.field2_hint);
            hintView.setText(choice.getField().getHint());
            hintView.setVisibility(View.VISIBLE);
        }
        inputField = (EditText) dialogView.findViewById(R.id.field2_input);
        // Prefills the input with the text entered earlier for this choice.
        inputField.setText(choice.getSelectedFieldValue());
        errorView = (TextView) dialogView.findViewById(R.id.field2_error);


        builder.setView(dialogView);
        DialogInterface.OnClickListener saveListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String value = getInputField(SingleChoiceField.this).getText().toString();
                // A length of 0 means no limit. Example: with length 10, an 11-character input
                // shows the too-long error and returns without selecting.
                if (choice.getField().getLength() != 0 && value.length() > choice.getField().getLength()) {
                    getErrorView(SingleChoiceField.this).setText(R.string.field2_too_long);
                    return;
                }
                if (choice.getField().getPattern() != null && choice.getField().getPattern().length() > 0) {
                    // The pattern is compiled by AppUtils.compilePhpPattern, and matches() must
                    // cover the whole input, not just a part of it.
                    Pattern pattern = AppUtils.compilePhpPattern(choice.getField().getPattern());
                    Matcher matcher = pattern.matcher(value);
                    if (!matcher.matches()) {
                        getErrorView(SingleChoiceField.this).setText(R.string.field2_no_regex_match);
                        return;
                    }
                }
                // The text is stored on the choice before selectChoice reads the choice's
                // composite key.
                choice.setSelectedFieldValue(value);
                selectChoice(choice);
                // saveListener dismisses only here, after both checks pass; the early returns skip
                // this call.
                dialog.dismiss();
            }
        };
        builder.setPositiveButton(R.string.dialog_set, saveListener);
        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        };
        builder.setNegativeButton(R.string.dialog_cancel, cancelListener);

        final AlertDialog dialog = builder.create();
        dialog.show();
        // The positive button exists only once the dialog is shown, so its click listener is
        // replaced after show(). The wrapper receives saveListener and the positive button id.
        DeviceInfo.showKeyboard(inputField);
        SimpleProductPurchasableChecker.ButtonListener listener = new SimpleProductPurchasableChecker.ButtonListener(dialog, saveListener, DialogInterface.BUTTON_POSITIVE);
        Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        b.setOnClickListener(listener);
    }

    @Override
    public void putFieldParams(Map<String, String> params, boolean submit) {
        // With submit true, the value is added only if shouldSubmit allows it; with submit false
        // it is added whenever a choice is selected. The parameter carries the display value, not
        // the composite key.
        if (selectedChoice != null && (!submit || this.shouldSubmit())) {
            params.put(getParamKey(), selectedChoice != null ? selectedChoice.getDisplayValue() : null);
        }
    }

    public FormChoice getSelectedChoice() {
        return selectedChoice;
    }

    /*
     * SERIALIZATION
     */

    @Override
    public void putJsonValue(JsonObject obj, boolean allowEmpty, boolean force) {
        // Writes the composite key. Nothing is written when no choice is selected, whatever
        // allowEmpty and force say.
        if (selectedChoice != null) {
            putJsonValue(obj, selectedChoice.getCompositeKey());
        }
    }

    /**
     * Get field update, and try to find matching choice for given value
     *
     * @param viewType Field view
     * @param value    New value
     * @param phase    Phase in which update is issued
     */
    @Override
    public void setText(FieldView fieldView, String value, int phase) {
        // In phase 1 a value that matches a choice key is replaced by that choice's value.
        // Example: key "A" with value "Adult" is shown as "Adult". Other phases and unknown keys
        // pass through unchanged.
        FormChoice choice = findChoice(value);
        if (choice != null && phase == 1) {
            value = choice.getValue();
        }
        super.setText(fieldView, value, phase);
    }

    /**
     * Find choice matching string key
     *
     * @param key Key of the choice
     * @return Matching choice, or null if there is none
     */
    public FormChoice findChoice(String key) {
        if (key == null) {
            return null;
        }
        //Try the selected choice first
        if (selectedChoice != null && selectedChoice.getKey().equals(key)) {
            return selectedChoice;
        }
        // Keys compare exactly; with duplicate keys the first matching entry wins.
        for (FormChoice choice : this.getChoices()) {
            if (choice.getKey().equals(key)) {
                return choice;
            }
        }
        return null;
    }

    @Override
    public AlertDialog.Builder buildDialog(AlertDialog.Builder b) {
        // Delete and cancel buttons are offered only for optional fields, so a required field
        // can't be cleared from this dialog.
        if (!getLayoutFieldView().isRequired()) {
            b.setNegativeButton(getContext().getString(R.string.dialog_delete), this);
            b.setNeutralButton(getContext().getString(R.string.dialog_cancel), this);
        }
        List<FormChoice> choices = this.getChoices();
        String[] items = new String[choices.size()];
        for (int i = 0; i < items.length; i++) {
            // Each item shows the choice's value, and the array index equals the list index used
            // in onClick.
            items[i] = choices.get(i).getValue();
        }
        b.setItems(items, this);
        return b;
    }

    private static FormChoice parseChoice(String value) {
        // Splits at the first "|". "A|hello" gives key "A" and field value "hello", "A|b|c" gives
        // "A" and "b|c", and "A" gives "A" with a null field value. The returned choice is a
        // lookup probe with no value of its own.
        int p = value.indexOf("|");
        String cv = value;
        String v = null;
        if (p >= 0) {
            cv = value.substring(0, p);
            v = value.substring(p + 1);
        }
        FormChoice choice = new FormChoice(cv, null);
        choice.setSelectedFieldValue(v);
        return choice;
    }

    @Override
    public void restoreState(Bundle b) {
        String keyValue = b.getString(getBundleKey(SingleChoiceField.class, choiceKey));
        if (keyValue != null) {
            FormChoice restored = findChoice(keyValue);
            if (restored != null) {
                this.selectedChoice = restored;
                // Phase 1 makes setText show the restored choice's value.
                this.setText(this.getFieldView(), restored.getValue(), 1);
            }
        }
    }

    @Override
    public void setValueKey(String keyValue) {
        // The raw key string is pushed before the choice is resolved, so it is forwarded even when
        // no choice matches.
        this.updateValue(keyValue, true);
        //Resolve the choice for the given key string
        if (keyValue == null) {
            selectedChoice = null;
        } else {
            FormChoice edit = parseChoice(keyValue);
            FormChoice restored = this.findChoice(edit.getKey());
            if (restored != null) {
                // Copies the field value from the key string onto the matched choice; a key
                // without "|" sets it to null.
                restored.setSelectedFieldValue(edit.getSelectedFieldValue());
            } else {
                //Fall back to compare values(!)
                if (!keyValue.contains("|")) {
                    // Example: "Adult" with no choice keyed "Adult" still selects the choice whose
                    // value is "Adult". The current selection is checked before the list.
                    restored = this.selectedChoice != null && this.selectedChoice.getValue().equals(keyValue) ? this.selectedChoice : null;
                    if (restored == null) {
                        for (FormChoice c : this.getChoices()) {
                            if (c.getValue().equals(keyValue)) {
                                restored = c;
                                break;
                            }
                        }
                    }
                }
            }
            if (restored == null) {
                // An unmatched key is logged and leaves the field with no selection.
                LogCat.w("ViewTypeDialogSingleChoice", "setChoiceByKeyString: No choice found! choice=" + restored + " keyString=" + keyValue);
            }
            selectedChoice = restored;
        }
    }

    public void selectChoice(FormChoice selection) {
        // Kept before the update, so the field's listeners read the new selection.
        this.selectedChoice = selection;
        if (selection == null) {
            // Clearing pushes a null value, while a selection updates the display with its
            // composite key.
            this.updateValue((String) null, true);
        } else {
            this.updateDisplay(selection.getCompositeKey(), true);
        }
    }

}
