package de.rendavia.mticket.fields;

import de.rendavia.mticket.layoutfields.LayoutFieldView;

/**
 * A dialog field whose value may be picked locally (in its dialog) or only come from outside
 * (preset or server) when local values are not allowed.
 */
public abstract class AbstractValidatedField extends BaseDialogField {

    private final boolean allowLocalValue;

    public AbstractValidatedField(LayoutFieldView layoutFieldView, boolean allowLocalValue) {
        super(layoutFieldView);
        this.allowLocalValue = allowLocalValue;
    }

    /**
     * Whether the user may pick the value.
     */
    public boolean isSelectionAllowed() {
        return allowLocalValue && !isReadOnly();
    }

    /**
     * The value as the field shows it.
     */
    public String getValueString() {
        return getValue();
    }

    public String getFormattedDate() {
        return null;
    }

    /**
     * Text shown while there is no value; null for none.
     */
    public String getPlaceholder() {
        return null;
    }

    @Override
    public void onViewClick(de.rendavia.mticket.layoutfields.views.FieldView fieldView) {
        if (isSelectionAllowed()) {
            super.onViewClick(fieldView);
        }
    }
}
