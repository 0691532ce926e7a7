package request;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import stopsearch.RequestParams;

/**
 * The state of a request a screen runs: its parameters and whether it is running.
 */
public class RequestModel {

    public enum RequestState {
        /** Nothing is running. */
        NOP,
        /** A search runs. */
        SEARCH,
        /** A search for more results (earlier or later) runs. */
        SCROLL;

        public boolean isActive() {
            return this != NOP;
        }
    }

    @NonNull
    public RequestState state = RequestState.NOP;
    @Nullable
    public RequestParams params;

    @NonNull
    public RequestState getState() {
        return state;
    }

    public void setState(@NonNull RequestState state) {
        this.state = state;
    }

    @Nullable
    public RequestParams getParams() {
        return params;
    }

    public void setParams(@Nullable RequestParams params) {
        this.params = params;
    }
}
