/*
 * Runnable for the kids navigation menu: when run, it asks the fragment for its view switcher and,
 * if there is one, shows a new map screen opened for the mobility map.
 */
package actions;

import calrotro.navigate.KidsNavigateFragment;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.map.screen.MapScreen;
import kidsmodel.KidsResources;
import kidsmodel.KidsViewModel;

/**
 * Menu action of the kids navigation: opens the mobility map.
 */
public final class MobilityMapAction implements Runnable {
    public final KidsNavigateFragment fragment;
    public final KidsViewModel viewModel;
    public final KidsResources resources;

    public MobilityMapAction(KidsNavigateFragment fragment, KidsViewModel viewModel, KidsResources resources) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        this.resources = resources;
    }

    @Override
    public void run() {
        ViewSwitcher viewSwitcher = fragment.getViewSwitcher();
        // A fragment that returns no view switcher makes the action do nothing rather than throw.
        if (viewSwitcher != null) {
            viewSwitcher.showScreen(MapScreen.newInstance("mobilitymap"), null, 7);
        }
    }
}
