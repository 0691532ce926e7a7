/*
 * Builds a multi-choice dialog of the seven weekdays, Monday first, with each box checked as the
 * subscribe view model reports. Each tick is written straight back to the model as it changes, and
 * OK only closes the dialog.
 */
package app.wellalin.request;

import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.push.subscriptions.PushSubscribeScreen;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import pushmodel.PushSubscribeViewModel;

/**
 * Opens the choice of repeat days of the subscribe screen.
 */
public final class RepeatClickListener implements View.OnClickListener {
    /**
     * Sets the shown order from Monday to Sunday. A row's index is also the weekday index the view
     * model uses, so index 0 is Monday.
     */
    private static final int[] DAYS = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};

    public final PushSubscribeScreen screen;

    public RepeatClickListener(PushSubscribeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final PushSubscribeViewModel viewModel = screen.viewModel;
        String[] names = DateFormatSymbols.getInstance().getWeekdays();
        CharSequence[] items = new CharSequence[DAYS.length];
        boolean[] checked = new boolean[DAYS.length];
        for (int i = 0; i < DAYS.length; i++) {
            // getWeekdays is indexed by the Calendar constants and its entry 0 is empty, so DAYS
            // maps each row to its name; for example, row 0 reads names[Calendar.MONDAY].
            items[i] = names[DAYS[i]];
            checked[i] = viewModel.isWeekdaySelected(i);
        }
        new AlertDialog.Builder(screen.requireContext())
                .setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // which is the row index, the same index that isWeekdaySelected reads.
                        viewModel.setWeekday(which, isChecked);
                    }
                })
                .setPositiveButton(de.talnolor.android.R.string.haf_ok, null)
                .show();
    }
}
