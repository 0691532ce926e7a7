/*
 * Opens the journey planner when tapped. It passes the library's journey-planner intent to the
 * external-activity starter together with the hosting activity cast to TickeosActivity.
 */
package de.rendavia.mticket.fragment.dashboard;

import android.view.View;

import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.library.TickeosLibraryInternal;

public class DashboardLaunchClickListener implements View.OnClickListener {
    public final DashboardFragment fragment;

    public DashboardLaunchClickListener(final DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TickeosLibraryInternal.startExternalActivity((TickeosActivity) fragment.getActivity(), TickeosLibraryInternal.getJourneyPlannerIntent());
    }
}
