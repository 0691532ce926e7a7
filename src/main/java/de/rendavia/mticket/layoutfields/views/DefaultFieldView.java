/*
 * Fills all of the base class's views from the standard field ids in a field layout, for fields
 * that need no extra views.
 */
package de.rendavia.mticket.layoutfields.views;

import android.view.ViewGroup;

import de.tickeos.mobile.android.R;

/**
 * Field views found by the standard field ids (tickeos_layout_field_*) in a field layout.
 */
public class DefaultFieldView extends FieldView {

    public DefaultFieldView(ViewGroup layout) {
        super(layout);
        titleView = layout.findViewById(R.id.tickeos_layout_field_label);
        valueView = layout.findViewById(R.id.tickeos_layout_field_value);
        errorView = layout.findViewById(R.id.tickeos_layout_field_error);
        // An id the layout lacks leaves its view null, and the base class's setters then do
        // nothing for it.
        additionalInfoView = layout.findViewById(R.id.tickeos_layout_field_info);
        container = layout.findViewById(R.id.tickeos_layout_field_hint_container);
        hintView = layout.findViewById(R.id.tickeos_layout_field_hint);
        textInputLayout = layout.findViewById(R.id.tickeos_layout_field_input_layout);
    }
}
