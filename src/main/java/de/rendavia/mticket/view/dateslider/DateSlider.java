/*
 * Holds a date field's slider configuration and selection, and hands the picking to one
 * DateSliderMode chosen from the config's "mode". Each mode is constructed with this object, whose
 * getters expose the range, weekday, filter, semester and date-group settings. buildDialog
 * prepares the mode with the current selection and puts its view in a dialog, and setResult stores
 * the confirmed date and tells the listener. The minimum and maximum start 120 years before and 2
 * years after construction and can be replaced with setMinDate and setMaxDate.
 */
package de.rendavia.mticket.view.dateslider;

import android.app.Dialog;
import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.fields.ViewType;
import de.rendavia.mticket.model.DateGroup;
import de.rendavia.mticket.model.Semester;
import de.rendavia.mticket.view.dateslider.mode.DateSliderMode;
import de.rendavia.mticket.view.dateslider.mode.ImmediateMode;
import de.rendavia.mticket.view.dateslider.mode.MinuteIntervalMode;
import de.rendavia.mticket.view.dateslider.mode.MonthDayMode;
import de.rendavia.mticket.view.dateslider.mode.MonthYearMode;
import de.rendavia.mticket.view.dateslider.mode.QuarterHourMode;
import de.rendavia.mticket.view.dateslider.mode.SemesterMode;
import de.rendavia.mticket.view.dateslider.mode.WeekMode;
import de.rendavia.mticket.view.dateslider.mode.WeekdayMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picks a date of a date field in a dialog. The field's content configures it: the "mode" (day,
 * week, month, month_year, minute, quarter_hour, immediate, semester), "disabled_weekdays"
 * (Calendar day numbers), "range_before"/"range_after" (days), a month "filter"
 * ({"type": "inclusive"|"exclusive", "months": [1..12]}), "semesters" and "date_groups". Dates
 * outside the minimum and maximum are not offered.
 */
public class DateSlider {

    /**
     * Told the date the user confirmed.
     */
    public interface OnDateSelectedListener {
        /**
         * Receives the confirmed calendar itself, while the slider keeps its own copy.
         */
        void onDateSelected(DateSlider dateSlider, Calendar date);
    }

    /**
     * A field whose date slider may change while it is shown.
     */
    public interface OnSliderChangedListener {
    }

    private final ViewType field;
    private final JsonObject config;
    private final OnDateSelectedListener listener;
    private final DateSliderMode mode;
    /**
     * Captured at construction; buildDialog falls back to it while nothing is selected.
     */
    private final Calendar initialCalendar = Calendar.getInstance();
    private Calendar minCalendar;
    private Calendar maxCalendar;
    /**
     * Stays null until a date is set or confirmed.
     */
    private Calendar selection;

    public DateSlider(ViewType field, OnDateSelectedListener listener) {
        this.field = field;
        this.config = field.getField().getContent();
        this.listener = listener;
        minCalendar = Calendar.getInstance();
        minCalendar.add(Calendar.YEAR, -120);
        maxCalendar = Calendar.getInstance();
        maxCalendar.add(Calendar.YEAR, 2);
        // A missing "mode" and any unrecognised name both lead to the weekday mode.
        this.mode = createMode(config.has("mode") ? config.get("mode").getAsString() : "day");
    }

    private DateSliderMode createMode(String name) {
        switch (name) {
            case "week":
                return new WeekMode(this);
            case "month":
                return new MonthDayMode(this);
            case "month_year":
                return new MonthYearMode(this);
            case "minute":
                return new MinuteIntervalMode(this);
            case "quarter_hour":
                return new QuarterHourMode(this);
            case "immediate":
                return new ImmediateMode(this);
            case "semester":
                return new SemesterMode(this);
            default:
                return new WeekdayMode(this);
        }
    }

    public ViewType getField() {
        return field;
    }

    public DateSliderMode getMode() {
        return mode;
    }

