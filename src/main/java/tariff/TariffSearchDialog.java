/*
 * Shows the current trip request from StopSearchDispatcher as "start → target" and enables the
 * search only when both ends are set. setResult may run before the view exists; it writes the
 * given request into the dispatcher, and onCreateView calls updateRequestView again so the text
 * and button catch up. The search button reads the request at click time and starts a thread
 * running TariffSearchRunnable, which hands it to a TariffSearchTask. SearchButton keeps the
 * enabled state apart from the button itself.
 */
package tariff;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.request.StopSearchDispatcher;
import de.talnolor.common.R;
import filter.ConnectionFilterWrapper;
import quickwalk.QuickWalkRequest;
import screen.BackDispatcher;

/**
 * Fare search screen: searches the fares for start and target of the current (or a given)
 * trip request.
 */
public class TariffSearchDialog extends BackDispatcher {
    @Nullable
    public TariffSearchResult result;
    /** The search button's state; set before the view exists too. */
    public final SearchButton searchButton = new SearchButton();
    @Nullable
    public TextView requestView;

    /**
     * The result's filter replaces the shared request. A null result, or one without a filter, is
     * still stored but leaves the request unchanged.
     */
    public void setResult(@Nullable TariffSearchResult result) {
        this.result = result;
        if (result != null && result.filter != null) {
            StopSearchDispatcher.setRequest(result.filter);
        }
        updateRequestView();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_nav_title_tariff);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        requestView = new TextView(requireContext());
        root.addView(requestView);
        Button button = new Button(requireContext());
        button.setText(R.string.haf_search);
        // Linking the button does not apply the saved enabled state; updateRequestView below does
        // that.
        searchButton.view = button;
        button.setOnClickListener(v -> {
            QuickWalkRequest request = StopSearchDispatcher.getRequest();
            // closeHost is false, so the activity stays open even when the search cannot be shown.
            TariffSearchTask task = new TariffSearchTask(requireActivity(), getViewSwitcher(), false, null);
            new Thread(new TariffSearchRunnable(new ConnectionFilterWrapper(request), new TariffSearchResult(request, true), task)).start();
        });
        root.addView(button);
        // Applies the current request to the new view, including a result set before the view
        // existed.
        updateRequestView();
        return root;
    }

    public void updateRequestView() {
        // Before onCreateView nothing is drawn; the call from onCreateView catches up.
        if (requestView == null) {
            return;
        }
        QuickWalkRequest request = StopSearchDispatcher.getRequest();
        // A missing end shows as empty text, so a request with only a start named "Central" reads
        // "Central → ".
        String start = request.start != null ? request.start.getName() : "";
        String target = request.target != null ? request.target.getName() : "";
        requestView.setText(start + " \u2192 " + target);
        // Both ends must be set. With either one missing the button is disabled, or stays disabled
        // once it exists.
        searchButton.setEnabled(request.start != null && request.target != null);
    }

    /**
     * Enabled state of the search button, applied to the button once it exists.
     */
    public static class SearchButton {
        public boolean enabled = true;
        @Nullable
        public Button view;

        /**
         * Safe to call before the button exists: the state is kept and pushed to the view whenever
         * it is present.
         */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }
}
