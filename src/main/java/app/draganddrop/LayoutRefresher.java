package app.draganddrop;

import de.talnolor.ui.draganddrop.DragAndDropLayout;

/**
 * Redraws a drag-and-drop layout after its mode changed; runs on the UI thread.
 */
public class LayoutRefresher implements Runnable {

    public final DragAndDropLayout layout;

    public LayoutRefresher(DragAndDropLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.requestLayout();
        layout.invalidate();
    }
}
