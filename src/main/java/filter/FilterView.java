/*
 * A TextView chip that sets its own click listener at construction. The action receiver is held in
 * the nullable listener field.
 */
package filter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.emergencycontact.ActionClickListener;

/**
 * A filter chip with one action, told to the listener on click.
 */
public class FilterView extends TextView {

    public interface Listener {
        void onActionClicked();
    }

    /**
     * May stay null; nothing in this class sets it.
     */
    @Nullable
    public Listener listener;

    public FilterView(Context context) {
        // Delegates with null attributes, so code-built chips get the same click listener.
        this(context, null);
    }

    public FilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new ActionClickListener(this));
    }
}
