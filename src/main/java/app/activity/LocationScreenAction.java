/*
 * Kotlin function object tied to one LocationScreen, with kind choosing what it does. Kind 0 gives
 * a NavigationEntryBuilder a factory that shows that screen. Any other kind maps a string key to a
 * LocationMode, stores the mode in the screen's view model and closes the screen. Both paths
 * return Unit.
 */
package app.activity;

import app.locationsearch.LocationSearchViewModel;
import app.navigation.NavigationEntryBuilder;
import app.ui.Screens;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.location.LocationMode;
import nearby.LocationScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LocationScreenAction implements Function1 {

    public final int kind;
    public final LocationScreen screen;

    public LocationScreenAction(LocationScreen screen, int kind) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final Object invoke(Object obj) {
        LocationScreen locationScreen;
        switch (this.kind) {
            case 0:
                NavigationEntryBuilder builder = (NavigationEntryBuilder) obj;
                locationScreen = this.screen;
                final LocationScreen shownScreen = locationScreen;
                // The factory captures this screen, so every entry built here shows the same
                // instance.
                builder.setScreenFactory(() -> new ViewSwitcher.Action.ShowView(shownScreen));
                break;
            default:
                String it = (String) obj;
                locationScreen = this.screen;
                LocationSearchViewModel viewModel = locationScreen.viewModel;
                LocationMode locationMode = (LocationMode) LocationMode.byKey.get(it);
                // A key missing from LocationMode.byKey throws IllegalArgumentException carrying
                // that key, before any state changes.
                if (locationMode == null) throw new IllegalArgumentException(it);
                viewModel.mode.setValue(locationMode);
                Screens.navigation(locationScreen).closeScreen();
                break;
        }
        return Unit.INSTANCE;
    }
}
