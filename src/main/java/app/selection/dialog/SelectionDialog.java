package app.selection.dialog;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.data.DateAndTime;
import app.selection.SelectionCallback;

import dialog.DateTimeDialog;

/**
 * The date and time dialog for a value of an options screen; its extra view is the choice
 * between departure and arrival.
 */
public class SelectionDialog extends DateTimeDialog {
    public final View extraView;

    public SelectionDialog(@NonNull Context context, @NonNull SelectionCallback callback, @NonNull DateAndTime dateTime, boolean departure) {
        super(context, callback, dateTime, departure);
        extraView = modeView;
    }

    /**
     * Shows the time only, the date only, or with both false both.
     */
    public void configure(boolean timeOnly, boolean dateOnly) {
        setShowDateTime(!timeOnly, !dateOnly);
    }
}
