/*
 * Receives the outcome of a drawable download for one cache key and writes it back into the
 * DrawableCache. On success it replaces the loading marker with the drawable and notifies the
 * cache's listeners; onResponse removes the key's entry.
 */
package de.rendavia.mticket.drawable;

import android.graphics.drawable.Drawable;

import async.AsyncResult;
import auth.AuthHandler;
import de.rendavia.mticket.request.AsyncRequest;
import de.rendavia.mticket.request.ErrorListener;

public class DrawableTarget extends AsyncRequest {

    public final String key;

    public final DrawableCache cache;

    public DrawableTarget(final DrawableCache cache, final AuthHandler authHandler,
                          final ErrorListener errorListener, final String key) {
        super(null, null);
        this.cache = cache;
        this.key = key;
    }

    @Override
    public void onResponse(final AsyncResult result) {
        // Removing the entry drops the loading marker, so a later getDrawable for this key can
        // start a new download.
        cache.cache.remove(key);
    }

    @Override
    public void onSuccess(final Object result) {
        // The cast relies on the result coming from DrawableDownloadRequest.parseStream.
        final Drawable drawable = (Drawable) result;

        cache.cache.put(key, drawable);

        DrawableCache.notifyListeners(cache, key, drawable);
    }
}
