package app.optionsbutton;

import androidx.lifecycle.Observer;

import app.wellalin.request.WellaLinRequestFragment;

/**
 * Marks the options button of the station table request screen while options differ from the
 * defaults.
 */
public final class OptionsButtonObserver implements Observer<Boolean> {
    public final WellaLinRequestFragment fragment;

    public OptionsButtonObserver(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Boolean active) {
        if (fragment.getOptionsButton() != null) {
            fragment.getOptionsButton().setSelected(active != null && active);
        }
    }
}
