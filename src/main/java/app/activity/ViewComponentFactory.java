/*
 * Creates the view components used with a ViewSwitcher: a navigation request handler, a default
 * map controller and a map screen helper. Each method builds a new instance on every call.
 */
package app.activity;

import android.app.Activity;
import android.content.Context;

import app.bridge.DefaultMapController;
import app.bridge.MapController;
import app.bridge.RequestHandler;
import app.bridge.ScreenHelper;
import app.components.ViewComponentProvider;
import app.mapplanner.MapScreenHelper;
import app.permission.PermissionHost;
import app.wellalin.request.NavigationRequestHandler;

import de.talnolor.app.ViewSwitcher;

public final class ViewComponentFactory implements ViewComponentProvider {
    public final Context applicationContext;

    public ViewComponentFactory(Context applicationContext, int kind) {
        this.applicationContext = applicationContext;
    }

    public RequestHandler createRequestHandler(Activity activity, ViewSwitcher viewNavigation, PermissionHost permissionRequestHandler) {
        return new NavigationRequestHandler(viewNavigation);
    }

    /**
     * The map controller receives both the activity and the switcher, while the request handler
     * and screen helper receive only the switcher.
     */
    public MapController createMapController(Activity activity, ViewSwitcher viewNavigation) {
        return new DefaultMapController(activity, viewNavigation);
    }

    public ScreenHelper createScreenHelper(ViewSwitcher viewNavigation) {
        return new MapScreenHelper(viewNavigation);
    }
}
