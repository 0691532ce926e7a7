package com.google.android.gms.maps.model;

/**
 * Stand-in of the map engine: tiles drawn under the markers and lines.
 */
public final class TileOverlay {
    public final TileProvider tileProvider;
    private boolean visible = true;
    private boolean removed;
    private final Runnable changed;

    /**
     * Unlike the Maps SDK's overlay, no clearTileCache, z-index or transparency.
     */
    public TileOverlay(TileOverlayOptions options, Runnable changed) {
        this.tileProvider = options.tileProvider;
        this.changed = changed;
    }

    public boolean isVisible() {
        return visible && !removed;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        changed.run();
    }

    public void remove() {
        removed = true;
        changed.run();
    }
}
