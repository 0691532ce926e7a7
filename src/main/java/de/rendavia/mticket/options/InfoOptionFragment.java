/*
 * Supplies the active backend's info options file to the shared option list and sets the screen
 * title to the info string.
 */
package de.rendavia.mticket.options;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.tickeos.mobile.android.R;

/**
 * The "Info" options of the active backend.
 */
public class InfoOptionFragment extends OptionListFragment {

    public static final String TAG = "InfoOptionFragment";

    @Override
    String getOptionsFilename() {
        // The backend is looked up on each call, so the file follows whichever backend is active
        // when the list is created.
        return BackendRegistry.getActiveBackend().getInfoOptionsFilename();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.info);
    }
}
