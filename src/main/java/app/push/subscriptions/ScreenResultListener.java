/*
 * Single result callback used by three kinds of owner, with the constructor overload fixing kind.
 * Kind 0 sends an AboBoardingScreen back one screen once a subscription completes. Kind 1 hands
 * the result to ConnectionDetailsScreen.handleScreenResult. Any other kind reads a location search
 * result from the bundle and passes it to the ScreenRequest's location handler.
 */
package app.push.subscriptions;

import android.os.Bundle;

import app.dataflow.observer.ResultCallback;
import app.planner.actions.ScreenRequest;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.data.Location;
import app.connection.details.ConnectionDetailsScreen;
import locations.LocationResultHandler;
import screen.BackDispatcher;

import java.util.Objects;

public final class ScreenResultListener implements ResultCallback {
    public final int kind;
    public final Object owner;

    public ScreenResultListener(ConnectionDetailsScreen owner) {
        this.kind = 1;
        this.owner = owner;
    }

    public ScreenResultListener(AboBoardingScreen owner) {
        this.kind = 0;
        this.owner = owner;
    }

    public ScreenResultListener(ScreenRequest owner) {
        this.kind = 2;
        this.owner = owner;
    }

    @Override
    public final void onResult(String key, Bundle bundle) {
        switch (this.kind) {
            case 0: {
                BackDispatcher aboBoardingScreen = (AboBoardingScreen) this.owner;
                int requestCode = AboBoardingScreen.REQUEST_CODE;
                ((ScreenNavigation) aboBoardingScreen.getViewSwitcher()).goBack();
                return;
            }
            case 1: {
                ConnectionDetailsScreen connectionDetailsScreen = (ConnectionDetailsScreen) this.owner;
                int requestCode = ConnectionDetailsScreen.REQUEST_CODE;
                connectionDetailsScreen.handleScreenResult();
                return;
            }
            default: {
                ScreenRequest screenRequest = (ScreenRequest) this.owner;
                int requestCode = ScreenRequest.REQUEST_CODE;
                Objects.requireNonNull(screenRequest);
                // A missing "Canceled" key reads as false, so a bundle without it is treated as a
                // real result.
                if (!bundle.getBoolean("LocationSearch.Canceled")) {
                    // A missing result id falls back to 300.
                    int resultId = bundle.getInt("LocationSearch.ResultId", 300);
                    String resultLocation = bundle.getString("LocationSearch.ResultLocation");
                    LocationResultHandler locationHandler = screenRequest.locationHandler;
                    // With no location handler attached, the result is dropped.
                    if (locationHandler != null) {
                        locationHandler.onLocationResult(Location.createLocation(resultLocation), resultId);
                    }
                }
                return;
            }
        }
    }
}
