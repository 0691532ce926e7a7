package presets;

import screen.FirstTimePresetListener;
import ui.bindings.TimePickerDialog;

/**
 * Time preset button of the time picker dialog: moves the shown time 30 minutes forward.
 */
public final class SecondTimePresetListener extends FirstTimePresetListener {

    public SecondTimePresetListener(TimePickerDialog dialog) {
        super(dialog, 30);
    }
}
