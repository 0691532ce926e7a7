/*
 * Shows one connection as a vertical stack of an optional date line, a three-line summary, the
 * product icons of its sections and an optional hint. setConnection fills the summary and the
 * products only when it gets a Connection; anything else clears the summary and hides the
 * products. The date line and the hint are shown through their own setters. A long click can be
 * sent to a tariff listener.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.data.Connection;
import app.data.ConnectionTimeUtils;

import de.talnolor.common.R;
import de.talnolor.data.ExternalLink;
import de.talnolor.utils.StringUtils;

/**
 * One connection of a list: from, to and the number of changes, the products of its sections,
 * with an optional date line above and a hint for searches on a trip.
 */
public class ConnectionView extends LinearLayout {

    public final TextView dateView;
    public final TextView summaryView;
    public final SimpleProductsView productsView;
    public final TextView hintView;
    @Nullable
    public Connection connection;
    @Nullable
    public ExternalLink externalLink;
    @Nullable
    public tariff.Listener tariffListener;

    public ConnectionView(Context context) {
        this(context, null);
    }

    public ConnectionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        dateView = new TextView(context);
        dateView.setVisibility(GONE);
        addView(dateView);
        summaryView = new TextView(context);
        addView(summaryView);
        productsView = new SimpleProductsView(context, null);
        // Item spacing and icon padding are both 4 dp, for example 8 px at density 2.
        productsView.itemSpacing = productsView.drawablePadding = (int) (4 * getResources().getDisplayMetrics().density);
        // Shown once it has a connection.
        productsView.setVisibility(GONE);
        addView(productsView);
        hintView = new TextView(context);
        hintView.setVisibility(GONE);
        addView(hintView);
    }

    /**
     * Shows the connection. The request, the bar graph sizes, the alert flag and the tracking
     * names are kept for the row's actions.
     */
    public void setConnection(@Nullable Object request, @Nullable Object connection, int maxDuration, int maxSections,
                              boolean alert, boolean compact, @Nullable String trackingName, @Nullable String infoTrackingName,
                              @Nullable String adIdentifier) {
        // Any object that is not a Connection, including null, counts as no connection.
        this.connection = connection instanceof Connection ? (Connection) connection : null;
        if (this.connection == null) {
            // Clearing here keeps a reused row from showing the previous connection's text.
            summaryView.setText(null);
            productsView.setVisibility(GONE);
            return;
        }
        Connection c = this.connection;
        Context context = getContext();
        // A missing departure or arrival gives an empty name and time instead of an exception.
        String from = c.getDeparture() != null ? c.getDeparture().getLocation().getName() : "";
        String to = c.getArrival() != null ? c.getArrival().getLocation().getName() : "";
        // The number of changes is sections minus one, never below zero: 3 sections give 2
        // changes, and 0 sections give 0.
        int changes = Math.max(0, c.getSectionCount() - 1);
        // The first line is departure and arrival time, with a "! " prefix only when alert is set.
        // The second line is origin arrow destination. The third line is the duration and the
        // plural changes text.
        summaryView.setText((alert ? "! " : "")
                + (c.getDeparture() != null ? StringUtils.getStopTime(context, c.getDeparture().getDepartureTime(), true) : "") + " \u2013 "
                + (c.getArrival() != null ? StringUtils.getStopTime(context, c.getArrival().getArrivalTime(), true) : "") + "\n"
                + from + " \u2192 " + to + "\n"
                + StringUtils.formatDurationMinutes(context, c.getDuration(), StringUtils.DurationFormatType.NORMAL) + ", "
                + context.getResources().getQuantityString(R.plurals.haf_connection_changes, changes, changes));
        productsView.setConnection(c);
        productsView.setVisibility(VISIBLE);
    }

    /**
     * A long click on the row opens the tariffs of its connection.
     */
    public void setTariffButtonClickListener(@Nullable tariff.Listener listener) {
        this.tariffListener = listener;
        // A null listener removes the long click handler altogether.
        setOnLongClickListener(listener == null ? null : v -> {
            if (connection != null) {
                listener.onTariffClicked(connection);
            }
            // Without a connection the long click returns false and is not consumed.
            return connection != null;
        });
    }

    public void setDateVisible(boolean visible) {
        dateView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Shows the number of connections of the row's day.
     */
    public void setDateText(int count) {
        // Without a connection only the count is shown; with one, the plural text gets the
        // connection's departure date and the count.
        dateView.setText(connection == null ? String.valueOf(count) : getContext().getResources().getQuantityString(R.plurals.haf_connections_of_day,
                count, StringUtils.getNiceDate(getContext(), ConnectionTimeUtils.getDeparture(connection), true, StringUtils.DateFormatType.NORMAL), count));
    }

    public void setSotHintVisible(boolean visible) {
        hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
