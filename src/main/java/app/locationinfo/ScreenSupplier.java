/*
 * A Kotlin Function0 that produces display content for the screen it holds, with type set to 0 for
 * a NetworkMapScreen and 1 for a ConnectionDetailsScreen. For type 0 it wraps the network map
 * screen in a ViewSwitcher ShowView action, and for type 1 it returns the result of
 * provideContent.
 */
package app.locationinfo;

import de.talnolor.app.ViewSwitcher;
import app.connection.details.ConnectionDetailsScreen;

import app.networkmap.NetworkMapScreen;

import kotlin.jvm.functions.Function0;

public final class ScreenSupplier implements Function0 {
    public final int type;
    public final Object target;

    public ScreenSupplier(NetworkMapScreen target) {
        type = 0;
        this.target = target;
    }

    public ScreenSupplier(ConnectionDetailsScreen target) {
        type = 1;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return new ViewSwitcher.ViewAction.ShowView((NetworkMapScreen)target);
            default:
                return ((ConnectionDetailsScreen)target).provideContent();
        }
    }
}
