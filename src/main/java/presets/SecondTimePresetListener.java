package presets;

import android.view.View;

import ui.bindings.TimePickerDialog;

/**
 * Time preset button of the time picker dialog: moves the shown time 30 minutes forward.
 */
public final class SecondTimePresetListener implements View.OnClickListener {
    public final TimePickerDialog dialog;

    public SecondTimePresetListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.time.addMinutes(30);
        dialog.applyTime();
    }
}
