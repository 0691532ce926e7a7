/*
 * Handles a dialog button or item click according to the payload its constructor stored. Kind 0
 * runs the DialogOption at the clicked position of a list, and kind 1 dismisses the dialog and
 * refreshes a details screen. Kind 2 reports a duration read from a picker, and kind 3 dismisses
 * the dialog and then runs a Runnable.
 */
package app.planner.actions;

import android.content.DialogInterface;

import app.connection.details.ConnectionDetailsScreen;
import app.screens.DurationPicker;

import java.util.List;
import java.util.Objects;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object payload;

    public DialogClickListener(Runnable runnable) {
        this.kind = 3;
        this.payload = runnable;
    }

    public DialogClickListener(List list) {
        this.kind = 0;
        this.payload = list;
    }

    public DialogClickListener(DurationPicker durationPicker) {
        this.kind = 2;
        this.payload = durationPicker;
    }

    public DialogClickListener(ConnectionDetailsScreen connectionDetailsScreen) {
        this.kind = 1;
        this.payload = connectionDetailsScreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                // The click index is used directly as the list position; a null entry does
                // nothing.
                ConnectionDetailsScreen.DialogOption dialogOption = (ConnectionDetailsScreen.DialogOption) ((List) this.payload).get(i);
                if (dialogOption != null) {
                    dialogOption.action.run();
                    return;
                }
                return;
            case 1:
                ConnectionDetailsScreen connectionDetailsScreen = (ConnectionDetailsScreen) this.payload;
                Objects.requireNonNull(connectionDetailsScreen);
                dialogInterface.dismiss();
                connectionDetailsScreen.refresh();
                return;
            case 2:
                DurationPicker durationPicker = (DurationPicker) this.payload;
                // Focus is cleared on both pickers before their values are read, so the values are
                // taken after any editing in them ends.
                durationPicker.hourPicker.clearFocus();
                durationPicker.minutePicker.clearFocus();
                int maxMinutes = durationPicker.maxMinutes;
                int hours = durationPicker.hourPicker.getValue();
                int steps = durationPicker.minutePicker.getValue();
                DurationPicker.DurationSelectedListener durationSelectedListener = durationPicker.listener;
                if (durationSelectedListener != null) {
                    // Minutes are hours times 60 plus step times index, capped at maxMinutes, e.g.
                    // 1 hour, step 15 and index 2 give 90, or 60 if the cap is 60. With no
                    // listener, nothing is reported.
                    durationSelectedListener.onDurationSelected(Math.min(maxMinutes, (hours * 60) + (durationPicker.minuteStep * steps)));
                    return;
                }
                return;
            default:
                Runnable runnable = (Runnable) this.payload;
                // The dialog closes before the runnable runs, so the runnable can open new UI
                // without the dialog on top.
                dialogInterface.dismiss();
                runnable.run();
                return;
        }
    }
}
