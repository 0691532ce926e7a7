package app.options;

import androidx.lifecycle.Observer;

import app.wellalin.request.WellaLinRequestFragment;

/**
 * Shows the description of the chosen options of the station table request.
 */
public final class OptionsDescriptionObserver implements Observer<CharSequence> {
    public final WellaLinRequestFragment fragment;

    public OptionsDescriptionObserver(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(CharSequence description) {
        if (fragment.getOptionDescription() != null) {
            fragment.getOptionDescription().setDescriptionText(description);
        }
    }
}
