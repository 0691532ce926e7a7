package app.wellalin.request;

import de.talnolor.ui.view.OptionDescriptionView;

/**
 * Swiping the options description of the station table request screen away resets the options.
 */
public final class OptionsSwipeListener implements OptionDescriptionView.OnSwipeListener {
    public final WellaLinRequestFragment fragment;

    public OptionsSwipeListener(WellaLinRequestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipe(boolean toLeft) {
        new ResetOptionsClickListener(fragment).onClick(null);
    }
}
