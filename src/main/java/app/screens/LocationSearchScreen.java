package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import de.talnolor.data.Location;
import de.talnolor.ui.view.AfterTextChangedWatcher;
import de.talnolor.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import locations.SuggestionAdapter;

/**
 * Location search with suggestions from the location history: typing filters the suggestions,
 * the search button takes the typed text, a suggestion takes that location.
 */
public class LocationSearchScreen extends LocationSearchFragment {

    public static final int NO_FLAGS = 0;

    public EditText searchInput;
    public ImageButton voiceButton;
    public ImageButton searchButton;
    public View progressView;
    public final SuggestionAdapter suggestionAdapter = new SuggestionAdapter();
    public boolean searching;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout inputRow = new LinearLayout(requireContext());
        searchInput = new EditText(requireContext());
        searchInput.setSingleLine(true);
        inputRow.addView(searchInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        voiceButton = new ImageButton(requireContext());
        voiceButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        inputRow.addView(voiceButton);
        searchButton = new ImageButton(requireContext());
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        searchButton.setOnClickListener(v -> {
            String text = searchInput.getText().toString().trim();
            if (!text.isEmpty()) {
                deliverResult(new Location(text), false);
            }
        });
        inputRow.addView(searchButton);
        root.addView(inputRow);
        progressView = new ProgressBar(requireContext());
        progressView.setVisibility(View.GONE);
        root.addView(progressView);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        suggestionAdapter.listener = location -> deliverResult(location, false);
        list.setAdapter(suggestionAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        searchInput.addTextChangedListener((AfterTextChangedWatcher) s -> {
            updateSuggestions();
            AppUtils.runOnUiThread(new SearchViewRefresher(LocationSearchScreen.this, 0));
        });
        updateSuggestions();
        AppUtils.runOnUiThread(new SearchViewRefresher(this, 0));
        return root;
    }

    /**
     * Shows the history locations whose name contains the typed text.
     */
    public void updateSuggestions() {
        String text = searchInput.getText().toString().trim().toLowerCase(Locale.ROOT);
        List<Location> locations = new ArrayList<>();
        for (HistoryItem<Location> item : HistoryProvider.getAllLocations().getItems()) {
            Location location = item.getData();
            if (location.getName() != null && location.getName().toLowerCase(Locale.ROOT).contains(text)) {
                locations.add(location);
            }
        }
        suggestionAdapter.setSuggestions(locations);
    }

    /**
     * Hands the location to the requester and closes the screen; canceled (with no location)
     * leaves the canceled result.
     */
    public void deliverResult(@Nullable Location location, boolean canceled) {
        if (canceled || location == null) {
            return;
        }
        deliver(location);
    }

    /**
     * Location permission was granted: the current position can be offered.
     */
    public void onPermissionsGranted() {
        updateSuggestions();
    }
}
