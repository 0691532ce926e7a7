package flags;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import app.push.subscriptions.PushFlags;

/**
 * The flags a push subscription can carry and which of them are chosen.
 */
public class FlagsViewModel extends ViewModel {

    public final MutableLiveData<List<String>> selectedFlags = new MutableLiveData<>(new ArrayList<>());
    public final List<PushFlags.Option> options = new ArrayList<>();

    public List<PushFlags.Option> getOptions() {
        return options;
    }

    public void setOptions(List<PushFlags.Option> options) {
        this.options.clear();
        this.options.addAll(options);
    }
}
