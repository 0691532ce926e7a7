package app.sections;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Which section of a sectioned screen is selected.
 */
public class SectionViewModel extends ViewModel {

    public final MutableLiveData<Integer> selectedSection = new MutableLiveData<>(0);
}
