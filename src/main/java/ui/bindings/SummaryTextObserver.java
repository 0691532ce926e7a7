/*
 * Observer that sets its value as the summary text of a ComplexButton.
 */
package ui.bindings;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.ComplexButton;

public final class SummaryTextObserver<T> implements Observer {
    public final ComplexButton summaryButton;

    public SummaryTextObserver(ComplexButton summaryButton) {
        this.summaryButton = summaryButton;
    }

    @Override
    public void onChanged(Object summaryText) {
        // A value that is not a CharSequence throws ClassCastException; null passes the cast.
        this.summaryButton.setSummaryText((CharSequence)summaryText);
    }
}
