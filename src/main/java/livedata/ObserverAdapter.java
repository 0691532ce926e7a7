package livedata;

import androidx.lifecycle.Observer;

import observers.LiveDataObserver;

/**
 * Passes live data values on to a live data observer.
 */
public class ObserverAdapter implements Observer<Object> {

    public final LiveDataObserver observer;

    public ObserverAdapter(LiveDataObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onChanged(Object data) {
        observer.onDataChanged(data);
    }
}
