/*
 * Builds an hour picker and a minute picker in the constructor from the starting minutes, the
 * maximum and the step. show puts them side by side in an alert dialog, whose OK is handled by
 * DialogClickListener with this picker; DurationSelectedListener is the interface for receiving
 * the picked minutes.
 */
package app.screens;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.planner.actions.DialogClickListener;

/**
 * Dialog to pick a duration: hours and minutes, the minutes in steps of minuteStep, at most
 * maxMinutes in total.
 */
public class DurationPicker {

    /**
     * Receives the picked duration in minutes.
     */
    public interface DurationSelectedListener {
        void onDurationSelected(int minutes);
    }

    public final Context context;
    public final int maxMinutes;
    public final int minuteStep;
    public final NumberPicker hourPicker;
    public final NumberPicker minutePicker;
    @Nullable
    public DurationSelectedListener listener;

    public DurationPicker(@NonNull Context context, int minutes, int maxMinutes, int minuteStep, @Nullable DurationSelectedListener listener) {
        this.context = context;
        this.maxMinutes = maxMinutes;
        // A step of at least 1 keeps the divisions below from dividing by zero.
        this.minuteStep = Math.max(1, minuteStep);
        this.listener = listener;
        hourPicker = new NumberPicker(context);
        hourPicker.setMinValue(0);
        // Hours run from 0 to maxMinutes / 60; with maxMinutes 150 that is 0 to 2.
        hourPicker.setMaxValue(Math.max(0, maxMinutes / 60));
        // The starting minutes are clamped to 0..maxMinutes before taking whole hours; with 130
        // and a maximum of 150 this is 2.
        hourPicker.setValue(Math.max(0, Math.min(minutes, maxMinutes)) / 60);
        minutePicker = new NumberPicker(context);
        // One label per step within an hour: step 15 gives 4 labels (0, 15, 30, 45); step 25 gives
        // 2 (0, 25).
        int steps = 60 / this.minuteStep;
        String[] labels = new String[steps];
        for (int i = 0; i < steps; i++) {
            labels[i] = String.valueOf(i * this.minuteStep);
        }
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(steps - 1);
        // The picker's value is the step index, and the labels show the minutes for each index.
        minutePicker.setDisplayedValues(labels);
        // The leftover minutes round down to a step and are capped at the last index: 130 with
        // step 15 gives 10 / 15 = 0, shown as "0"; 50 gives 3, shown as "45".
        minutePicker.setValue(Math.min(steps - 1, (Math.max(0, minutes) % 60) / this.minuteStep));
    }

    public void show(@Nullable CharSequence title) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Hours sit left of minutes.
        layout.addView(hourPicker);
        layout.addView(minutePicker);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogClickListener(this))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
