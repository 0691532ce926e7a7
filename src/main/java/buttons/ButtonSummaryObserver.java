package buttons;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

/**
 * Shows each new value as the summary of a button.
 */
public final class ButtonSummaryObserver implements Observer<String> {
    public final ComplexButton button;

    public ButtonSummaryObserver(ComplexButton button) {
        this.button = button;
    }

    @Override
    public void onChanged(String summary) {
        button.setSummaryText(summary);
    }
}
