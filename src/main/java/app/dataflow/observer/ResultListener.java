package app.dataflow.observer;

import android.os.Bundle;

/**
 * Receives a result delivered under a request key, see FragmentResultManager.
 */
public interface ResultListener {

    void onResult(String requestKey, Bundle result);
}
