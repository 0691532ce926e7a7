package de.talnolor.maps;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Builds the address of a map tile from a pattern with {x}, {y} and {z}.
 */
public class TileUrlProvider {
    @NonNull
    public final String pattern;

    public TileUrlProvider(@NonNull String pattern) {
        this.pattern = pattern;
    }

    @NonNull
    public String getTileUrl(int x, int y, int zoom) {
        return pattern.replace("{x}", String.format(Locale.ROOT, "%d", x))
                .replace("{y}", String.format(Locale.ROOT, "%d", y))
                .replace("{z}", String.format(Locale.ROOT, "%d", zoom));
    }
}
