package nearby;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import de.talnolor.common.R;
import de.talnolor.data.Location;
import screen.BackDispatcher;
import screen.EditScreen;

/**
 * Result screen of a station table request: the station and its departures or arrivals, with a
 * progress indicator while they are loaded.
 */
public class LocationScreen extends BackDispatcher {
    public final ViewModel viewModel = new ViewModel();
    @Nullable
    public EditScreen request;
    public boolean offline;
    @Nullable
    public TextView titleView;

    public LocationScreen() {
    }

    public LocationScreen(@Nullable EditScreen request, boolean offline) {
        this.request = request;
        this.offline = offline;
        if (request != null) {
            viewModel.location.setValue(request.location);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        setTitle(R.string.haf_nav_title_timetable);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(requireContext());
        root.addView(titleView);
        ProgressBar progress = new ProgressBar(requireContext());
        root.addView(progress);
        viewModel.progressVisible.observe(getViewLifecycleOwner(), visible -> progress.setVisibility(visible != null && visible ? View.VISIBLE : View.GONE));
        viewModel.location.observe(getViewLifecycleOwner(), location -> onLocationChanged());
        onLocationChanged();
        return root;
    }

    /**
     * Shows the station of the request.
     */
    public void onLocationChanged() {
        Location location = viewModel.location.getValue();
        if (titleView != null) {
            titleView.setText(location != null ? location.getName() : null);
        }
    }

    /**
     * The state of the screen.
     */
    public static class ViewModel {
        public final MutableLiveData<Location> location = new MutableLiveData<>();
        public final MutableLiveData<Boolean> progressVisible = new MutableLiveData<>(false);
    }
}
