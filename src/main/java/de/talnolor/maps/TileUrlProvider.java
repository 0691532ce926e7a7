package de.talnolor.maps;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

/**
 * Gives the map the address of each tile (256 pixels), built from a pattern with {x}, {y} and {z}.
 */
public class TileUrlProvider extends UrlTileProvider {
    @NonNull
    public final String pattern;

    public TileUrlProvider(@NonNull String pattern) {
        super(256, 256);
        this.pattern = pattern;
    }

    @Nullable
    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        try {
            return new URL(pattern.replace("{x}", String.format(Locale.ROOT, "%d", x))
                    .replace("{y}", String.format(Locale.ROOT, "%d", y))
                    .replace("{z}", String.format(Locale.ROOT, "%d", zoom)));
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
