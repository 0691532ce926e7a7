/*
 * Drives the "When" button: it keeps the chosen date in a DateTimeProxy and the arrival or
 * departure choice in a DepartureMode. It redraws the button text and accessibility description
 * whenever either changes. A click opens a DateTimeDialog whose DateTimeChangeListener writes the
 * picked values back and notifies the request filter. The constructor copies settings from a
 * Builder, rejects a missing proxy and schedules the first redraw.
 */
package ui.datetime;

import app.controller.RequestController;
import app.search.SearchController;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;

import androidx.annotation.NonNull;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.common.R;
import de.talnolor.data.request.Filter;
import de.talnolor.ui.view.DateTimeButton;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.StringUtils;

import app.data.DateAndTime;

import settings.AppSettings;

import dialog.DateTimeDialog;

import datetimehost.DateTimeHost;
import datetimehost.DateTimeProxy;

import departuremode.DepartureModeHost;
import departuremode.DepartureMode;

import screen.BackDispatcher;

/**
 * User interface helper class for "When" input
 */
public class DateTimePresenter extends RequestController implements DateTimeHost, DepartureModeHost, SearchController {

    @NonNull
    public Context context;
    /**
     * Supplies the root view in which the button is looked up on each redraw; it is used without a
     * null check, so the builder must set it.
     */
    public BackDispatcher fragment;

    @NonNull
    public ViewSwitcher viewSwitcher;

    /**
     * Cached from the last redraw that found a view; it stays null until then, so setEnabled has
     * no effect before that.
     */
    public DateTimeButton dateTimeButton;

    /**
     * Holds the selected date; a null date is shown with the "now" text.
     */
    public DateTimeProxy proxy;

    public boolean showDate = true;
    /**
     * Not copied from the builder, so it stays true unless assigned directly.
     */
    public boolean showTime = true;

    /**
     * Optional; when it is set, DateTimeChangeListener notifies it after a date is picked.
     */
    public final Filter requestFilter;

    /**
     * Dereferenced without a null check in the display and click code, so the builder must supply
     * it.
     */
    public DepartureMode departureMode;

    public boolean useShortFormat;

    /**
     * When non-null, the dialog also receives these suggestions together with fragment.
     */
    public DateTimeSuggestions suggestions;

    public DateTimePresenter(Builder builder) {
        proxy = builder.proxy;
        if (proxy == null) {
            throw new IllegalArgumentException("no null proxy allowed");
        }
        viewSwitcher = builder.viewSwitcher;
        context = builder.context;
        fragment = builder.fragment;
        departureMode = builder.departureMode;
        useShortFormat = builder.useShortFormat;
        showDate = builder.showDate;
        requestFilter = builder.requestFilter;
        suggestions = builder.suggestions;
        updateDisplay();
    }

    @Override
    public void setDeparture(boolean departure) {
        // Only an actual change triggers a redraw.
        if (departureMode.isDeparture() != departure) {
            departureMode.setDeparture(departure);
            updateDisplay();
        }
    }

    @Override
    public boolean isDeparture() {
        return departureMode.isDeparture();
    }

