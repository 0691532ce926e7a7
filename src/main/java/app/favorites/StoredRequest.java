package app.favorites;

import androidx.annotation.NonNull;

import requests.RequestState;

/**
 * A request kept in the request history as it was stored, without the features of a trip or
 * departure board request.
 */
public class StoredRequest extends RequestState {

    public StoredRequest() {
    }

    /**
     * A copy of the other request; locations are shared.
     */
    public StoredRequest(@NonNull StoredRequest other) {
        this.start = other.start;
        this.location = other.location;
        this.products = other.products;
        this.optionValues.putAll(other.optionValues);
    }
}
