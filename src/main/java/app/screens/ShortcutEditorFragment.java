/*
 * Editor screen for naming a shortcut before adding it. It prefills the name field from the
 * shortcut's connection or location, attaches a ShortcutNameWatcher to the field and hands the add
 * button to ContactActionListener. The view fields are public and filled in onCreateView, so
 * helpers given this fragment can reach them. The keyboard is hidden on pause.
 */
package app.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;

import de.talnolor.common.R;
import de.talnolor.utils.AppUtils;
import app.emergency.ContactActionListener;
import app.shortcut.ShortcutIntentBuilder;

public class ShortcutEditorFragment extends screen.BackDispatcher {

    /**
     * Set once in the constructor. Its sourceKind chooses how the name is prefilled.
     */
    public ShortcutIntentBuilder shortcut;

    public View rootView;
    public CheckBox autoRequestCheck, currentTimeCheck;
    public Button addButton;
    public EditText nameInput;

    public ShortcutEditorFragment(ShortcutIntentBuilder shortcut) {
        super();
        this.shortcut = shortcut;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        showsToolbar = true;
        setTitle(context.getString(R.string.haf_shortcut_editor_screen_title));
    }

    public static final int NO_FLAGS = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(de.talnolor.android.R.layout.haf_screen_shortcut_editor, container, false);

        autoRequestCheck = rootView.findViewById(R.id.check_auto_request);
        currentTimeCheck = rootView.findViewById(R.id.check_current_time);
        addButton = rootView.findViewById(R.id.btn_shortcut_add);

        nameInput = rootView.findViewById(R.id.input_shortcut_name);
        String prefilledName = "";
        final Context context = requireContext();
        // Prefills the name from the connection (2) or the location (1) of the shortcut
        switch (shortcut.sourceKind) {
            // For example, start "A" and target "B" give "A", the arrow string, then "B",
            // separated by spaces.
            case 2:
                prefilledName = shortcut.source.start.getName() + " " +
                        context.getString(de.talnolor.android.R.string.haf_arrow_right) + " " +
                        shortcut.source.target.getName();
                break;
            case 1:
                // For example, station "C" as a departure gives "C - " followed by the departure
                // label.
                String depOrArr = context.getString(shortcut.location.departure ? R.string.haf_shortcut_editor_screen_depart
                        : R.string.haf_shortcut_editor_screen_arrival);
                prefilledName = shortcut.location.station.getName() + " - " + depOrArr;
                break;
        }
        // Any other source kind keeps the empty name.
        nameInput.setText(prefilledName);
        nameInput.addTextChangedListener(new ShortcutNameWatcher(this));
        addButton.setOnClickListener(new ContactActionListener(this));

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard the name field may have opened when the screen is paused.
        AppUtils.hideKeyboard(getContext(), rootView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty name disables adding. The check runs on every resume, so it also covers text
        // kept from before.
        addButton.setEnabled(nameInput.getText().length() != 0);
    }

}
