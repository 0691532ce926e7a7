package app.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * State shared by the screens of one scope: which screen of the scope is in front.
 */
public class ScreenViewModel extends ViewModel {

    public final MutableLiveData<String> activeScreen = new MutableLiveData<>();
}
