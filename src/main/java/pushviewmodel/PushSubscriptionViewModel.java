package pushviewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.Connection2;
import de.talnolor.data.TrackedJourney;

/**
 * State of the push subscription screen: the subscription (abo) being set up, the chosen date and
 * time, the reference date the interval is measured from and a date adjusted to the allowed
 * interval.
 */
public class PushSubscriptionViewModel extends ViewModel {
    public final MutableLiveData<TrackedJourney> aboLiveData = new MutableLiveData<>();
    public final MutableLiveData<Connection2> referenceDate = new MutableLiveData<>();
    public final MutableLiveData<Connection2> selectedDate = new MutableLiveData<>();
    /** The same value as {@link #selectedDate}. */
    public final MutableLiveData<Connection2> selectedTime = selectedDate;
    public final MutableLiveData<Connection2> adjustedDate = new MutableLiveData<>();
}
