/*
 * Shows an AlertDialog around a TimePicker seeded from the dialog's own DateAndTime. show inflates
 * the layout, assigns timePicker, sets 12- or 24-hour mode from MainConfig and then calls
 * applyTime, which needs timePicker to be set. The three preset buttons and their container depend
 * on the PUSH_INTERVAL_SHOW_TIME_PRESETS config flag. Confirming is handled by
 * TimeConfirmListener, which receives this dialog instance.
 */
package ui.bindings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;

import app.data.DateAndTime;
import datepicker.DateSelectionListener;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.utils.ViewUtils;
import presets.SecondTimePresetListener;
import presets.ThirdTimePresetListener;
import screen.FirstTimePresetListener;

/**
 * A dialog which allows a user to select a time.
 */
public class TimePickerDialog {

    public final Context context;
    public TimePicker timePicker;
    public DateAndTime time;
    public final boolean showPresets;

    public DateSelectionListener callback;

    public TimePickerDialog(Context context, DateSelectionListener callback, DateAndTime time, boolean showPresets) {
        this.context = context;
        this.callback = callback;
        // Holds its own DateAndTime built from the given one, rather than the caller's reference,
        // so picker changes work on that instance.
        this.time = new DateAndTime(time);
        this.showPresets = showPresets;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.haf_timepicker_dialog, null);

        timePicker = view.findViewById(R.id.picker_time);

        // Only the display mode changes; the values set later are always on the 0–23 hour scale.
        timePicker.setIs24HourView(MainConfig.instance.is24HourClock());
        // Runs only after timePicker is assigned above, as applyTime requires.
        applyTime();

        boolean showTimePresets = MainConfig.instance.getBoolean("PUSH_INTERVAL_SHOW_TIME_PRESETS", false);
        // The same flag drives both the container's visibility and whether listeners are attached,
        // so hidden buttons get no listeners.
        ViewUtils.setVisible(view.findViewById(R.id.picker_time_presets), showTimePresets);
        if(showTimePresets){
            view.findViewById(R.id.button_datetime_forward_1).setOnClickListener(new FirstTimePresetListener(this));
            view.findViewById(R.id.button_datetime_forward_2).setOnClickListener(new SecondTimePresetListener(this));
            view.findViewById(R.id.button_datetime_forward_3).setOnClickListener(new ThirdTimePresetListener(this));
        }

        // The negative button has no listener, so cancelling just closes the dialog without
        // calling the confirm listener.
        builder.setView(view).setPositiveButton(R.string.haf_ok, new TimeConfirmListener(this))
                .setNegativeButton(R.string.haf_cancel, null)
                .create().show();
    }

    /**
     * Pushes the stored time into the picker; needs show to have assigned timePicker first.
     */
    public final void applyTime() {
        this.timePicker.setMinute(this.time.get(Calendar.MINUTE));
        // HOUR_OF_DAY gives 0–23; for example, 14:05 sets hour 14 and minute 5, which a 12-hour
        // picker shows as 2:05 PM.
        this.timePicker.setHour(this.time.get(Calendar.HOUR_OF_DAY));
    }
}
