package datepicker;

import app.data.Connection2;

/**
 * Receives the date and time a user picked, and whether it is meant as departure (true) or
 * arrival (false).
 */
public interface DateSelectionListener {

    void onDateSelected(Connection2 dateTime, boolean departure);
}
