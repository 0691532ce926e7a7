/*
 * This screen on attach creates its overview controller if none was set, and takes the base
 * screen's view switcher as its navigation. A chosen connection is published through
 * selectedConnection wrapped in an Event. The details provider keeps a single DetailsState for as
 * long as the screen exists.
 */
package app.overview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import app.data.Connection;
import app.overview.controller.OverviewController;

import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.utils.livedata.Event;

import details.DetailsState;

import menu.MenuAction;

import screen.BackDispatcher;

/**
 * The connection overview: the connections found for a request; choosing one opens its details.
 */
public class OverviewScreen extends BackDispatcher {

    /**
     * Gives the details screen its state.
     */
    public static class DetailsProvider {
        /**
         * The state is created once per provider, so every call to getState returns the same
         * object.
         */
        private final DetailsState state = new DetailsState();

        @NonNull
        public DetailsState getState() {
            return state;
        }
    }

    /**
     * Leaves the overview.
     */
    public class ExitHandler {
        /**
         * This is an inner class, so each handler stays bound to the screen that created it.
         */
        public final OverviewScreen owner = OverviewScreen.this;
    }

    public OverviewController overviewController;
    @Nullable
    public MenuAction menuAction;
    public final MutableLiveData<Event<Connection>> selectedConnection = new MutableLiveData<>();
    public final DetailsProvider detailsProvider = new DetailsProvider();
    public ScreenNavigation navigation;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A controller set before attaching is kept, so only a missing one is built from the
        // attaching context.
        if (overviewController == null) {
            overviewController = new OverviewController(context);
        }
        // The view switcher must be a ScreenNavigation, or the cast throws.
        navigation = (ScreenNavigation) getViewSwitcher();
    }
}
