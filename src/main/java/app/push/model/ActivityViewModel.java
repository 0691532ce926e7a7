package app.push.model;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Push state shared by the screens of an activity: whether the push data is being refreshed.
 */
public class ActivityViewModel extends ViewModel {
    public final MutableLiveData<Boolean> activityState = new MutableLiveData<>(false);
}
