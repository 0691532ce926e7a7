package de.rendavia.mticket.fields;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.rendavia.mticket.layoutfields.LayoutFieldView;
import de.tickeos.mobile.android.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * A date typed as day, month and year (a date field with "mode" "input", e.g. a birth date) in a
 * dialog of three entries. The day and month entries pad a digit that can only start a single
 * digit value, the year entry completes two digits to a year not after this one, and each moves
 * on when complete; delete in the empty month goes back to the day; the keyboard's Done confirms.
 * The day entry is cleared when it gets the focus and padded when it loses it (the primary entry),
 * the month entry is cleared when it gets the focus (the secondary one). The value is sent as
 * "yyyy-MM-dd"; a date that does not exist shows the field's error.
 */
public class DateFieldController extends BaseDialogField {

    private View contentView;
    private EditText dayField;
    private EditText monthField;
    private EditText yearField;

    public DateFieldController(LayoutFieldView layoutFieldView) {
        super(layoutFieldView);
    }

    @Override
    public AlertDialog.Builder buildDialog(AlertDialog.Builder builder) {
        builder.setView(getContentView());
        builder.setPositiveButton(R.string.dialog_set, this);
        builder.setNegativeButton(R.string.dialog_cancel, new DialogCloseListener(this));
        return builder;
    }

    private View getContentView() {
        if (contentView == null) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            dayField = addEntry(row, R.string.date_input_day, 2);
            monthField = addEntry(row, R.string.date_input_month, 2);
            yearField = addEntry(row, R.string.date_input_year, 4);
            dayField.addTextChangedListener(new DayTextWatcher(this));
            dayField.setOnFocusChangeListener(new ZeroPadFocusListener(this));
            monthField.addTextChangedListener(new MonthTextWatcher(this));
            monthField.setOnFocusChangeListener(new ClearOnFocusListener(this));
            monthField.setOnKeyListener(new BackspaceKeyListener(this));
            yearField.addTextChangedListener(new YearTextWatcher(this));
            yearField.setImeOptions(EditorInfo.IME_ACTION_DONE);
            yearField.setOnEditorActionListener(new EditorDoneActionListener(this));
            contentView = row;
        }
        return contentView;
    }

    private EditText addEntry(LinearLayout row, int hint, int maxLength) {
        EditText entry = new EditText(getContext());
        entry.setHint(hint);
        entry.setInputType(InputType.TYPE_CLASS_NUMBER);
        // one more than the entry keeps, which its watcher drops again
        entry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength + 1)});
        row.addView(entry, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, maxLength));
        return entry;
    }

    public EditText getDayField() {
        return dayField;
    }

    public EditText getMonthField() {
        return monthField;
    }

    public EditText getYearField() {
        return yearField;
    }

    /**
     * The dialog's window, with its buttons.
     */
    public View getDialogView() {
        return getBaseDialog().getWindow().getDecorView();
    }

    /**
     * A complete entry hands the focus on: day to month to year.
     */
    public void moveFocus(EditText from) {
        if (from == dayField) {
            monthField.requestFocus();
        } else if (from == monthField) {
            yearField.requestFocus();
        }
    }

    /**
     * The number the digits give, the fallback for none.
     */
    public int parseDigits(CharSequence digits, int fallback) {
        try {
            return Integer.parseInt(digits.toString());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int parseFieldValue(DateFieldController field, CharSequence digits, int fallback) {
        return field.parseDigits(digits, fallback);
    }

    public static EditText getPrimaryEditText(DateFieldController field) {
        return field.dayField;
    }

    public static EditText getSecondaryEditText(DateFieldController field) {
        return field.monthField;
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        submit();
    }

    /**
     * A stored date ("yyyy-MM-dd", maybe with a time) as it is typed: "dd.MM.yyyy"; any other
     * text as it is.
     */
    public String formatDisplay(String value) {
        if (value.length() < 10 || value.charAt(4) != '-' || value.charAt(7) != '-') {
            return value;
        }
        return value.substring(8, 10) + "." + value.substring(5, 7) + "." + value.substring(0, 4);
    }

    /**
     * Takes the typed date as the field's value; a date that does not exist shows the error.
     */
    public void submit() {
        int day = parseDigits(dayField.getText(), 0);
        int month = parseDigits(monthField.getText(), 0);
        int year = parseDigits(yearField.getText(), 0);
        Calendar calendar = new GregorianCalendar();
        calendar.setLenient(false);
        calendar.clear();
        calendar.set(year, month - 1, day);
        try {
            calendar.getTime();
        } catch (IllegalArgumentException e) {
            year = 0;
        }
        if (yearField.length() != 4 || year == 0) {
            showError(getContext().getString(R.string.validator_date_input));
            return;
        }
        hideError();
        updateValue(String.format(Locale.ROOT, "%04d-%02d-%02d", year, month, day), true);
    }
}
