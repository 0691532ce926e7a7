package screen;

import android.view.View;

import ui.bindings.TimePickerDialog;

/**
 * Time preset button of the time picker dialog: moves the shown time 15 minutes forward.
 */
public final class FirstTimePresetListener implements View.OnClickListener {
    public final TimePickerDialog dialog;

    public FirstTimePresetListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.time.addMinutes(15);
        dialog.applyTime();
    }
}
