/*
 * A Kotlin Function1 callback that acts on one of two screens, with the constructor that ran
 * setting type to 0 for a NetworkMapScreen or 1 for a ConnectionDetailsScreen. For a network map,
 * invoke treats its argument as a NavigationPresenter, tries to show the screen and falls back to
 * show when that attempt fails. For connection details it treats the argument as a Boolean and
 * sets the screen's expanded state.
 */
package app.locationinfo;

import app.connection.details.ConnectionDetailsScreen;

import app.navigation.NavigationPresenter;
import app.networkmap.NetworkMapScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScreenConsumer implements Function1 {
    public final int type;
    public final Object target;

    public ScreenConsumer(NetworkMapScreen target) {
        type = 0;
        this.target = target;
    }

    public ScreenConsumer(ConnectionDetailsScreen target) {
        type = 1;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p) {
        switch (type) {
            case 0:
                NavigationPresenter navigationPresenter = (NavigationPresenter)p;
                // Each attempt gets its own ScreenSupplier, and show runs only when tryShow
                // returns false.
                if (!navigationPresenter.tryShow(new ScreenSupplier((NetworkMapScreen)target))) {
                    navigationPresenter.show(new ScreenSupplier((NetworkMapScreen)target));
                }
                return Unit.INSTANCE;
            default:
                ((ConnectionDetailsScreen)target).setExpanded((Boolean) p);
                return Unit.INSTANCE;
        }
    }
}
