package viewmodel;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import app.data.JourneyStops;

import de.talnolor.data.Journey;
import de.talnolor.data.Stop;

/**
 * The journey of a journey alarm being set up and the chosen start and end stop, as indexes into
 * the journey's stops, with their names.
 */
public class AboBoardingViewModel extends ViewModel {
    public final MutableLiveData<Journey> journey = new MutableLiveData<>();
    /** Index of the start stop. */
    public final MutableLiveData<Integer> startValue = new MutableLiveData<>();
    /** Index of the end stop. */
    public final MutableLiveData<Integer> endValue = new MutableLiveData<>();
    /** The start stop index; the same data as {@link #startValue}. */
    public final MutableLiveData<Integer> departureStopIndex = startValue;
    /** The end stop index; the same data as {@link #endValue}. */
    public final MutableLiveData<Integer> arrivalStopIndex = endValue;
    public final MediatorLiveData<String> departureStopName = new MediatorLiveData<>();
    public final MediatorLiveData<String> arrivalStopName = new MediatorLiveData<>();

    public AboBoardingViewModel() {
        bindName(departureStopName, startValue);
        bindName(arrivalStopName, endValue);
    }

    private void bindName(final MediatorLiveData<String> name, final MutableLiveData<Integer> index) {
        Observer<Object> update = new Observer<Object>() {
            @Override
            public void onChanged(Object value) {
                name.setValue(stopName(index.getValue()));
            }
        };
        name.addSource(journey, update);
        name.addSource(index, update);
    }

    private String stopName(Integer index) {
        Journey value = journey.getValue();
        if (value == null || index == null) {
            return null;
        }
        JourneyStops stops = value.getAllStops();
        if (stops == null || index < 0 || index >= stops.getStopCount()) {
            return null;
        }
        Stop stop = stops.getStop(index);
        return stop.getLocation() != null ? stop.getLocation().getName() : null;
    }
}
