/*
 * Binds one stop of a journey into an inflated grid row: the line graphic, arrival and departure
 * times, stop name with message icons, labels for cancelled and additional stops, platforms,
 * aboView and the accessibility description. The setStop overloads all lead into
 * setStop(StopViewModel). That method stores the model, adjusts its hasUpperLine and hasLowerLine
 * flags, and derives each visibility from the adjusted flags. It also fills the model's platform
 * strings and content description only when they are missing, so binding the same model again
 * reuses them.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import de.talnolor.android.R;
import de.talnolor.app.MainConfig;
import de.talnolor.data.Location;
import de.talnolor.data.Stop;
import de.talnolor.ui.view.perl.PerlView;
import de.talnolor.utils.RealtimeFormatter;
import de.talnolor.utils.StringUtils;
import de.talnolor.utils.StyledLineResourceProvider;
import de.talnolor.utils.ViewUtils;

import app.data.MessageContainer;

import java.util.ArrayList;

import app.connection.details.LocationAdapterBase;
import app.connection.details.MessageSpannable;
import app.connection.details.StopViewModel;
import app.connection.details.AbstractMessageProvider;

public class StopLineView extends GridLayout {
    /**
     * Read only inside setStop; changing it through the setter takes effect on the next setStop
     * call.
     */
    public boolean showBottomDivider = false;
    /**
     * Like showBottomDivider, this only affects aboView on the next setStop call.
     */
    public boolean showLocationAbo;

    public PerlView perlView;
    public StopTimeView arrivalTimeView, departureTimeView;
    public TextViewWithIcons stopNameView;
    public TextView arrivalPlatformView, departurePlatformView, cancelView, additionalView;

    public CustomListView messageList;
    public View aboView;
    public StopViewModel stopData;

    /**
     * Holds a View visibility constant looked up from the theme, compared with View.VISIBLE when
     * the bottom dividers are shown.
     */
    public int dividerStartVisibility;

    /**
     * Captured on the first platform recolour, so a reused row can go back to its normal colours
     * after showing a changed platform.
     */
    private ColorStateList arrivalPlatformDefaultColors, departurePlatformDefaultColors;

    /**
     * Inflates the row layout straight into this grid, so the children looked up below are its
     * direct content.
     */
    public StopLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUseDefaultMargins(false);
        LayoutInflater.from(getContext()).inflate(R.layout.haf_view_stop_line, this, true);

        perlView = findViewById(R.id.perl);
        arrivalTimeView = findViewById(de.talnolor.common.R.id.stoptime_arrival);
        departureTimeView = findViewById(de.talnolor.common.R.id.stoptime_departure);
        stopNameView = findViewById(de.talnolor.common.R.id.text_stop_name);
        arrivalPlatformView = findViewById(de.talnolor.common.R.id.text_platform_arrival);
        departurePlatformView = findViewById(de.talnolor.common.R.id.text_platform_departure);
        cancelView = findViewById(de.talnolor.common.R.id.text_stop_cancel);
        additionalView = findViewById(de.talnolor.common.R.id.text_stop_additional);
        messageList = findViewById(de.talnolor.common.R.id.rt_lower_message_list);
        aboView = findViewById(de.talnolor.common.R.id.button_journey_location_abo);

        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs,
                new int[]{android.R.attr.clickable}, 0, 0);
        try {
            // The view is clickable unless the layout sets android:clickable to false.
            setClickable(ta.getBoolean(0, true));
        } finally {
            ta.recycle();
        }

        // Read from the context theme, not from this view's attributes.
        TypedArray dividerAttributes = getContext().obtainStyledAttributes(new int[]{
                de.talnolor.R.attr.perlDividerStartVisibility
        });
        // The theme integer is used as an index into VIEW_VISIBILITY, with 2 when the attribute is
        // absent; an index outside the array throws ArrayIndexOutOfBoundsException.
        dividerStartVisibility = ViewUtils.VIEW_VISIBILITY[dividerAttributes.getInteger(0, 2)]; //visibility match index
        dividerAttributes.recycle();
    }

    public void setShowBottomDivider(boolean showBottomDivider) {
        this.showBottomDivider = showBottomDivider;
    }

    public final void setStop(@NonNull Stop stop, @NonNull StyledLineResourceProvider lineStyleProvider,
                              boolean hasUpperLine, boolean hasLowerLine, boolean isFirstDeparture,
                              @Nullable RealtimeFormatter realtimeFormatter, boolean showTimeOnly,
                              LocationAdapterBase<? extends MessageContainer> locationAdapter,
                              @Nullable CustomListView.OnItemClickListener elementClickListener,
                              AbstractMessageProvider<? extends MessageContainer> messageProvider) {
        // Same as the overload with showCountdowns, passing false for it.
        setStop(stop, lineStyleProvider, hasUpperLine, hasLowerLine, isFirstDeparture, realtimeFormatter, showTimeOnly, false, locationAdapter, elementClickListener, messageProvider);
    }

    public final void setStop(@NonNull Stop stop, @NonNull StyledLineResourceProvider lineStyleProvider,
                              boolean hasUpperLine, boolean hasLowerLine, boolean isFirstDeparture,
                              @Nullable RealtimeFormatter realtimeFormatter, boolean showTimeOnly,
                              boolean showCountdowns,
                              LocationAdapterBase<? extends MessageContainer> locationAdapter,
                              @Nullable CustomListView.OnItemClickListener elementClickListener,
                              AbstractMessageProvider<? extends MessageContainer> messageProvider) {
        // Wraps the arguments in a new StopViewModel, so each call starts with an empty platform
        // and description cache.
        StopViewModel data = new StopViewModel(getContext(), stop, lineStyleProvider, hasUpperLine,
                hasLowerLine, isFirstDeparture, showTimeOnly, showCountdowns, locationAdapter,
                elementClickListener, messageProvider, realtimeFormatter);
        setStop(data);
    }

    public final void setStop(@NonNull StopViewModel viewModel) {
        stopData = viewModel;
        if (messageList != null) {
            // The message list may be absent from the inflated layout; adapter and click listener
            // are set only when it exists.
            messageList.setAdapter(stopData.listAdapter);
            messageList.setOnItemClickListener(stopData.clickListener);
        }

        stopData.applyLineStyle(perlView);

        // These adjustments change the model itself, so they persist if the same model is bound
        // again, and they also shape the content description built below.
        if (stopData.stop.isArrivalHideTime()) {
            stopData.hasUpperLine = false;
        }
        if (stopData.stop.isDepartureHideTime()) {
            stopData.hasLowerLine = false;
        }
        // With the config flag on, a stop whose scheduled and realtime arrival and departure match
        // and whose cancellation flags agree shows only the arrival time, because its lower line
        // is dropped.
        if (MainConfig.INSTANCE.getBoolean("STOP_DISPLAY_ONLY_ONE_TIME_IF_THE_SAME", false)
                && stopData.stop.getArrivalTime() == stopData.stop.getDepartureTime()
                && stopData.stop.getRtArrivalTime() == stopData.stop.getRtDepartureTime()
                && stopData.stop.isArrivalCanceled() == stopData.stop.isDepartureCanceled()
                && stopData.hasUpperLine && stopData.hasLowerLine) {
            stopData.hasLowerLine = false;
        }

        View bottomDivider = findViewById(R.id.divider_bottom);
        View bottomStartDivider = findViewById(R.id.divider_bottom_start);
        ViewUtils.setVisible(bottomDivider, showBottomDivider);
        // The start divider needs both the bottom-divider flag and a theme visibility of VISIBLE.
        ViewUtils.setVisible(bottomStartDivider, showBottomDivider && dividerStartVisibility == View.VISIBLE);

        // Reads the flags after the adjustments above, so a hidden or merged time hides its whole
        // time view.
        boolean isArrivalTimeNeeded = stopData.hasUpperLine;
        ViewUtils.setVisible(arrivalTimeView, isArrivalTimeNeeded);
        if (isArrivalTimeNeeded) {
            arrivalTimeView.setStop(stopData, false);
        }

        boolean isDepartureTimeNeeded = stopData.hasLowerLine;
        ViewUtils.setVisible(departureTimeView, isDepartureTimeNeeded);
        if (isDepartureTimeNeeded) {
            departureTimeView.setStop(stopData, true);
        }

        // set text for the stop name field
        SpannableStringBuilder stopString = new SpannableStringBuilder(stopData.stop.getLocation().getName());
        stopNameView.setText(stopString);
        // A non-null messageAdapter must be a MessageSpannable, or the cast throws
        // ClassCastException; a null adapter gives no icons.
        stopNameView.setIconsByResIds(stopData.messageAdapter == null ? new ArrayList<>()
                : ((MessageSpannable) stopData.messageAdapter).iconIds);

        // show "cancelled" message if needed
        if (cancelView != null) {
            // Hidden when showsTimeOnly is set or any shown time is not cancelled. So the label
            // appears only when every shown time is cancelled, which includes the case where
            // neither time is shown.
            if (stopData.showsTimeOnly || (isDepartureTimeNeeded && !stopData.stop.isDepartureCanceled())
                    || (isArrivalTimeNeeded && !stopData.stop.isArrivalCanceled())) {
                cancelView.setVisibility(GONE);
            } else {
                cancelView.setText(getContext().getResources().getString(de.talnolor.common.R.string.haf_stop_cancelled));
                cancelView.setVisibility(VISIBLE);
            }
        }

        ViewUtils.setVisible(additionalView, stopData.stop.isAdditionalStop());

        // show platform info if needed
        if (stopData.arrivalPlatform == null) {
            // The platform strings are formatted once per model and kept there, so a later bind of
            // the same model skips the formatting.
            stopData.arrivalPlatform = StringUtils.formatPlatform(stopData.context,
                    stopData.stop.getArrivalPlatform(), de.talnolor.common.R.string.haf_descr_platform);
        }
        String arrivalPlatform = stopData.arrivalPlatform;
        if (stopData.departurePlatform == null) {
            stopData.departurePlatform = StringUtils.formatPlatform(stopData.context,
                    stopData.stop.getDeparturePlatform(), de.talnolor.common.R.string.haf_descr_platform);
        }
        String departurePlatform = stopData.departurePlatform;
        // Reads as (same platform and both times shown) or arrival time hidden or arrival platform
        // empty, giving false. If both times show "3", only the departure platform appears. A
        // different arrival platform "2" with both times shown makes both appear.
        boolean isArrivalPlatformNeeded = departurePlatform.equals(arrivalPlatform) && isArrivalTimeNeeded &&
                isDepartureTimeNeeded || !isArrivalTimeNeeded || "".equals(arrivalPlatform) ? false : true;
        ViewUtils.setVisible(arrivalPlatformView, isArrivalPlatformNeeded);
        if (isArrivalPlatformNeeded) {
            arrivalPlatformView.setText(arrivalPlatform);
            if (arrivalPlatformDefaultColors == null) {
                // Taken before any recolour, so the first colours read are the layout's normal
                // ones.
                arrivalPlatformDefaultColors = arrivalPlatformView.getTextColors();
            }
            if (stopData.stop.hasArrivalPlatformChange()) {
                arrivalPlatformView.setTextColor(ContextCompat.getColor(getContext(), R.color.haf_platform_changed));
            } else {
                arrivalPlatformView.setTextColor(arrivalPlatformDefaultColors);
            }
        }

        // Shown only when the departure time is shown and its platform text is not empty.
        boolean isDeparturePlatformNeeded = !isDepartureTimeNeeded || "".equals(departurePlatform) ? false : true;
        ViewUtils.setVisible(departurePlatformView, isDeparturePlatformNeeded);
        if (isDeparturePlatformNeeded) {
            departurePlatformView.setText(departurePlatform);
            if (departurePlatformDefaultColors == null) {
                departurePlatformDefaultColors = departurePlatformView.getTextColors();
            }
            if (stopData.stop.hasDeparturePlatformChange()) {
                departurePlatformView.setTextColor(ContextCompat.getColor(getContext(), R.color.haf_platform_changed));
            } else {
                departurePlatformView.setTextColor(departurePlatformDefaultColors);
            }
        }

        // Follows showLocationAbo as it stands when setStop runs.
        ViewUtils.setVisible(aboView, showLocationAbo);

        // build the content description once and cache it in the view model
        StopViewModel data = stopData;
        // Built only on the first bind of a model. Later binds reuse it even if the flags or the
        // stop's state have changed since.
        if (data.contentDescription == null) {
            Context context = data.context;
            Stop stop = data.stop;
            boolean showArrival = data.hasUpperLine;
            boolean showDeparture = data.hasLowerLine;
            boolean shortDescription = data.useShortDescription;
            Resources resources = context.getResources();
            // Uses a new RealtimeFormatter for the spoken times, not the formatter handed to
            // setStop.
            RealtimeFormatter formatter = new RealtimeFormatter(context);
            boolean isStation = stop.getLocation().getType() == Location.TYPE_STATION;
            String description = "";
            // The long form for a station begins with the station prefix block. The non-station
            // long form has no name prefix here.
            if (isStation && !shortDescription) {
                description = resources.getString(de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                        stop.getLocation().getName() + " ");
            }
            boolean departureCancelMentioned = false;
            boolean arrivalCancelMentioned = false;
            // The short form names one time only: arrival when the upper line is shown, otherwise
            // departure, each with its label.
            if (isStation && shortDescription) {
                description = description
                        + resources.getString(de.talnolor.common.R.string.haf_descr_stop_prefix_block,
                        stop.getLocation().getName() + " ")
                        + resources.getString(showArrival ? de.talnolor.common.R.string.haf_arrival
                        : de.talnolor.common.R.string.haf_descr_conn_walk_start) + " "
                        + formatter.getTimeDescription(showArrival ? stop.getArrivalTime() : stop.getDepartureTime(),
                        showArrival ? stop.getRtArrivalTime() : stop.getRtDepartureTime());
                // Departure cancellation is checked first. A stop with both times cancelled gets a
                // single cancellation phrase, and its flag records which one was said.
                if (stop.isDepartureCanceled()) {
                    description = description + " "
                            + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                    departureCancelMentioned = true;
                } else if (stop.isArrivalCanceled()) {
                    description = description + " "
                            + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                    arrivalCancelMentioned = true;
                }
            }
            // Short form for a non-station location: the name, a comma, then the same time and
            // cancellation wording as the station case.
            if (!isStation && shortDescription) {
                description = description + stop.getLocation().getName() + ", "
                        + resources.getString(showArrival ? de.talnolor.common.R.string.haf_arrival
                        : de.talnolor.common.R.string.haf_descr_conn_walk_start) + " "
                        + formatter.getTimeDescription(showArrival ? stop.getArrivalTime() : stop.getDepartureTime(),
                        showArrival ? stop.getRtArrivalTime() : stop.getRtDepartureTime());
                if (stop.isDepartureCanceled() && !departureCancelMentioned) {
                    description = description + " "
                            + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                    departureCancelMentioned = true;
                } else if (stop.isArrivalCanceled() && !arrivalCancelMentioned) {
                    description = description + " "
                            + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                    arrivalCancelMentioned = true;
                }
            }
            // The long form gives a full block for each shown time, then its cancellation, its
            // platform and any platform-change note.
            if (showArrival && !shortDescription) {
                description = description + " "
                        + resources.getString(de.talnolor.common.R.string.haf_descr_stop_arrival_time_block,
                        formatter.getTimeDescription(stop.getArrivalTime(), stop.getRtArrivalTime())) + " ";
                if (stop.isArrivalCanceled() && !arrivalCancelMentioned) {
                    description = description + " "
                            + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                }
                // Called with false here and true in the departure block; the platform part is
                // added only when this returns a non-empty string.
                String platformDescription = StringUtils.getPlatformDescription(context, stop, false);
                if (!TextUtils.isEmpty(platformDescription)) {
                    description = description + " " + platformDescription + " ";
                    if (stop.hasArrivalPlatformChange()) {
                        description = description
                                + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed);
                    }
                }
            }
            // Same structure as the arrival block, using departure time, departure cancellation
            // and departure platform change.
            if (showDeparture && !shortDescription) {
                description = description + " "
                        + resources.getString(de.talnolor.common.R.string.haf_descr_conn_start_time_block,
                        formatter.getTimeDescription(stop.getDepartureTime(), stop.getRtDepartureTime())) + " ";
                if (stop.isDepartureCanceled() && !departureCancelMentioned) {
                    description = description + " "
                            + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_canceled);
                }
                String platformDescription = StringUtils.getPlatformDescription(context, stop, true);
                if (!TextUtils.isEmpty(platformDescription)) {
                    description = description + " " + platformDescription + " ";
                    if (stop.hasDeparturePlatformChange()) {
                        description = description
                                + resources.getString(de.talnolor.common.R.string.haf_descr_conn_connection_platform_changed);
                    }
                }
            }
            // Stores the builder in the model's cache and appends to it in place. The text, the
            // message description and the list adapter's description are separated by newlines.
            SpannableStringBuilder builder = data.contentDescription = new SpannableStringBuilder(description).append("\n");
            AbstractMessageProvider<?> messages = data.messageAdapter;
            if (messages != null) {
                builder.append(((MessageSpannable) messages).description).append("\n");
            }
            LocationAdapterBase<?> adapter = data.listAdapter;
            if (adapter != null) {
                data.contentDescription.append(adapter.getDescription());
            }
        }
        // Set on every bind, whether the description was just built or taken from the cache.
        setContentDescription(data.contentDescription);
    }
}
