package de.talnolor.ui.draganddrop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.route.RouteLocationUpdater;
import de.talnolor.data.Location;

/**
 * Container of the request input in which locations can be dragged onto the request: dropping a
 * pair of locations (start and target, as the drag's local state) hands them to the listener.
 * Only active in drag and drop mode.
 */
public class DragAndDropLayout extends FrameLayout {
    public boolean dragAndDropMode;
    @Nullable
    public RouteLocationUpdater listener;

    public DragAndDropLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragAndDropEventListener(@Nullable RouteLocationUpdater listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        if (!dragAndDropMode || listener == null) {
            return false;
        }
        if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() instanceof Location[]) {
            Location[] locations = (Location[]) event.getLocalState();
            if (locations.length == 2) {
                listener.updateRouteLocations(locations[0], locations[1]);
                return true;
            }
        }
        return event.getAction() == DragEvent.ACTION_DRAG_STARTED;
    }
}
