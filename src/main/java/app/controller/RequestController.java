package app.controller;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import options.OptionsViewModel;
import request.RequestModel;
import requests.RequestState;

/**
 * Runs the request of a request screen: its state, the view that shows it, the results so far
 * and whom to tell when it is cancelled.
 */
public abstract class RequestController {
    public RequestModel.RequestState state = RequestModel.RequestState.NOP;
    @Nullable
    public View requestView;
    public final List<Object> results = new ArrayList<>();
    public Callback callback = new Callback();
    /** The request parameters of the controller; changed ones are handed to it. */
    public final OptionsViewModel<RequestState> params = new OptionsViewModel<>();

    /**
     * Sets whether the request asks for departures (true) or arrivals.
     */
    public abstract void setDeparture(boolean departure);

    /**
     * Back to a request that has not run.
     */
    public void reset() {
        state = RequestModel.RequestState.NOP;
        results.clear();
    }

    /**
     * Told when a running request is cancelled.
     */
    public static class Callback {
        public boolean cancelled;

        public void onCancel() {
            cancelled = true;
        }
    }
}
