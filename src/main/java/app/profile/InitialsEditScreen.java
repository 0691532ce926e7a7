/*
 * Builds a single-line editor prefilled with the initials from the arguments. Any editor action
 * trims the text and passes it to deliver. deliver posts it as a result bundle under the caller's
 * request key and then navigates back.
 */
package app.profile;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;

import screen.BackDispatcher;

/**
 * Edits the initials shown as the icon of a take-me-there location. The arguments hold the
 * current initials and the request key; the edited initials are delivered under that key with
 * the same name ("TakeMeThereInitialsEditScreen.initials").
 */
public class InitialsEditScreen extends BackDispatcher {
    public static final String ARG_INITIALS = "TakeMeThereInitialsEditScreen.initials";
    public static final String ARG_REQUEST_KEY = "TakeMeThereInitialsEditScreen.requestKey";

    /**
     * Implemented by screens that open the initials editor.
     */
    public interface Listener {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EditText input = new EditText(requireContext());
        input.setSingleLine(true);
        // The length filter keeps at most three characters and AllCaps upper-cases them, so typing
        // "abcd" ends as "ABC".
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3), new InputFilter.AllCaps()});
        input.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Bundle args = getArguments();
        if (args != null && args.getString(ARG_INITIALS) != null) {
            input.setText(args.getString(ARG_INITIALS));
        }
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
                // This fires for any editor action, not only DONE. Trimming turns " AB " into
                // "AB", and an empty field delivers an empty string.
                deliver(v.getText().toString().trim());
                return true;
            }
        });
        return input;
    }

    public void deliver(String initials) {
        Bundle args = getArguments();
        // Without arguments or a request key no result is posted, but the screen still goes back.
        String requestKey = args != null ? args.getString(ARG_REQUEST_KEY) : null;
        if (requestKey != null) {
            Bundle result = new Bundle();
            result.putString(ARG_INITIALS, initials);
            FragmentResultManager.INSTANCE.deliverResult(requestKey, result);
        }
        ((ScreenNavigation) getViewSwitcher()).goBack();
    }
}
