/*
 * Lists the entries of the history tabs' repository in a scroll view, either all of them or only
 * the pinned ones, and fills the list again whenever the repository items or the edit mode change.
 * The edit flag lives in a view model, and the menu action switches it on. The done button,
 * visible only in edit mode, gets an ActionClickListener bound to this screen. The rows and what a
 * tap on them does come from HistoryTabs.fillList, which gets the current edit flag and
 * handleBackAction to run after an entry is taken as the request.
 */
package history;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.emergencycontact.ActionClickListener;

import de.talnolor.common.R;

import historytabs.HistoryTabs;
import historyview.HistoryDeleteAction;

import requests.RequestState;

import screen.BackDispatcher;

/**
 * The whole history of a request screen (or only its pinned entries), opened from its history
 * tabs: a tap takes an entry as the current request, the star pins it. In edit mode, which the
 * menu starts, a tap deletes the entry; the done button ends edit mode.
 */
public class HistoryScreen extends BackDispatcher {

    /**
     * Holds the edit flag, which starts as false and is kept by the view model store, so it
     * outlives a re-created view while the screen lives.
     */
    public static class HistoryViewModel extends AndroidViewModel {
        public final MutableLiveData<Boolean> editMode = new MutableLiveData<>(false);

        public HistoryViewModel(@NonNull Application application) {
            super(application);
        }

        public void setEditMode(boolean edit) {
            editMode.setValue(edit);
        }
    }

    public final HistoryTabs<?> tabs;
    public final boolean favoritesOnly;
    public HistoryViewModel viewModel;

    public HistoryScreen(@NonNull HistoryTabs<?> tabs, boolean favoritesOnly) {
        this.tabs = tabs;
        this.favoritesOnly = favoritesOnly;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showsToolbar = true;
        setTitle(favoritesOnly ? R.string.haf_history_favorites_title : R.string.haf_history_title);
        // The Android view model factory is needed because HistoryViewModel takes an Application
        // in its constructor.
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(HistoryViewModel.class);
        addSimpleMenuAction(R.string.haf_history_edit, 0, () -> viewModel.setEditMode(true));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(requireContext());
        final LinearLayout list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final Button done = new Button(requireContext());
        done.setText(R.string.haf_history_done);
        done.setOnClickListener(new ActionClickListener(this));
        root.addView(done);
        final HistoryDeleteAction<RequestState> deleteAction = new HistoryDeleteAction<>(tabs.getRepository());
        // The edit flag is read on each update instead of being captured once, so a repository
        // change during edit mode keeps the tap-to-delete rows.
        tabs.getRepository().getLiveItems().observe(getViewLifecycleOwner(),
                items -> tabs.fillList(list, items, favoritesOnly, deleteAction, Boolean.TRUE.equals(viewModel.editMode.getValue()), this::handleBackAction));
        viewModel.editMode.observe(getViewLifecycleOwner(), edit -> {
            done.setVisibility(Boolean.TRUE.equals(edit) ? View.VISIBLE : View.GONE);
            // A change of edit mode fills the list again from the repository's current items,
            // because the items observer above fires only when the items change.
            tabs.fillList(list, tabs.getRepository().getItems(), favoritesOnly, deleteAction, Boolean.TRUE.equals(edit), this::handleBackAction);
        });
        return root;
    }
}