    @Override
    public void updateDisplay() {
        // The redraw is posted to the UI thread, so it may run after this call returns and reads
        // the proxy and mode values as they are at that moment.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Looking the button up again on each pass picks up a recreated view; if the view
                // is gone, the previously cached button is kept.
                if (fragment.getView() != null) {
                    dateTimeButton = fragment.getView().findViewById(R.id.button_datetime);
                }

                if (dateTimeButton != null) {

                    // A fresh click listener is installed on every redraw.
                    dateTimeButton.setOnClickListener(new DateTimeClickListener());
                }

                if (dateTimeButton != null) {
                    String arrOrDep = departureMode.isDeparture() ? context.getString(R.string.haf_departure_short) : context.getString(R.string.haf_arrival_short);
                    String display;
                    String descriptionDate;
                    DateAndTime dateTime = proxy.getDateTime();
                    // A null date is rendered with the "now" format instead of a date and time.
                    if (dateTime != null) {
                        String dateNice = StringUtils.getNiceDate(context, dateTime, false, true, useShortFormat ? StringUtils.DateFormatType.SHORT : StringUtils.DateFormatType.NORMAL);
                        String timeNice = StringUtils.getNiceTime(context, dateTime);
                        display = context.getString(R.string.haf_datetime_arrdep_format, arrOrDep, dateNice, timeNice);
                        // The spoken description uses the DESCRIPTION date format with date and
                        // time prefixes, separate from the visible short or normal text.
                        descriptionDate = context.getString(de.talnolor.android.R.string.haf_descr_date_prefix) + " " + StringUtils.getNiceDate(context, dateTime, false, true, StringUtils.DateFormatType.DESCRIPTION) + " " + context.getString(R.string.haf_descr_time_prefix) + " " + timeNice;
                    } else {
                        display = context.getString(R.string.haf_now_arrdep_format, arrOrDep, context.getString(R.string.haf_date_now));
                        descriptionDate = context.getString(R.string.haf_descr_time_prefix) + " " + context.getString(R.string.haf_date_now);
                    }

                    // The visible string goes through Html.fromHtml so that markup in the format
                    // resources is rendered.
                    Spanned spannedDisplay = Html.fromHtml(display);

                    dateTimeButton.setText(spannedDisplay);

                    dateTimeButton.setContentDescription(context.getString(R.string.haf_descr_datetime_arrdep_format, context.getString(departureMode.isDeparture() ? R.string.haf_descr_dep : R.string.haf_descr_arr), descriptionDate));
                }


            }
        });
    }

    @Override
    public void setDateTime(DateAndTime dateTime) {
        // A null date is stored as null unless REQUEST_NOW_SETS_NOW_MODE is false; then a new
        // DateAndTime is stored instead. The setting defaults to true.
        if (dateTime == null && !AppSettings.instance.getBoolean("REQUEST_NOW_SETS_NOW_MODE", true)) {
            proxy.setDateTime(new DateAndTime());
        } else {
            proxy.setDateTime(dateTime);
        }
        // Every call redraws, even when the stored value is unchanged.
        updateDisplay();
    }

    @Override
    public DateAndTime getDateTime() {
        return proxy.getDateTime();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (dateTimeButton != null) {
            dateTimeButton.setEnabled(enabled);
        }
    }

    public class DateTimeClickListener implements View.OnClickListener {

        // Lets the date selection callback reach the presenter that opened the dialog
        final DateTimePresenter presenter = DateTimePresenter.this;

        @Override
        public void onClick(View view) {

            // With no stored date, the dialog opens on a new DateAndTime rather than null.
            DateTimeDialog dateTimeDialog = new DateTimeDialog(context, new DateTimeChangeListener(this),
                    proxy.getDateTime() != null ? proxy.getDateTime() : new DateAndTime(), departureMode.isDeparture());
            dateTimeDialog.setShowDateTime(showDate, showTime);
            if (suggestions != null) {
                dateTimeDialog.setSuggestions(suggestions, fragment);
            }
            dateTimeDialog.show();
        }
    }

    /**
     * Only context and viewSwitcher are required up front; proxy must also be set before build,
     * which otherwise throws IllegalArgumentException.
     */
    public static class Builder {
        @NonNull
        public final Context context;
        @NonNull
        public final ViewSwitcher viewSwitcher;
        public BackDispatcher fragment;
        public DateTimeProxy proxy;
        public DepartureMode departureMode;
        public Filter requestFilter = null;
        public boolean useShortFormat = false;
        public boolean showDate = true;
        public DateTimeSuggestions suggestions;

        public Builder(@NonNull Context context, @NonNull ViewSwitcher switcher) {
            this.context = context;
            this.viewSwitcher = switcher;
        }

        /**
         * Each call creates a new presenter, which immediately schedules a redraw.
         */
        public DateTimePresenter build() {
            return new DateTimePresenter(this);
        }

    }
}
