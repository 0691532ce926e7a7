package de.rendavia.mticket.layoutfields.fieldview;

import android.view.View;

/**
 * The part of a field's views that its block arranges: the hint text and the container it sits
 * in. Either may be absent (null) in a field layout.
 */
public interface FieldView {

    View getContainer();

    View getHintView();

    /**
     * Shows the hint text when expanded, hides it otherwise.
     */
    void setExpanded(boolean expanded);
}
