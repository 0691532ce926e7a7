/*
 * Shows a list of connections from the inherited data provider, one freshly inflated
 * ConnectionView per row, plus a single empty-state view created in the constructor. getView fills
 * each row from the provider's connection and request, and uses getDepartureDay to decide whether
 * the row opens a new day and how many connections share that day. setText drives the empty view
 * and may be called from any thread, because it posts its work to the UI thread.
 */
package app.connection.details;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.data.Connection;
import app.data.ConnectionList;
import quickwalk.QuickWalkRequest;
import de.talnolor.android.R;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.ui.view.EmptyAdapterView;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.BarGraphUtils;
import de.talnolor.utils.ViewUtils;
import tariff.Listener;

public class ConnectionListAdapter extends AbstractTextPresenter {
    public final boolean intervalPush;
    public final Listener tariffListener;
    public final EmptyAdapterView emptyView;

    public ConnectionListAdapter(@NonNull Context context, @Nullable ConnectionList connectionList, boolean intervalPush, @Nullable Listener tariffListener) {
        super(context, connectionList);
        this.intervalPush = intervalPush;
        this.tariffListener = tariffListener;

        emptyView = new EmptyAdapterView(context);
        emptyView.setProgressMode(false);
    }

    @Override
    public int getCount() {
        // getView and getDepartureDay read dataProvider directly, without this null check, so they
        // depend on it being set.
        return (dataProvider == null) ? 0 : dataProvider.getConnectionCount();
    }

    @Override
    public View getEmptyView(ViewGroup viewGroup) {
        return emptyView;
    }

    @Override
    public View getView(int index, @Nullable ViewGroup viewGroup) {
        Connection connection = dataProvider.getConnection(index);

        ConnectionView connectionView = (ConnectionView) LayoutInflater.from(context).inflate(R.layout.haf_connection_view, viewGroup, false);
        ViewUtils.setClickableViewBackground(connectionView);

        QuickWalkRequest qwr = dataProvider.getRequest();
        String adIdentifier = intervalPush ? "IntervalPushOverviewConnectionInfo" : null;
        connectionView.setTariffButtonClickListener(tariffListener);
        // The search-on-trip flag is true when a request exists and it either has searchOnTrip set
        // or carries a sotContext; the ad identifier is only passed for interval push lists.
        connectionView.setConnection(qwr, connection, BarGraphUtils.getMaxRealDuration(dataProvider),
                BarGraphUtils.getMaxBarGraphSectionCount(dataProvider), qwr != null && (qwr.searchOnTrip || qwr.sotContext != null), false,
                "ConnectionOverviewConnection", "ConnectionOverviewConnectionInfo", adIdentifier);
        // The date header shows on the first row and wherever the day differs from the row above,
        // so days 5, 5, 6 show it on rows 0 and 2; a day that comes back after a different one
        // gets a second header.
        connectionView.setDateVisible(index == 0 || getDepartureDay(index) != getDepartureDay(index - 1));
        int day = getDepartureDay(index);
        // Counts every connection on this row's day, this row included, by scanning the whole list
        // on each getView call; for days 5, 5, 6, rows 0 and 1 get 2 and row 2 gets 1.
        int count = 0;
        for (int i = 0; i < dataProvider.getConnectionCount(); i++) {
            if (getDepartureDay(i) == day) {
                count++;
            }
        }
        connectionView.setDateText(count);
        // The search-on-trip hint is limited to the first two rows and needs a non-empty list
        // whose first connection has the id compared here.
        connectionView.setSotHintVisible(qwr != null && qwr.searchOnTrip && dataProvider.getConnectionCount() != 0 && "MASTERCON-0".equals(dataProvider.getConnection(0).getId()) && index < 2);

        return connectionView;
    }

    /**
     * The day is taken from the connection's date combined with its departure time, not from the
     * date alone.
     */
    public final int getDepartureDay(int connectionIndex) {
        Connection connection = dataProvider.getConnection(connectionIndex);
        return connection.getDate().atTime(connection.getDeparture().getDepartureTime()).getDay();
    }

    @Override
    @AnyThread
    public void setText(CharSequence text) {
        // Null is treated as empty text, which hides the empty view below.
        final CharSequence finalText = text == null ? "" : text;

        // The text is applied later on the UI thread, so the empty view is not yet updated when
        // this method returns.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                emptyView.setText(finalText);
                emptyView.setVisibility(finalText.length() == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }
}
