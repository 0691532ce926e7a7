package app.planner.actions;

import android.os.Bundle;

import app.controller.RequestController;
import app.profiles.ConnectionProfile;
import app.request.ConnectionRequestParams;

import de.talnolor.data.request.options.ui.OptionUiGroup;
import de.talnolor.ui.view.ComplexButton;

import locations.LocationResultHandler;

import screen.BackDispatcher;

/**
 * Screen of the trip request options of one option group. It edits the request parameters it was
 * given; a location chosen in a location search goes to its location handler.
 */
public class ScreenRequest extends BackDispatcher {
    public static final int REQUEST_CODE = 0;

    /**
     * Holds the edited request parameters.
     */
    public static class RequestViewModel {
        public ConnectionRequestParams requestParams;

        public RequestViewModel(ConnectionRequestParams requestParams) {
            this.requestParams = requestParams;
        }
    }

    public final RequestViewModel viewModel;
    public final OptionUiGroup group;
    public LocationResultHandler locationHandler;
    public RequestController requestController;
    public ComplexButton profileButton;
    public ConnectionProfile activeProfile;

    public ScreenRequest(ConnectionRequestParams requestParams, LocationResultHandler locationHandler, OptionUiGroup group) {
        this.viewModel = new RequestViewModel(requestParams);
        this.locationHandler = locationHandler;
        this.group = group;
    }

    public ConnectionRequestParams getRequestParams() {
        return viewModel.requestParams;
    }
}
