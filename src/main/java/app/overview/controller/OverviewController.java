package app.overview.controller;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.DateAndTime;

import quickwalk.QuickWalkRequest;

import ui.bindings.DateTimePicker;

/**
 * Controls the connection overview: the search request shown and its time.
 */
public class OverviewController {

    /**
     * The request of the overview: its options and the requested time (null means now).
     */
    public static class SearchRequest {
        @Nullable
        public DateAndTime time;
        @NonNull
        public final QuickWalkRequest options;

        public SearchRequest(@NonNull QuickWalkRequest options) {
            this.options = options;
            this.time = options.requestTime;
        }
    }

    /**
     * Takes a new request time and starts the search again.
     */
    public class TimeChangeCallback implements DateTimePicker.Callback {
        public final boolean departure;

        public TimeChangeCallback(boolean departure) {
            this.departure = departure;
        }

        @Override
        public void onDateTimeSet(DateAndTime dateTime) {
            if (searchRequest != null) {
                searchRequest.time = dateTime;
                searchRequest.options.setRequestTime(dateTime, !departure);
                if (listener != null) {
                    listener.onSearchRequestChanged(searchRequest);
                }
            }
        }
    }

    public interface Listener {
        void onSearchRequestChanged(SearchRequest request);
    }

    @NonNull
    public final Context host;
    @Nullable
    public SearchRequest searchRequest;
    @Nullable
    public Listener listener;

    public OverviewController(@NonNull Context host) {
        this.host = host;
    }
}
