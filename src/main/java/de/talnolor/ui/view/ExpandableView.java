package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row that can be opened to show more details. Subclasses show or hide their detail views in
 * {@link #setExpanded(boolean)}.
 */
public abstract class ExpandableView extends LinearLayout {

    public ExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public abstract void setExpanded(boolean expanded);
}
