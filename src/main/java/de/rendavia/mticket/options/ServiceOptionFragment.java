/*
 * Points the shared option list at the active backend's service options file and titles the screen
 * with the services menu string.
 */
package de.rendavia.mticket.options;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.tickeos.mobile.android.R;

/**
 * The "Services" options of the active backend.
 */
public class ServiceOptionFragment extends OptionListFragment {

    public static final String TAG = "ServiceOptionFragment";

    @Override
    String getOptionsFilename() {
        // Read from the backend active at call time; a null name leaves the list empty.
        return BackendRegistry.getActiveBackend().getServiceOptionsFilename();
    }

    @Override
    public void setupNavigation() {
        getNavigationController().setTitle(R.string.tickeos_menu_services);
    }
}
