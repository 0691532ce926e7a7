/*
 * Builds the login dialog in code as a vertical stack of a user name field, a masked password
 * field and an OK button, and keeps the views in public fields. Clicks on the button go to an
 * ActionClickListener made with this fragment. onAuthenticated closes any progress dialog, then
 * dismisses on success or marks the password field on failure.
 */
package login;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.emergencycontact.ActionClickListener;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Asks for user name and password and checks them with the authenticator in the background.
 */
public class LoginDialog extends DialogFragment {

    /**
     * Checks credentials; runs off the UI thread.
     */
    public interface Authenticator {
        boolean authenticate(String username, String password);
    }

    @Nullable
    public Authenticator authenticator;
    public TextInputLayout usernameLayout;
    public TextInputLayout passwordLayout;
    public TextInputEditText usernameInput;
    public TextInputEditText passwordInput;
    @Nullable
    public ProgressDialog progressDialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(requireContext());
        content.setOrientation(LinearLayout.VERTICAL);
        usernameLayout = new TextInputLayout(requireContext());
        // Each input is created from its layout's context so it takes on the layout's styling.
        usernameInput = new TextInputEditText(usernameLayout.getContext());
        usernameLayout.addView(usernameInput);
        content.addView(usernameLayout);
        passwordLayout = new TextInputLayout(requireContext());
        passwordInput = new TextInputEditText(passwordLayout.getContext());
        // The password variation only takes effect together with the text class, and it hides the
        // typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordLayout.addView(passwordInput);
        content.addView(passwordLayout);
        Button login = new Button(requireContext());
        login.setText(android.R.string.ok);
        login.setOnClickListener(new ActionClickListener(this));
        content.addView(login);
        // The OK button is inside the custom view rather than being an AlertDialog button, so
        // clicking it never closes the dialog by itself.
        return new AlertDialog.Builder(requireContext()).setView(content).create();
    }

    /**
     * Called on the UI thread with the result of the check.
     */
    public void onAuthenticated(boolean success) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (success) {
            dismiss();
        } else if (passwordLayout != null) {
            passwordLayout.setError(getString(de.talnolor.common.R.string.haf_error_login_failed));
        }
    }
}
