/*
 * Typing or pressing the search button calls search, which cancels the running server search,
 * shows the matching history locations at once and, for non-empty text while searching is allowed,
 * starts a SearchTask whose listener is tied to that task. Answers count only while their task is
 * still searchTask, so those of replaced or stopped searches are dropped. The searching flag keeps
 * the no-result message hidden while an answer is pending. A tapped suggestion goes through
 * deliver, which sends the result and goes back; destroying the view stops the search.
 */
package app.screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.DispatchTask;
import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;
import app.location.search.LocationListListener;
import app.location.search.LocationRepositoryKt;
import app.location.search.LocationRequestParams;
import app.location.search.SearchTask;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import de.talnolor.data.request.RequestError;
import de.talnolor.ui.view.AfterTextChangedWatcher;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ErrorMessageFormatter;
import de.talnolor.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import locations.SuggestionAdapter;
import search.SearchArguments;

/**
 * Location search: typing lists the history locations whose name contains the text and searches
 * the server's locations for it; a suggestion takes that location. When nothing matches, or the
 * search fails, the screen says so.
 */
public class LocationSearchScreen extends LocationSearchFragment {

    public EditText searchInput;
    public ImageButton voiceButton;
    public ImageButton searchButton;
    public View progressView;
    /** Says that nothing was found, or why the search failed. */
    public TextView messageView;
    /**
     * Created once per screen, so it outlives view recreation; its listener is set again in
     * onCreateView.
     */
    public final SuggestionAdapter suggestionAdapter = new SuggestionAdapter();
    /**
     * True from the start of a server search until its answer or its end; showSuggestions keeps
     * the no-result message hidden while it is true.
     */
    public boolean searching;
    /** The running server search; a newer one replaces it. */
    @Nullable
    public SearchTask searchTask;

    public LocationSearchScreen() {
        setBackAction(new DispatchTask(this, new SearchBackHandler(this)));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout inputRow = new LinearLayout(requireContext());
        searchInput = new EditText(requireContext());
        searchInput.setSingleLine(true);
        // Falls back to the station hint when the arguments hold no hint; requireArguments throws
        // if the screen has no arguments.
        searchInput.setHint(requireArguments().getInt(SearchArguments.ARG_HINT, R.string.haf_hint_station));
        inputRow.addView(searchInput, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        voiceButton = new ImageButton(requireContext());
        voiceButton.setImageResource(android.R.drawable.ic_btn_speak_now);
        inputRow.addView(voiceButton);
        searchButton = new ImageButton(requireContext());
        searchButton.setImageResource(android.R.drawable.ic_menu_search);
        searchButton.setOnClickListener(v -> search());
        inputRow.addView(searchButton);
        root.addView(inputRow);
        progressView = new ProgressBar(requireContext());
        progressView.setVisibility(View.GONE);
        root.addView(progressView);
        messageView = new TextView(requireContext());
        messageView.setVisibility(View.GONE);
        root.addView(messageView);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        // A tapped suggestion is a chosen location, never a cancel, so it is delivered and the
        // screen goes back.
        suggestionAdapter.listener = location -> deliverResult(location, false);
        list.setAdapter(suggestionAdapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // Every text change restarts the search, and search cancels the previous server search
        // first, so only the latest text's search stays current.
        searchInput.addTextChangedListener((AfterTextChangedWatcher) s -> {
            search();
            AppUtils.runOnUiThread(new SearchViewRefresher(LocationSearchScreen.this, 0));
        });
        search();
        AppUtils.runOnUiThread(new SearchViewRefresher(this, 0));
        return root;
    }

    @Override
    public void onDestroyView() {
        // Clearing searchTask makes the listener ignore any later answer, so no callback touches
        // the views after they are gone.
        stopSearch();
        super.onDestroyView();
    }

    /**
     * Shows the history locations matching the typed text and starts the server search for it.
     */
    public void search() {
        stopSearch();
        String text = searchInput.getText().toString().trim();
        // A server search runs only for non-empty trimmed text while searchActive; for example "
        // " trims to "" and starts none.
        searching = !text.isEmpty() && searchActive;
        // History matches show at once with no found locations; the no-result message stays hidden
        // while a search is pending.
        showSuggestions(text, new ArrayList<>());
        if (searching) {
            LocationRequestParams request = new LocationRequestParams();
            request.query = text;
            SearchTask task = new SearchTask(LocationRepositoryKt.createRepository(requireContext()), request);
            // The listener keeps the task and the text it was started for, so a late answer is
            // shown for that text.
            task.setListener(new SearchResultListener(task, text));
            // Set before start so callbacks from this task compare equal to searchTask.
            searchTask = task;
            task.start();
        }
        AppUtils.runOnUiThread(new SearchViewRefresher(this, 1));
    }

    public void stopSearch() {
        if (searchTask != null) {
            searchTask.job.cancel();
            searchTask = null;
        }
        searching = false;
    }

    /**
     * The history locations whose name contains the text, then the found ones not among them;
     * with text and none of either, the no-result message.
     */
    public void showSuggestions(String text, List<Location> found) {
        // The text and every name pass through the same function, so the contains check compares
        // like with like.
        String lowerText = (String) LowercaseTrimFunction.instance.invoke(text);
        List<Location> locations = new ArrayList<>();
        for (HistoryItem<Location> item : HistoryProvider.getAllLocations().getItems()) {
            Location location = item.getData();
            if (location.getName() != null && ((String) LowercaseTrimFunction.instance.invoke(location.getName())).contains(lowerText)) {
                locations.add(location);
            }
        }
        for (Location location : found) {
            // Uses Location.equals, so a found location already among the history matches is not
            // listed twice.
            if (!locations.contains(location)) {
                locations.add(location);
            }
        }
        suggestionAdapter.setSuggestions(locations);
        messageView.setText(R.string.haf_location_search_no_result);
        // Example: for "xyz" with no history match, the message stays hidden while searching; once
        // the answer brings an empty list, searching is false and it shows.
        ViewUtils.setVisible(messageView, locations.isEmpty() && !text.isEmpty() && !searching);
    }

    /**
     * Hands the location to the requester and closes the screen; canceled (with no location)
     * hands over the canceled result.
     */
    public void deliverResult(@Nullable Location location, boolean canceled) {
        // A null location counts as a cancel.
        if (canceled || location == null) {
            deliverCanceled();
            return;
        }
        deliver(location);
    }

    /**
     * Location permission was granted: the current position can be offered.
     */
    public void onPermissionsGranted() {
        // Reruns the search for the current text.
        search();
    }

    /**
     * Takes the answer of one server search, unless a newer search replaced it.
     */
    public class SearchResultListener implements LocationListListener {
        public final SearchTask task;
        public final String text;

        public SearchResultListener(SearchTask task, String text) {
            this.task = task;
            this.text = text;
        }

        @Override
        public void onLocationsFound(List<Location> list) {
            // The identity check drops answers of searches that were replaced or stopped.
            if (task == searchTask) {
                searching = false;
                showSuggestions(text, list);
            }
        }

        @Override
        public void onError(RequestError error) {
            // getContext is null once the screen is detached, and then the error is not shown.
            if (task == searchTask && getContext() != null) {
                messageView.setText(ErrorMessageFormatter.formatErrorForOutput(getContext(), error));
                ViewUtils.setVisible(messageView, true);
            }
        }

        @Override
        public void onLoadingFinished() {
            if (task == searchTask) {
                // Clearing searchTask makes any later callback of this task be ignored.
                searchTask = null;
                searching = false;
                AppUtils.runOnUiThread(new SearchViewRefresher(LocationSearchScreen.this, 1));
            }
        }
    }
}
