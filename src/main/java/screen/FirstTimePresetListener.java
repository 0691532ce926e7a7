package screen;

import android.view.View;

import ui.bindings.TimePickerDialog;

/**
 * Time preset button of the time picker dialog: moves the shown time 15 minutes forward (the
 * other preset buttons move it by their own number of minutes).
 */
public class FirstTimePresetListener implements View.OnClickListener {
    public final TimePickerDialog dialog;
    public final int minutes;

    public FirstTimePresetListener(TimePickerDialog dialog) {
        this(dialog, 15);
    }

    protected FirstTimePresetListener(TimePickerDialog dialog, int minutes) {
        this.dialog = dialog;
        this.minutes = minutes;
    }

    @Override
    public void onClick(View view) {
        dialog.time.addMinutes(minutes);
        dialog.applyTime();
    }
}
