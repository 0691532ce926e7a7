package de.talnolor.ui.planner.matrix;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * The connections of an overview as a matrix of departures; while the search runs it takes no
 * input.
 */
public class MatrixView extends LinearLayout {

    /**
     * Told when a connection of the matrix is tapped.
     */
    public interface ClickCallback {
    }

    /**
     * Told when the selected connection of the matrix changes.
     */
    public interface SelectionCallback {
    }

    public MatrixView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoading(boolean loading) {
        setEnabled(!loading);
    }
}
