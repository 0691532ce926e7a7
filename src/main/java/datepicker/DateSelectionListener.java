package datepicker;

import app.data.DateAndTime;

/**
 * Receives the date and time a user picked, and whether it is meant as departure (true) or
 * arrival (false).
 */
public interface DateSelectionListener {

    void onDateSelected(DateAndTime dateTime, boolean departure);
}
