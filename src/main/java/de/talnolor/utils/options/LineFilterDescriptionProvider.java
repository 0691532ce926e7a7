package de.talnolor.utils.options;

import android.content.Context;

import de.talnolor.utils.ByteArrayTools;

import requests.RequestState;

/**
 * The summary of a request's line filter.
 */
public class LineFilterDescriptionProvider {

    public final Context context;
    public final RequestState request;

    public LineFilterDescriptionProvider(Context context, RequestState request) {
        this.context = context;
        this.request = request;
    }

    /**
     * The filtered lines, comma-separated; the default text without a filter.
     */
    public String getOptionsDescription() {
        if (request.lineFilter == null || request.lineFilter.length == 0) {
            return context.getString(de.talnolor.common.R.string.haf_option_line_filter_default);
        }
        return ByteArrayTools.toString(request.lineFilter, ", ");
    }
}
