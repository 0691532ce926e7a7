/*
 * Edits a line filter held in a shared RequestState. The radio group writes include or exclude to
 * the filter at once through LineFilterCheckListener, while the comma-separated line text is
 * written back only in saveFilter, which then hands the filter to the options view model. Saving
 * happens on pause only when a feature flag enables it; back presses go through a
 * BackPressCallback.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;

import app.planner.actions.BackPressCallback;
import screen.BackDispatcher;
import de.talnolor.common.R;
import de.talnolor.utils.ByteArrayTools;
import app.dispatch.DispatchTask;
import app.activity.AppFeatures;
import app.ui.handlers.ClickHandler;
import options.OptionsViewModel;
import requests.RequestState;

public class LineFilterFragment extends BackDispatcher {

    public static final int NO_VALUE = 0;

    public EditText searchInput;
    public RequestState filter;
    public OptionsViewModel<RequestState> saveCallback;

    public LineFilterFragment(RequestState filter, OptionsViewModel<RequestState> saveCallback) {
        super();
        this.filter = filter;
        this.saveCallback = saveCallback;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The back action is set on attach, so it is in place before the view exists.
        setBackAction(new DispatchTask(LineFilterFragment.this, new BackPressCallback(this)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        setTitle(context.getString(R.string.haf_option_line_filter));
        // Inflate the layout for this fragment
        ViewGroup view = (ViewGroup) inflater.inflate(de.talnolor.android.R.layout.haf_screen_option_line_filter, container, false);

        RadioGroup radioGroup = view.findViewById(R.id.group_line_filter);
        // The initial check is set before the listener is attached, so restoring the state does
        // not write back to the filter.
        radioGroup.check(filter.includeLines ? R.id.line_filter_include : R.id.line_filter_exclude);
        radioGroup.setOnCheckedChangeListener(new LineFilterCheckListener(LineFilterFragment.this));

        searchInput = view.findViewById(R.id.input_line_filter);
        if (filter.lineFilter != null) {
            // Existing lines are shown joined with commas; a null filter leaves the field empty.
            searchInput.setText(ByteArrayTools.toString(filter.lineFilter, ","));
        }

        ImageButton clearButton = view.findViewById(R.id.button_reset_line_filter);
        if (clearButton != null) {
            clearButton.setOnClickListener(new ClickHandler(this));
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (AppFeatures.INSTANCE.isSaveOnPause()) {
            saveFilter();
        }
    }

    /**
     * Needs searchInput from onCreateView. Non-empty text is converted with the comma separator
     * into lineFilter; empty text sets lineFilter to null. The filter is then passed to the view
     * model, and the method returns false in every case.
     */
    public final boolean saveFilter() {
        if ((searchInput.getText() != null) && searchInput.getText().length() > 0) {
            filter.lineFilter = ByteArrayTools.toArray(searchInput.getText().toString(), ",");
        }
        else {
            filter.lineFilter = null;
        }

        saveCallback.update(filter);
        return false;
    }

    @Override
    public boolean showsDialogOnTablets() {
        return true;
    }
}
