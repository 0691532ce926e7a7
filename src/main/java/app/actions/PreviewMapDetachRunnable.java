package app.actions;

import androidx.fragment.app.FragmentManager;

import de.talnolor.ui.view.ProductLineView;

/**
 * Takes the walk preview map out of a section row that was hidden or detached.
 */
public final class PreviewMapDetachRunnable implements Runnable {
    public final ProductLineView view;

    public PreviewMapDetachRunnable(ProductLineView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.mapScreen == null || !view.mapScreen.isAdded()) {
            return;
        }
        FragmentManager manager = view.mapScreen.getParentFragmentManager();
        if (!manager.isDestroyed()) {
            manager.beginTransaction().remove(view.mapScreen).commitAllowingStateLoss();
        }
    }
}
