package navigation;

import de.talnolor.app.screennavigation.ScreenNavigation;

/**
 * An activity that shows screens through a {@link ScreenNavigation}.
 */
public interface ScreenNavigationProvider {

    ScreenNavigation getScreenNavigation();
}
