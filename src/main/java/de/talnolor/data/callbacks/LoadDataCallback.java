package de.talnolor.data.callbacks;

import de.talnolor.data.request.RequestError;

/**
 * Told when loading data has finished or failed.
 */
public interface LoadDataCallback {

    void onLoadingComplete();

    void onLoadingError(RequestError error);
}
