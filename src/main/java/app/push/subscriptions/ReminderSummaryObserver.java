package app.push.subscriptions;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

/**
 * Observes a reminder time and shows it as the summary text of a {@link ComplexButton}.
 */
public final class ReminderSummaryObserver implements Observer<Integer> {
    public final int type;
    public final ReminderSettingsFragment owner;
    public final ComplexButton button;

    @Override
    public void onChanged(Integer value) {
        // Both branches format the value identically, so type has no effect on the shown text. A
        // value of 0 is shown as the disabled text.
        if (this.type == 0) {
            // A null value fails when it is unboxed to int.
            this.button.setSummaryText(this.owner.formatReminderTime(value));
        } else {
            this.button.setSummaryText(this.owner.formatReminderTime(value));
        }
    }

    /**
     * @param owner The fragment owning this observer
     * @param button The ComplexButton whose summary text gets continuously updated
     * @param type The variant of this observer (0 or 1); both are handled alike
     */
    public ReminderSummaryObserver(ReminderSettingsFragment owner, ComplexButton button, int type) {
        this.type = type;
        this.owner = owner;
        this.button = button;
    }
}
