/*
 * Shows the connection from the provider's state as one line of departure and arrival names, kept
 * current while the view exists.
 */
package details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.overview.OverviewScreen;

import screen.BackDispatcher;

/**
 * The details of the connection selected in an overview.
 */
public class DetailsScreen extends BackDispatcher {

    public final OverviewScreen.DetailsProvider provider;
    public final OverviewScreen overview;

    public DetailsScreen(OverviewScreen.DetailsProvider provider, OverviewScreen overview) {
        this.provider = provider;
        this.overview = overview;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final TextView text = new TextView(requireContext());
        // Observing with the view lifecycle owner stops updates when the view is destroyed, so a
        // recreated view registers afresh.
        provider.getState().connection.observe(getViewLifecycleOwner(), connection -> {
            if (connection == null) {
                text.setText(null);
                return;
            }
            // A missing end becomes empty text, e.g. departure name "A" with no arrival gives "A -
            // ".
            String from = connection.getDeparture() != null ? connection.getDeparture().getLocation().getName() : "";
            String to = connection.getArrival() != null ? connection.getArrival().getLocation().getName() : "";
            text.setText(from + " - " + to);
        });
        return text;
    }
}
