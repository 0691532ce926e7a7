package de.rendavia.mticket.layoutfields.views;

import android.view.ViewGroup;

/**
 * Field views of a layout that the field fills itself; only the layout is held.
 */
public class SimpleFieldView extends FieldView {

    public SimpleFieldView(ViewGroup layout) {
        super(layout);
    }
}
