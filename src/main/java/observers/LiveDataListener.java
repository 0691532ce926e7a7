package observers;

import androidx.lifecycle.Observer;

/**
 * Passes live data values on to a live data observer.
 */
public class LiveDataListener implements Observer<Object> {

    public final LiveDataObserver observer;

    public LiveDataListener(LiveDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged(Object data) {
        observer.onDataChanged(data);
    }
}
