/*
 * Request type whose parseStream turns a downloaded response body into a Drawable, using the
 * original URL string as the source name. DrawableCache.getDrawable creates it and runs it through
 * a DrawableTarget, which receives the parsed drawable.
 */
package de.rendavia.mticket.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import de.rendavia.mticket.common.LogCat;
import de.rendavia.mticket.request.StreamRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class DrawableDownloadRequest extends StreamRequest {

    /**
     * The source name handed to {@link Drawable#createFromStream(InputStream, String)}.
     */
    public final String sourceName;

    public DrawableDownloadRequest(final DrawableCache drawableCache, final Context context, final URL url, final String sourceName) {
        super(context, url);
        this.sourceName = sourceName;
    }

    @Override
    public Object parseStream(final InputStream is) {
        final Drawable drawable = Drawable.createFromStream(is, sourceName);
        // The stream is closed here after decoding; a close failure is only logged, and the
        // decoded drawable is still returned.
        try {
            is.close();
        } catch (final IOException e) {
            LogCat.e("BaseHttpRequest", "IOException: " + e.getMessage());
        }
        return drawable;
    }
}
