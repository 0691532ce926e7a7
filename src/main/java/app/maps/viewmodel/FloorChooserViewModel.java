package app.maps.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.data.Floor;

import java.util.List;

/**
 * The floors the map offers and the one chosen.
 */
public class FloorChooserViewModel extends ViewModel {

    public final MutableLiveData<List<Floor>> floors = new MutableLiveData<>();
    public final MutableLiveData<Floor> selectedFloor = new MutableLiveData<>();
}
