package requestheader;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.data.Location;
import quickwalk.QuickWalkRequest;

/**
 * What the header of the trip request screen shows: start and target names, the toolbar state,
 * and events that change the screen's layout (true expands the input).
 */
public class HeaderViewModel {
    public final Context context;
    public final MutableLiveData<String> startName = new MutableLiveData<>("");
    public final MutableLiveData<String> targetName = new MutableLiveData<>("");
    public final MutableLiveData<Boolean> toolbarVisible = new MutableLiveData<>(true);
    public final MutableLiveData<Boolean> searchEnabled = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> routeEvents = new MutableLiveData<>();
    public final MutableLiveData<Boolean> loading = new MutableLiveData<>(false);

    public HeaderViewModel(@NonNull Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Shows the locations of the request.
     */
    public void update(@NonNull QuickWalkRequest request) {
        startName.setValue(nameOf(request.start));
        targetName.setValue(nameOf(request.target));
        searchEnabled.setValue(request.start != null && request.target != null);
    }

    @NonNull
    private static String nameOf(@Nullable Location location) {
        return location != null && location.getName() != null ? location.getName() : "";
    }
}
