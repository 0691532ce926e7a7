/*
 * Observer that switches a MagicalTransitionLayout between two layouts each time an observed
 * boolean changes.
 */
package calrotro.navigate;

import androidx.lifecycle.Observer;

import de.talnolor.ui.view.MagicalTransitionLayout;

public final class ExpandedObserver<T> implements Observer {
    public final MagicalTransitionLayout layout;

    public ExpandedObserver(MagicalTransitionLayout magicalTransitionLayout) {
        this.layout = magicalTransitionLayout;
    }

    @Override
    public void onChanged(Object expanded) {
        // The value must be a non-null Boolean, since unboxing null throws; true selects layout 2,
        // false layout 1.
        this.layout.setCurrentLayout((Boolean) expanded ? 2 : 1);
    }
}
