/*
 * Runnable that refreshes part of a location search screen's UI, chosen by mode. Mode 0 updates
 * the voice and search buttons from the input text. Any other value syncs the suggestion list and
 * progress view with the searching flag. It reads and writes the screen's public view fields
 * directly, so it has to run on the UI thread after those views exist.
 */
package app.screens;

import android.view.View;
import android.widget.ImageButton;

import app.activity.AppFeatures;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ViewUtils;
import locations.SuggestionAdapter;

public final class SearchViewRefresher implements Runnable {

    public SearchViewRefresher(LocationSearchScreen fragment, int mode){
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0: {
                // Voice input is shown only while the search field is empty; otherwise the search button
                LocationSearchScreen screen = this.fragment;
                if (screen.searchInput != null) {
                    boolean enableButton = false;
                    // Speech search defaults to on. Even with it on, the voice button also needs
                    // voice input to be available on the device.
                    if (!AppFeatures.instance.getBoolean("ENABLE_SPEECH_SEARCH", true)) {
                        enableButton = false;
                    } else if (AppUtils.isVoiceInputAvailable(screen.getContext())) {
                        enableButton = true;
                    }
                    ViewUtils.setVisible(screen.voiceButton, enableButton && screen.searchInput.getText().length() == 0);
                }
                if (this.fragment.searchButton != null) {
                    LocationSearchScreen currentScreen = this.fragment;
                    ImageButton voiceButton = currentScreen.voiceButton;
                    // The search button shows whenever the voice button is missing or not
                    // visible, so at most one of the two shows. It is enabled only for non-empty
                    // text.
                    if (voiceButton == null || voiceButton.getVisibility() != View.VISIBLE) {
                        this.fragment.searchButton.setVisibility(View.VISIBLE);
                        // For example, with voice input unavailable, an empty field leaves the
                        // search button visible but disabled.
                        this.fragment.searchButton.setEnabled(this.fragment.searchInput.getText().length() > 0);
                        return;
                    } else {
                        this.fragment.searchButton.setVisibility(View.GONE);
                        return;
                    }
                }
                return;
            }
            default: {
                LocationSearchScreen screen = this.fragment;
                SuggestionAdapter adapter = screen.suggestionAdapter;
                // While a search runs, suggestion items are disabled and the progress view shows.
                // When it ends, both revert on the next run.
                boolean itemsEnabled = !screen.searching;
                adapter.itemsEnabled = itemsEnabled;
                adapter.notifyDataSetChanged();
                ViewUtils.setVisible(screen.progressView, screen.searching);
                return;
            }
        }
    }
    public final int mode;
    public final LocationSearchScreen fragment;
}
