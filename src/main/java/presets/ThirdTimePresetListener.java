package presets;

import screen.FirstTimePresetListener;
import ui.bindings.TimePickerDialog;

/**
 * Time preset button of the time picker dialog: moves the shown time 60 minutes forward.
 */
public final class ThirdTimePresetListener extends FirstTimePresetListener {

    public ThirdTimePresetListener(TimePickerDialog dialog) {
        super(dialog, 60);
    }
}
