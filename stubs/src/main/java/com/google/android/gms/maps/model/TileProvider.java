package com.google.android.gms.maps.model;

/**
 * Stand-in of the map engine: gives the tiles of an overlay; asked off the main thread.
 */
public interface TileProvider {
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
