package de.talnolor.utils.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

/**
 * Observing {@link Event}s.
 */
public final class EventKt {

    private EventKt() {
    }

    /**
     * The observer gets the content of each event once, while the owner is active.
     */
    public static <T> void observeEvent(LiveData<Event<T>> data, LifecycleOwner owner, Observer<? super T> observer) {
        data.observe(owner, event -> {
            if (event != null) {
                T content = event.getContentIfNotHandled();
                if (content != null) {
                    observer.onChanged(content);
                }
            }
        });
    }
}
