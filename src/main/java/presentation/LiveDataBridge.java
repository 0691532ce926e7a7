package presentation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

/**
 * Copies the values of one live data into another.
 */
public class LiveDataBridge {

    public final LiveData<Object> liveData;
    public final MutableLiveData<Object> target;

    public LiveDataBridge(LiveData<Object> liveData, MutableLiveData<Object> target) {
        this.liveData = liveData;
        this.target = target;
    }

    public void onChanged(Object value) {
        // postValue may be called from any thread; observers of the target get the value on the
        // main thread, and posts in quick succession can deliver only the last.
        target.postValue(value);
    }
}
