/*
 * Shows or clears an error on the profile name field of the new-profile screen each time the
 * observed taken-name flag changes.
 */
package observers;

import androidx.lifecycle.Observer;

import app.screens.NewRequestProfileFragment;

/**
 * Marks the name field when the entered profile name is already taken.
 */
public class NameExistsObserver implements Observer<Boolean> {

    public final NewRequestProfileFragment fragment;

    public NameExistsObserver(NewRequestProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean exists) {
        // The name input can be absent, for example before the view exists; then the change is
        // dropped.
        if (fragment.nameInput != null) {
            // A null flag counts as not taken, so only TRUE shows the error and anything else
            // clears it.
            fragment.nameInput.editText.setError(Boolean.TRUE.equals(exists) ? fragment.getString(de.talnolor.common.R.string.haf_profiles_name_exists) : null);
        }
    }
}
