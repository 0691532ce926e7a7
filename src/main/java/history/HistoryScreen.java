package history;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.emergencycontact.ActionClickListener;
import app.favorites.HistoryItem;
import app.favorites.HistoryProvider;

import de.talnolor.data.Location;

import java.util.ArrayList;
import java.util.List;

import screen.BackDispatcher;

/**
 * The location history. In edit mode an entry is removed by clicking it; the done button ends
 * edit mode.
 */
public class HistoryScreen extends BackDispatcher {

    public static class HistoryViewModel extends AndroidViewModel {
        public final MutableLiveData<Boolean> editMode = new MutableLiveData<>(false);

        public HistoryViewModel(@NonNull Application application) {
            super(application);
        }

        public void setEditMode(boolean edit) {
            editMode.setValue(edit);
        }
    }

    public HistoryViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showsToolbar = true;
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(HistoryViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final ListView list = new ListView(requireContext());
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final Button done = new Button(requireContext());
        done.setText(android.R.string.ok);
        done.setOnClickListener(new ActionClickListener(this));
        root.addView(done);
        HistoryProvider.getAllLocations().getLiveItems().observe(getViewLifecycleOwner(), items -> {
            final List<Location> locations = new ArrayList<>();
            for (HistoryItem<Location> item : items) {
                locations.add(item.getData());
            }
            list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, locations));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (Boolean.TRUE.equals(viewModel.editMode.getValue())) {
                    HistoryProvider.getLocationRepository().remove(locations.get(position));
                }
            });
        });
        viewModel.editMode.observe(getViewLifecycleOwner(), edit -> done.setVisibility(Boolean.TRUE.equals(edit) ? View.VISIBLE : View.GONE));
        HistoryProvider.getAllLocations().refresh();
        return root;
    }
}
