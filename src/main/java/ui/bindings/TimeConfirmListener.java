package ui.bindings;

import android.content.DialogInterface;

/**
 * OK button of the time picker dialog: takes the picked hour and minute into the dialog's time
 * and hands it to the dialog's callback.
 */
public final class TimeConfirmListener implements DialogInterface.OnClickListener {
    public final TimePickerDialog dialog;

    public TimeConfirmListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.time.set(java.util.Calendar.HOUR_OF_DAY, dialog.timePicker.getHour());
        dialog.time.set(java.util.Calendar.MINUTE, dialog.timePicker.getMinute());
        if (dialog.callback != null) {
            dialog.callback.onDateSelected(dialog.time, true);
        }
    }
}
