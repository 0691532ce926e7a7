/*
 * Builds the dialog's views in code on each show(): the departure/arrival radio group made in the
 * constructor, a date picker, a time picker and, if set, a row of suggested times. The pickers
 * start from the stored date and time; OK writes both pickers back into that object and passes it,
 * with the checked radio button, to the listener, while cancel only closes. setShowDateTime and
 * setSuggestions take effect only when called before show().
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwner;

import java.util.Calendar;

import app.data.DateAndTime;
import datepicker.DateSelectionListener;
import de.talnolor.app.MainConfig;
import de.talnolor.common.R;
import de.talnolor.utils.ConcurrencyUtils;
import kotlin.Unit;
import ui.datetime.DateTimeSuggestions;

/**
 * Lets the user pick the date and time of a request and whether it is a departure or arrival
 * time. OK hands the choice to the listener.
 */
public class DateTimeDialog {
    public final Context context;
    public final DateSelectionListener listener;
    public final DateAndTime dateTime;
    public boolean departure;
    public boolean showDate = true;
    public boolean showTime = true;
    /** The choice between departure and arrival time. */
    public final RadioGroup modeView;
    public final RadioButton departureButton;
    /** Times to choose from, shown above the pickers while the owner is started; none without. */
    @Nullable
    public DateTimeSuggestions suggestions;
    public LifecycleOwner owner;

    public DateTimeDialog(@NonNull Context context, @NonNull DateSelectionListener listener, @NonNull DateAndTime dateTime, boolean departure) {
        this.context = context;
        this.listener = listener;
        // The dialog works on a DateAndTime built from the given one, and this instance is what
        // the listener receives on OK.
        this.dateTime = new DateAndTime(dateTime);
        this.departure = departure;
        modeView = new RadioGroup(context);
        modeView.setOrientation(RadioGroup.HORIZONTAL);
        departureButton = new RadioButton(context);
        departureButton.setText(R.string.haf_departure_short);
        // Generated ids let the OK handler tell the two buttons apart by the checked id.
        departureButton.setId(View.generateViewId());
        RadioButton arrivalButton = new RadioButton(context);
        arrivalButton.setText(R.string.haf_arrival_short);
        arrivalButton.setId(View.generateViewId());
        modeView.addView(departureButton);
        modeView.addView(arrivalButton);
        // The initial choice comes from departure; after that the radio group, not the field,
        // decides what OK reports.
        modeView.check(departure ? departureButton.getId() : arrivalButton.getId());
    }

    public void setShowDateTime(boolean showDate, boolean showTime) {
        this.showDate = showDate;
        this.showTime = showTime;
    }

    public void setSuggestions(@Nullable DateTimeSuggestions suggestions, @NonNull LifecycleOwner owner) {
        this.suggestions = suggestions;
        this.owner = owner;
    }

    public void show() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        layout.addView(modeView);

        DatePicker datePicker = new DatePicker(context);
        datePicker.updateDate(dateTime.get(Calendar.YEAR), dateTime.get(Calendar.MONTH), dateTime.get(Calendar.DAY_OF_MONTH));
        // A hidden picker still holds the stored date, so OK writes the unchanged value back into
        // it.
        datePicker.setVisibility(showDate ? View.VISIBLE : View.GONE);
        layout.addView(datePicker);

        TimePicker timePicker = new TimePicker(context);
        timePicker.setIs24HourView(MainConfig.instance.is24HourClock());
        timePicker.setHour(dateTime.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(dateTime.get(Calendar.MINUTE));
        timePicker.setVisibility(showTime ? View.VISIBLE : View.GONE);
        layout.addView(timePicker);

        if (suggestions != null) {
            // Each suggestion is a time "HH:mm"; choosing it sets the time picker to it.
            ViewGroup suggestionView = (ViewGroup) suggestions.createView(context);
            // Index 1 places the suggestions between the radio group and the date picker.
            layout.addView(suggestionView, 1);
            suggestions.loadSuggestions(context, ConcurrencyUtils.BACKGROUND, owner, times -> {
                for (String time : times) {
                    Button button = new Button(context);
                    button.setText(time);
                    button.setOnClickListener(v -> {
                        // Example: "08:45" gives hour 8 from characters 0 and 1 and minute 45 from
                        // characters 3 and 4.
                        timePicker.setHour(Integer.parseInt(time.substring(0, 2)));
                        timePicker.setMinute(Integer.parseInt(time.substring(3, 5)));
                    });
                    suggestionView.addView(button);
                }
                // The callback is a Kotlin function returning Unit, so it must return
                // Unit.INSTANCE.
                return Unit.INSTANCE;
            });
        }

        new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // The fields are set one by one on the same object; the date fields are
                    // written even when only the time picker was shown.
                    dateTime.set(Calendar.YEAR, datePicker.getYear());
                    dateTime.set(Calendar.MONTH, datePicker.getMonth());
                    dateTime.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    dateTime.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
                    dateTime.set(Calendar.MINUTE, timePicker.getMinute());
                    listener.onDateSelected(dateTime, modeView.getCheckedRadioButtonId() == departureButton.getId());
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
