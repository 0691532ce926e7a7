package kidsmodel;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.Connection;
import app.navigate.card.NavigationProgress;
import de.talnolor.utils.livedata.TextResource;

/**
 * State of the kids mode: the connection being followed, the title shown above it and the
 * progress of its guidance.
 */
public class KidsViewModel extends ViewModel {
    public final State state = new State();

    @NonNull
    public State getState() {
        return state;
    }

    public static class State {
        public final MutableLiveData<Connection> connection = new MutableLiveData<>();
        public final MutableLiveData<TextResource> title = new MutableLiveData<>();
        public final MutableLiveData<NavigationProgress> progress = new MutableLiveData<>();
    }
}
