/*
 * Supplies the view action that shows a screen; the constructor chosen sets which screen it is.
 * For the app it builds a new map screen each time it is invoked and stores that screen and its
 * view model on the app. History and network map screens are wrapped as they are.
 */
package app.activity;

import de.talnolor.app.AppContext;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.map.screen.MapScreen;
import de.talnolor.map.viewmodel.MapViewModel;

import history.HistoryScreen;

import app.map.fragment.MapFragmentHost;
import app.networkmap.NetworkMapScreen;

public final class ScreenProvider implements kotlin.jvm.functions.Function0<Object> {

    public final int type;
    public final Object target;

    public ScreenProvider(HistoryScreen target) {
        type = 1;
        this.target = target;
    }

    public ScreenProvider(NetworkMapScreen target) {
        type = 2;
        this.target = target;
    }

    public ScreenProvider(AppContext target) {
        type = 0;
        this.target = target;
    }

    @Override
    public Object invoke() {
        switch (type) {
            case 0:
                AppContext app = (AppContext) target;

                MapScreen screen;
                // Uses a picker map host when the config asks for a map picker, otherwise the
                // default map screen.
                if (AppConfig.instance.usesMapPicker()) {
                    screen = MapFragmentHost.newInstance("picker", true, true);
                } else {
                    screen = MapScreen.createScreen("default");
                }
                app.mapScreen = screen;
                // Each invocation replaces the app's map screen and model, so later code sees the
                // newest pair.
                app.mapViewModel = MapViewModel.forScreen(app, screen, app);

                if (screen instanceof MapFragmentHost) {
                    // The picker host's map is shown without controls.
                    app.mapViewModel.setControlsVisible(false);
                }
                return new ViewSwitcher.ViewAction.ShowView(screen);
            case 1:
                HistoryScreen fragment = (HistoryScreen) target;

                return new ViewSwitcher.ViewAction.ShowView(fragment);
            // Type 2: shows the network map screen given to the constructor.
            default:
                NetworkMapScreen networkMapScreen = (NetworkMapScreen) target;

                return new ViewSwitcher.ViewAction.ShowView(networkMapScreen);
        }
    }
}
