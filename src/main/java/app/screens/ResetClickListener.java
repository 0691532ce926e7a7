/*
 * Clears the ConnectionOptionsView's request time by passing null with this listener's text view
 * and view.
 */
package app.screens;

import android.view.View;
import android.widget.TextView;

/**
 * Resets the owner's value.
 */
public final class ResetClickListener implements View.OnClickListener {
    public final TextView textView;
    public final View view;
    public final ConnectionOptionsView owner;
    @Override
    public final void onClick(View v) {
        // After this reset, DateTimeClickListener opens its dialog from new DateAndTime(null, 1)
        // instead of a stored value.
        this.owner.setRequestTime(null, this.textView, this.view);
    }

    public ResetClickListener(TextView textView, View view, ConnectionOptionsView owner, app.data.DateAndTime requestTime) {
        this.textView = textView;
        this.view = view;
        this.owner = owner;
    }
}
