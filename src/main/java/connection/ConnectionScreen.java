/*
 * Builds a vertical layout with a header text above a sort options view, both driven by the
 * screen's SortSettings. The two static helpers act on whichever screen is passed: refreshResults
 * redraws the sort options' adapter, and updateSortHeader writes the current sort type into the
 * header. Both do nothing until onCreateView has created the views they touch.
 */
package connection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.connection.details.ConnectionRequester;
import app.data.Connection;

import de.talnolor.app.SortSettings;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.ui.view.ConnectionSortOptionsLayout;

import screen.BackDispatcher;

/**
 * A list of connections with a sort header; changing the sort order sorts the results again and
 * repeats the request.
 */
public class ConnectionScreen extends BackDispatcher {

    @Nullable
    public Connection connection;
    @Nullable
    public ConnectionRequester requester;
    /**
     * Handed to the sort options view in onCreateView, and the header reads its sort type from
     * this same object.
     */
    public final SortSettings sortSettings = new SortSettings(true);
    @Nullable
    public TextView sortHeader;
    @Nullable
    public ConnectionSortOptionsLayout sortOptions;

    public ViewSwitcher getAppNavigation() {
        return getViewSwitcher();
    }

    /**
     * Shows the results in the current sort order.
     */
    public static void refreshResults(@NonNull ConnectionScreen screen) {
        // Before onCreateView has run, sortOptions is null and the call has no effect.
        if (screen.sortOptions != null) {
            screen.sortOptions.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the current sort order in the header.
     */
    public static void updateSortHeader(@NonNull ConnectionScreen screen) {
        if (screen.sortHeader != null) {
            screen.sortHeader.setText(screen.sortSettings.connectionSortType.name());
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        sortHeader = new TextView(requireContext());
        root.addView(sortHeader);
        sortOptions = new ConnectionSortOptionsLayout(requireContext(), sortSettings);
        root.addView(sortOptions);
        // Runs after sortHeader is assigned, so the header shows the sort type at once instead of
        // staying empty.
        updateSortHeader(this);
        return root;
    }
}
