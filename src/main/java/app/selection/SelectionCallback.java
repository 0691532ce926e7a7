package app.selection;

import app.data.Connection2;

import datepicker.DateSelectionListener;

/**
 * Receives the date and time chosen in a {@link app.selection.dialog.SelectionDialog} and whether
 * it is a departure time.
 */
public interface SelectionCallback extends DateSelectionListener {

    void onSelected(Connection2 dateTime, boolean departure);

    @Override
    default void onDateSelected(Connection2 dateTime, boolean departure) {
        onSelected(dateTime, departure);
    }
}
