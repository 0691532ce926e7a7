package profiles;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.emergency.ContextHolder;
import app.request.StopSearchDispatcher;

import de.talnolor.utils.livedata.Event;

import requestprofiles.RequestProfile;

/**
 * State of the new request profile screen: the profile built from the current trip request, the
 * texts describing it and the events of saving it.
 */
public class NewProfileViewModel extends AndroidViewModel {

    @NonNull
    public final ContextHolder contextHolder;
    @NonNull
    public final RequestProfile profile;
    public MutableLiveData<CharSequence> optionText;
    public MutableLiveData<CharSequence> notSavedText;
    public final MutableLiveData<Event<Boolean>> nameExistsEvent = new MutableLiveData<>();
    public final MutableLiveData<Event<RequestProfile>> createdEvent = new MutableLiveData<>();
    /** The profile handed on once it has been saved. */
    @NonNull
    public final RequestProfile result;

    public NewProfileViewModel(@NonNull Application application) {
        super(application);
        contextHolder = new ContextHolder(application);
        profile = new RequestProfile("", StopSearchDispatcher.getRequest());
        result = profile;
    }

}
