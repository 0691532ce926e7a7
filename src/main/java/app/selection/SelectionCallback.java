package app.selection;

import app.data.DateAndTime;

import datepicker.DateSelectionListener;

/**
 * Receives the date and time chosen in a {@link app.selection.dialog.SelectionDialog} and whether
 * it is a departure time.
 */
public interface SelectionCallback extends DateSelectionListener {

    void onSelected(DateAndTime dateTime, boolean departure);

    @Override
    default void onDateSelected(DateAndTime dateTime, boolean departure) {
        onSelected(dateTime, departure);
    }
}
