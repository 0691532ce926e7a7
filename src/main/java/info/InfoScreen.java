/*
 * Shows the INFO_TEXT value from MainConfig in one TextView that follows the view model's
 * LiveData. The view model reads the text when it is created and again on each refresh call.
 * Clicks on the text go to an ActionClickListener bound to this screen.
 */
package info;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import app.emergencycontact.ActionClickListener;

import de.talnolor.app.MainConfig;

import screen.BackDispatcher;

/**
 * The information screen: the info text of the app (key INFO_TEXT) and a refresh action.
 */
public class InfoScreen extends BackDispatcher {

    /**
     * Holds the info text.
     */
    public static class InfoViewModel extends AndroidViewModel {
        /**
         * Has no value until the first posted text arrives on the main thread.
         */
        public final MutableLiveData<String> text = new MutableLiveData<>();

        public InfoViewModel(@NonNull Application application) {
            super(application);
            // Reading in the constructor loads the text once for each view model lifetime; later
            // changes need refresh.
            refresh();
        }

        /**
         * Reads the info text again.
         */
        public void refresh() {
            // postValue can be called from any thread; a missing key gives an empty text.
            text.postValue(MainConfig.instance.getString("INFO_TEXT", ""));
        }
    }

    public InfoViewModel viewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showsToolbar = true;
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication())).get(InfoViewModel.class);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        final TextView textView = new TextView(requireContext());
        textView.setOnClickListener(new ActionClickListener(this));
        root.addView(textView);
        // Bound to the view's lifecycle, so updates stop once the view is destroyed.
        viewModel.text.observe(getViewLifecycleOwner(), textView::setText);
        return root;
    }
}
