/*
 * Chains two platform dialogs. A date dialog opens at the given date, and confirming it opens a
 * time dialog at the given time. The callback gets a new DateAndTime only after both dialogs are
 * confirmed, and cancelling either one calls nothing.
 */
package ui.bindings;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.DateAndTime;

import java.util.Calendar;

/**
 * Lets the user pick a date and then a time, starting from the given date-time; the result goes
 * to the callback.
 */
public class DateTimePicker {

    public interface Callback {
        void onDateTimeSet(DateAndTime dateTime);
    }

    @NonNull
    public final Context context;
    @NonNull
    public final Callback callback;
    @NonNull
    public final DateAndTime dateTime;
    @Nullable
    public final Object options;

    public DateTimePicker(@NonNull Context context, @NonNull Callback callback, @NonNull DateAndTime dateTime, @Nullable Object options) {
        this.context = context;
        this.callback = callback;
        this.dateTime = new DateAndTime(dateTime);
        this.options = options;
    }

    public void show() {
        // Both dialogs share one calendar, so the date set in the first dialog carries into the
        // time step, and fields that are never set, such as seconds, keep their starting values.
        final Calendar calendar = dateTime.toCalendar();
        // The date dialog and Calendar both count months from zero, so the month passes straight
        // through: March is 2 in both.
        new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            calendar.set(year, month, dayOfMonth);
            new TimePickerDialog(context, (timeView, hourOfDay, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                calendar.set(Calendar.MINUTE, minute);
                callback.onDateTimeSet(new DateAndTime(calendar.getTimeInMillis()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(context)).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
