package de.rendavia.mticket.fields;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.rendavia.mticket.ui.form.field.FormChoice;

import java.util.List;
import java.util.Map;

/**
 * A field whose value is one of a list of choices, picked in a dialog.
 */
public abstract class ChoiceViewType extends BaseDialogField {

    public ChoiceViewType(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    public abstract List<FormChoice> getChoices();

    public abstract List<FormChoice> createChoices();

    public abstract void selectChoice(FormChoice choice);

    public String getFieldValue() {
        return getValue();
    }

    /**
     * Selects the choice, as a tap on it in the dialog does.
     */
    public void setSelectedOption(FormChoice choice) {
        selectChoice(choice);
    }

    /**
     * Builds the choices again (e.g. after a filter changed); a selection that is no choice any
     * more is dropped.
     */
    public void refreshOptions() {
        String key = getCompositeKey();
        createChoices();
        setValueKey(null);
        if (key != null) {
            setValue(key);
        }
        clearPending();
    }

    /**
     * Forgets the dialog built for the old choices.
     */
    public void clearPending() {
        resetDialog();
    }

    @Override
    public void resetChoices() {
        refreshOptions();
    }

    /**
     * Puts the shown value under the field's label, the way the summary lists it.
     */
    public void putFieldParams(Map<String, String> params, boolean submit) {
        if (getValue() != null && (!submit || shouldSubmit())) {
            params.put(getParamKey(), getDisplayValue());
        }
    }
}
