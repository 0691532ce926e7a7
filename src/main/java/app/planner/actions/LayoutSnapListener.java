/*
 * Installed by AnchorLayoutListener on the draggable layout. On each snap it stores the anchor
 * index as a string in the shared cached preferences, which AnchorLayoutListener parses back on
 * the next height change. When search is enabled and the index has a trigger, it also switches the
 * coordinator's search trigger.
 */
package app.planner.actions;

import android.view.View;
import android.view.ViewGroup;

import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.DragableLinearLayout;
import storage.Preferences;
import storage.SharedPreferencesStore;

public final class LayoutSnapListener implements DragableLinearLayout.SnapListener {

    public final AnchorLayoutListener layoutListener;
    public final Preferences prefs;
    public final View stickyView;
    public final ViewGroup container;
    public final boolean searchEnabled;
    public final String[] triggers;

    public LayoutSnapListener(AnchorLayoutListener layoutListener, Preferences prefs, View stickyView, ViewGroup container, boolean searchEnabled, String[] triggers) {
        this.layoutListener = layoutListener;
        this.prefs = prefs;
        this.stickyView = stickyView;
        this.container = container;
        this.searchEnabled = searchEnabled;
        this.triggers = triggers;
    }

    @Override
    public void onSnapInChanged(int anchor) {
        // remember the anchor so the next layout pass restores it
        ((SharedPreferencesStore) prefs).preferences.edit().putString("last_anchor", String.valueOf(anchor)).apply();
        // Applies the same rule as AnchorLayoutListener: triggers apply only when there is one per
        // anchor and the index is in range.
        if (searchEnabled && anchor < triggers.length) {
            layoutListener.planner.actionsPresenter.searchTrigger = MainConfig.config.getTrigger(triggers[anchor]);
        }
    }
}
