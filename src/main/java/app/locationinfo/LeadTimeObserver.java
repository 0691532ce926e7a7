package app.locationinfo;

import androidx.lifecycle.Observer;

import app.push.subscriptions.PushSubscribeScreen;

import de.talnolor.ui.view.ComplexButton;

/**
 * Shows the text of the chosen lead time as the summary of the lead time button. A value that is
 * not among the offered minutes leaves the summary unchanged.
 */
public final class LeadTimeObserver implements Observer<Integer> {
    public final PushSubscribeScreen screen;
    public final ComplexButton button;

    public LeadTimeObserver(PushSubscribeScreen screen, ComplexButton button) {
        this.screen = screen;
        this.button = button;
    }

    @Override
    public void onChanged(Integer minutes) {
        if (minutes == null) {
            return;
        }
        for (int i = 0; i < screen.leadTimeMinutes.length && i < screen.leadTimeTexts.length; i++) {
            if (screen.leadTimeMinutes[i] == minutes) {
                button.setSummaryText(screen.leadTimeTexts[i]);
                return;
            }
        }
    }
}
