package app.actions;

import de.talnolor.haconmap.component.HaconMapComponent;

/**
 * Runs one of two map component updates with a float value, selected by {@code action}.
 */
public final class MapZoomTask implements Runnable {
    public final float value;
    public final HaconMapComponent component;
    /**
     * 0 applies the zoom value directly. Any other value animates to it.
     */
    public final int action;

    public MapZoomTask(HaconMapComponent haconMapComponent, float value, int action) {
        this.action = action;
        this.component = haconMapComponent;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                HaconMapComponent.applyZoom(this.component, this.value);
                return;
            default:
                HaconMapComponent.animateZoom(this.component, this.value);
                return;
        }
    }
}