    /**
     * The dialog of the slider, starting at the selected date or else at today.
     */
    public Dialog buildDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // The mode gets its dialog and start date before initialize(), and the title and view are
        // read only after it.
        mode.setDialog(dialog);
        mode.setSelected(selection != null ? selection : initialCalendar);
        mode.initialize();
        dialog.setTitle(mode.formatTitle(mode.getCalendar()));
        dialog.setContentView(mode.getView(context));
        return dialog;
    }

    public void setCalendar(Calendar calendar) {
        // The stored selection is a copy, so later changes to the caller's calendar do not move
        // it; the mode is passed the caller's calendar.
        selection = (Calendar) calendar.clone();
        mode.setValue(calendar);
    }

    public Calendar getSelection() {
        return selection;
    }

    public void setSelection(Calendar calendar) {
        setCalendar(calendar);
    }

    public String formatDate(Context context, Date date) {
        return mode.formatDate(context, date);
    }

    public Calendar getInitialCalendar() {
        return initialCalendar;
    }

    public void setMinDate(Date date) {
        // A new calendar replaces the old one, so calendars handed out earlier by getMinCalendar
        // keep their value.
        minCalendar = Calendar.getInstance();
        minCalendar.setTime(date);
    }

    public void setMaxDate(Date date) {
        maxCalendar = Calendar.getInstance();
        maxCalendar.setTime(date);
    }

    public Date getMinDate() {
        return minCalendar.getTime();
    }

    public Date getMaxDate() {
        return maxCalendar.getTime();
    }

    public Calendar getMinCalendar() {
        return minCalendar;
    }

    public Calendar getMaxCalendar() {
        return maxCalendar;
    }

    /**
     * Negative before the minimum, positive after the maximum, 0 in range.
     */
    public int checkRange(Calendar calendar) {
        // Both bounds are inclusive: a calendar equal to the minimum or the maximum returns 0.
        if (calendar.before(minCalendar)) {
            return -1;
        }
        return calendar.after(maxCalendar) ? 1 : 0;
    }

    public boolean isWeekdayDisabled(int dayOfWeek) {
        JsonElement disabled = config.get("disabled_weekdays");
        if (disabled != null && disabled.isJsonArray()) {
            for (JsonElement day : disabled.getAsJsonArray()) {
                // The values are Calendar day numbers, so [1, 7] disables Sunday and Saturday.
                if (day.getAsInt() == dayOfWeek) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getRangeBefore() {
        // An absent key counts as 0 days, and the same holds for range_after.
        return config.has("range_before") ? config.get("range_before").getAsInt() : 0;
    }

    public int getRangeAfter() {
        return config.has("range_after") ? config.get("range_after").getAsInt() : 0;
    }

    private JsonObject getFilter() {
        JsonElement filter = config.get("filter");
        return filter != null && filter.isJsonObject() ? filter.getAsJsonObject() : null;
    }

    public boolean isFilterEnabled() {
        return getFilter() != null;
    }

    public boolean isExclusiveFilter() {
        // Any type string other than the two known ones makes both this and isInclusiveFilter
        // false.
        return isFilterEnabled() && "exclusive".equals(getFilter().get("type").getAsString());
    }

    public boolean isInclusiveFilter() {
        return isFilterEnabled() && "inclusive".equals(getFilter().get("type").getAsString());
    }

    /**
     * True when the month of the calendar (1 to 12) is one of the filter's months.
     */
    public boolean matchesFilter(Calendar calendar) {
        // Expects a filter to be configured. The filter's months run from 1 to 12 while
        // Calendar.MONTH is 0-based, hence the + 1: a March date has MONTH 2 and matches 3.
        JsonArray months = getFilter().getAsJsonArray("months");
        for (JsonElement month : months) {
            if (month.getAsInt() == calendar.get(Calendar.MONTH) + 1) {
                return true;
            }
        }
        return false;
    }

    public List<Semester> getSemesters() {
        return readList("semesters", new TypeToken<ArrayList<Semester>>() { }.getType());
    }

    public List<DateGroup> getDateGroups() {
        return readList("date_groups", new TypeToken<ArrayList<DateGroup>>() { }.getType());
    }

    private <T> List<T> readList(String key, java.lang.reflect.Type type) {
        JsonElement list = config.get(key);
        // A missing or non-array entry gives an empty list instead of null.
        if (list == null || !list.isJsonArray()) {
            return new ArrayList<>();
        }
        // Gson builds the elements from the given type token, so Semester and DateGroup objects
        // come out typed.
        return GsonProvider.getGson().fromJson(list, type);
    }

    /**
     * The user confirmed the date; null when nothing could be picked.
     */
    public void setResult(Calendar calendar) {
        // A null calendar is ignored: the selection stays as it was and the listener is not told.
        if (calendar != null) {
            selection = (Calendar) calendar.clone();
            listener.onDateSelected(this, calendar);
        }
    }

    public void cancel() {
    }
}
