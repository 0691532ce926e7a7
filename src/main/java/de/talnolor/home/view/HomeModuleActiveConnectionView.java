package de.talnolor.home.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import app.data.Connection;
import app.dispatch.DispatchTask;
import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import de.talnolor.common.R;
import de.talnolor.ui.view.ConnectionView;
import de.talnolor.utils.AppUtils;

import quickwalk.QuickWalkRequest;

/**
 * Home screen module showing the connection the user travels on next: the first stored
 * connection, or a placeholder when there is none.
 */
public class HomeModuleActiveConnectionView extends LinearLayout {

    /**
     * The connection row of the module, with fixed lines for the travel infos.
     */
    public static class ActiveConnectionView extends ConnectionView {
        public boolean walkInfoVisible = true;

        public ActiveConnectionView(Context context) {
            super(context);
        }

        public void setWalkInfoVisible(boolean visible) {
            walkInfoVisible = visible;
            hintView.setVisibility(visible && hintView.getText().length() > 0 ? VISIBLE : GONE);
        }

        public void setTravelInfosFixLinesCount(int lines) {
            summaryView.setMinLines(lines);
            summaryView.setMaxLines(lines);
        }
    }

    @Nullable
    public ProgressBar progressBar;
    @Nullable
    public View placeholderLayout;
    @Nullable
    public ActiveConnectionView connectionView;
    @Nullable
    public TextView emptyText;
    @Nullable
    public View detailsLayout;
    /**
     * The connection shown, null for none.
     */
    @Nullable
    public Connection connection;

    public HomeModuleActiveConnectionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context);
        addView(progressBar);
        emptyText = new TextView(context);
        emptyText.setText(R.string.haf_mytrain_empty);
        emptyText.setVisibility(GONE);
        placeholderLayout = emptyText;
        addView(emptyText);
        connectionView = new ActiveConnectionView(context);
        connectionView.setVisibility(GONE);
        detailsLayout = connectionView;
        addView(connectionView);
    }

    /**
     * Shows the first stored connection, or the placeholder.
     */
    public void refresh() {
        List<HistoryItem<Connection>> items = HistoryProvider.getConnectionHistory().getItems();
        connection = items.isEmpty() ? null : items.get(0).getData();
        AppUtils.runOnUiThread(new DispatchTask(this, connection));
    }

    /**
     * The trip search that leads to the connection: from its departure to its arrival.
     */
    @NonNull
    public QuickWalkRequest createRequestParams(@NonNull Connection connection) {
        return new QuickWalkRequest(
                connection.getDeparture() != null ? connection.getDeparture().getLocation() : null,
                connection.getArrival() != null ? connection.getArrival().getLocation() : null,
                null);
    }
}
