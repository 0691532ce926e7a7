package pushviewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.DateAndTime;
import de.talnolor.data.TrackedJourney;

/**
 * State of the push subscription screen: the subscription (abo) being set up, the chosen date and
 * time, the reference date the interval is measured from and a date adjusted to the allowed
 * interval.
 */
public class PushSubscriptionViewModel extends ViewModel {
    public final MutableLiveData<TrackedJourney> aboLiveData = new MutableLiveData<>();
    public final MutableLiveData<DateAndTime> referenceDate = new MutableLiveData<>();
    public final MutableLiveData<DateAndTime> selectedDate = new MutableLiveData<>();
    /** The same value as {@link #selectedDate}. */
    public final MutableLiveData<DateAndTime> selectedTime = selectedDate;
    public final MutableLiveData<DateAndTime> adjustedDate = new MutableLiveData<>();
}
