package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * A layout with several states, each one child view: layout 1 is the first child, layout 2 the
 * second, and so on. Only the child of the current layout is shown.
 */
public class MagicalTransitionLayout extends FrameLayout {
    public int currentLayout = 1;

    public MagicalTransitionLayout(Context context) {
        super(context);
    }

    public MagicalTransitionLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentLayout(int layout) {
        currentLayout = layout;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == layout - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setVisibility(indexOfChild(child) == currentLayout - 1 ? View.VISIBLE : View.GONE);
    }
}
