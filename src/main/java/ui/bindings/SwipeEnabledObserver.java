/*
 * Observer that turns swiping on an OptionDescriptionView on or off from a Boolean.
 */
package ui.bindings;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.OptionDescriptionView;
import util.EqualityUtils;

public final class SwipeEnabledObserver<T> implements Observer {
    public final OptionDescriptionView descriptionView;

    public SwipeEnabledObserver(OptionDescriptionView descriptionView) {
        this.descriptionView = descriptionView;
    }

    @Override
    public void onChanged(Object enabled) {
        // Only a value equal to Boolean.TRUE enables swiping; null and false disable it.
        this.descriptionView.setSwipeEnabled(EqualityUtils.areEqual((Boolean) enabled, Boolean.TRUE));
    }
}
