package de.rendavia.mticket.layoutfields.validator;

import de.rendavia.mticket.fields.ViewType;

/**
 * One rule a form field's value must meet, with the message shown when it does not.
 */
public abstract class Validator {

    private final ViewType viewType;
    private String message;

    public Validator(ViewType viewType, String message) {
        this.viewType = viewType;
        this.message = message;
    }

    /**
     * @param forViewValidation true while the user edits, false before the form is sent
     */
    public abstract boolean validate(ViewType viewType, boolean forViewValidation);

    public ViewType getViewType() {
        return viewType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Replaces the message by the text of the failure just found.
     */
    public void setErrorMessage(String errorMessage) {
        this.message = errorMessage;
    }

    protected static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }
}
