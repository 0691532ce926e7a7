/*
 * Keeps an app-wide, entry-limited LRU cache of drawables keyed by URL string and loads missing
 * ones asynchronously. getDrawable returns a cached drawable or null. On a miss it stores a
 * loading marker, builds a DrawableDownloadRequest and hands it to a DrawableTarget, which later
 * stores the result and calls notifyListeners so that registered CacheListeners can redraw. init
 * must run before getInstance, which otherwise returns null.
 */
package de.rendavia.mticket.drawable;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.MainThread;
import androidx.collection.LruCache;

import de.rendavia.mticket.common.LogCat;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class DrawableCache {

    /**
     * Set by init and returned by getInstance; each init call replaces it.
     */
    private static DrawableCache instance;

    private final ArrayList<CacheListener> listeners = new ArrayList<>();

    private final Context context;

    /**
     * Stored in place of a drawable while a download is pending, so repeat calls for the same URL
     * start no second download; compared by identity.
     */
    private static final Object loadingMarker = new Object();

    /**
     * Stored when the URL cannot be parsed, so getDrawable keeps returning null for it without
     * retrying until the entry is evicted.
     */
    private static final Object errorMarker = new Object();

    /**
     * Holds at most 128 entries, since the default entry size is one; each value is a Drawable or
     * one of the two markers.
     */
    public final LruCache<String, Object> cache = new LruCache<>(128);

    @MainThread
    public DrawableCache(final Context context) {
        this.context = context;
    }

    @MainThread
    public static void init(final Context context) {

        final WeakReference<Context> contextWeakReference = new WeakReference<>(context);
        instance = new DrawableCache(contextWeakReference.get());
    }

    @MainThread
    public void removeListener(final CacheListener drawableCacheListener) {
        listeners.remove(drawableCacheListener);
    }

    @MainThread
    public static DrawableCache getInstance() {
        return instance;
    }

    @MainThread
    public void addListener(final CacheListener drawableCacheListener) {
        listeners.add(drawableCacheListener);
    }

    @MainThread
    public Drawable getDrawable(final String url) {
        final Object item = cache.get(url);
        // Both markers mean there is no image yet, so the caller gets null and should wait for
        // onDrawableLoaded.
        if (item == loadingMarker || item == errorMarker) {
            return null;
        } else if (item == null) {
            // Marking before the download starts stops another call made during the download from
            // starting a second one.
            cache.put(url, loadingMarker);
            final URL urlObj;

            try {
                urlObj = new URL(url);
            } catch (final MalformedURLException e) {
                LogCat.stackTrace("UrlDrawableCache", e);
                cache.put(url, errorMarker);
                return null;
            }
            DrawableDownloadRequest downloadRequest = new DrawableDownloadRequest(
                    this, context, urlObj, url);

            new DrawableTarget(this, null, null, url).execute(downloadRequest);

            return null;
        } else {
            return (Drawable) item;
        }
    }

    /**
     * Calls listeners in insertion order; a listener added twice is called twice.
     */
    public static void notifyListeners(final DrawableCache drawableCache, final String key, final Drawable drawable) {
        for (final DrawableCache.CacheListener listener : drawableCache.listeners) {
            listener.onDrawableLoaded(key, drawable);
        }
    }

    public interface CacheListener {
        public void onDrawableLoaded(String key, Drawable drawable);
    }
}
