package presets;

import android.view.View;

import ui.bindings.TimePickerDialog;

/**
 * Time preset button of the time picker dialog: moves the shown time 60 minutes forward.
 */
public final class ThirdTimePresetListener implements View.OnClickListener {
    public final TimePickerDialog dialog;

    public ThirdTimePresetListener(TimePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.time.addMinutes(60);
        dialog.applyTime();
    }
}
