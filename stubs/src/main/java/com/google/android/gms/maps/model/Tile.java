package com.google.android.gms.maps.model;

/**
 * Stand-in of the map engine: the image of one tile (PNG or JPEG bytes) and its size.
 */
public final class Tile {
    public final int width;
    public final int height;
    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.width = width;
        this.height = height;
        this.data = data;
    }
}
