/*
 * Implements LocationPicker by opening a LocationSearchScreen that reports back through
 * FragmentResultManager under this launcher's request key. pick pushes the screen tagged with that
 * key. observeResult registers a LocationResultListener for the same key, so only observers of
 * that key receive the picked location.
 */
package app.screens;

import androidx.lifecycle.LifecycleOwner;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.dataflow.FragmentResultManager;
import locations.LocationSearchConfig;
import picker.LocationPicker;

import kotlin.jvm.internal.Intrinsics;
import search.SearchArguments;

public final class LocationPickerLauncher implements LocationPicker {

    public final LifecycleOwner owner;
    public final ViewSwitcher navigation;
    public final String requestKey;

    @Override
    public void observeResult(LocationPicker.Listener listener) {
        FragmentResultManager.INSTANCE.registerListener(this.requestKey, this.owner, new LocationResultListener(listener));
    }

    @Override
    public void pick(LocationSearchConfig configuration, String text) {
        Intrinsics.checkNotNullParameter(configuration, "config");
        LocationSearchScreen searchScreen = new LocationSearchScreen();
        SearchArguments.put(searchScreen, configuration, this.requestKey, null, 4);
        // A null text keeps the search screen's own title.
        if (text != null) {
            searchScreen.setTitle(text);
        }
        this.navigation.showWithState(searchScreen, null, 7);
    }

    public LocationPickerLauncher(LifecycleOwner lifecycleOwner, ViewSwitcher viewSwitcher, String str) {
        this.owner = lifecycleOwner;
        this.navigation = viewSwitcher;
        this.requestKey = str;
    }
}
