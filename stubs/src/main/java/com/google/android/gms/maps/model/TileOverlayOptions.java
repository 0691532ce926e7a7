package com.google.android.gms.maps.model;

/**
 * Stand-in of the map engine: the tile provider of a new overlay.
 */
public final class TileOverlayOptions {
    TileProvider tileProvider;

    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        this.tileProvider = tileProvider;
        return this;
    }
}
