package app.screen;

import android.content.Context;

import androidx.fragment.app.Fragment;

import de.talnolor.map.viewmodel.MapViewModel;

/**
 * What a screen needs from where it is shown: its context and the map model of its scope.
 */
public class ScreenContext {

    public final Fragment screen;

    public ScreenContext(Fragment screen) {
        this.screen = screen;
    }

    public static ScreenContext of(Fragment screen) {
        return new ScreenContext(screen);
    }

    public Context getContext() {
        return screen.requireContext();
    }

    public MapViewModel getMapViewModel() {
        return MapViewModel.forScreen(screen.requireActivity(), screen);
    }
}
