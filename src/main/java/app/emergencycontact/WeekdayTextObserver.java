package app.emergencycontact;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

/**
 * Shows the selected repeat days as the summary of a button.
 */
public final class WeekdayTextObserver implements Observer<String> {
    public final ComplexButton button;

    public WeekdayTextObserver(ComplexButton button) {
        this.button = button;
    }

    @Override
    public void onChanged(String text) {
        button.setSummaryText(text);
    }
}
