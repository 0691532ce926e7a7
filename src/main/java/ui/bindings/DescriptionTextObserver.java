/*
 * Observer that sets its value as the description text of an OptionDescriptionView.
 */
package ui.bindings;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.OptionDescriptionView;

public final class DescriptionTextObserver<T> implements Observer {
    public final OptionDescriptionView descriptionView;

    public DescriptionTextObserver(OptionDescriptionView descriptionView) {
        this.descriptionView = descriptionView;
    }

    @Override
    public void onChanged(Object text) {
        // A value that is not a CharSequence throws ClassCastException here; null passes the cast.
        this.descriptionView.setDescriptionText((CharSequence)text);
    }
}
