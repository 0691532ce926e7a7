/*
 * Keeps one process-wide copy of the static product catalog, fetched over HTTP, and serves it or
 * single items from it through ResultCallback. The catalog and its fetch time are static fields,
 * so every instance reads and refills the same cache; only the Context used for the request
 * belongs to an instance. loadResult and loadProduct answer at once from a fresh cache. Otherwise
 * they start a StaticCatalogAltRequest whose result passes through handleResponse, which stores
 * the data or reports the error, before the callback gets its success.
 */
package de.rendavia.mticket.favorites;

import android.content.Context;

import async.AsyncRequest;
import async.AsyncResult;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorite.ProductIdentifier;
import de.rendavia.mticket.request.HttpRequest;
import de.rendavia.mticket.request.HttpResponse;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.statics.StaticCatalogAltRequest;
import de.rendavia.mticket.request.statics.StaticProductData;

import java.util.Date;
import java.util.Objects;

public class ProductCache {

    /**
     * Moment of the last successful fetch; it stays null until then, and isCacheValid treats null
     * as stale.
     */
    private static Date cacheTime;
    private static StaticProductData cachedResult;
    private Context context;

    public ProductCache(Context context) {
        this.context = context;
    }

    public static StaticProductData getCachedResult() {
        return cachedResult;
    }

    public static CatalogItem findProduct(ProductCache productCache, ProductIdentifier productIdentifier) {
        return productCache.findInCache(productIdentifier);
    }

    public void loadResult(final ResultCallback<StaticProductData> callback) {
        // On a fresh cache the callback runs synchronously inside this call; on a miss it runs
        // later from the request's result callback.
        if (cachedResult != null && isCacheValid()) {
            callback.onSuccess(cachedResult);
        } else {
            executeRequest(new AsyncRequest.AsyncCallbackAdapter<StaticProductData>() {
                @Override
                public void onResult(AsyncResult<StaticProductData> asyncResult) {
                    // When handleResponse returns false it has already sent onError, so success is
                    // reported only after the catalog has been stored.
                    if (ProductCache.handleResponse(ProductCache.this, asyncResult, callback)) {
                        callback.onSuccess(ProductCache.getCachedResult());
                    }
                }

                // A cancelled request reaches neither onSuccess nor onError of the caller's
                // callback.
                @Override
                public void onCancelled() {
                }
            });
        }
    }

    public void loadProduct(final ProductIdentifier productIdentifier, final ResultCallback<CatalogItem> callback) {
        if (cachedResult != null && isCacheValid()) {
            // onSuccess may receive null when no catalog item carries the identifier.
            callback.onSuccess(findInCache(productIdentifier));
        } else {
            executeRequest(new AsyncRequest.AsyncCallbackAdapter<StaticProductData>() {
                @Override
                public void onResult(AsyncResult<StaticProductData> asyncResult) {
                    if (ProductCache.handleResponse(ProductCache.this, asyncResult, callback)) {
                        callback.onSuccess(ProductCache.findProduct(ProductCache.this, productIdentifier));
                    }
                }

                @Override
                public void onCancelled() {
                }
            });
        }
    }

    private void executeRequest(AsyncRequest.AsyncCallbackAdapter<StaticProductData> asyncCallbackAdapter) {
        new AsyncRequest<>(asyncCallbackAdapter).execute(new HttpRequest[]{new StaticCatalogAltRequest(context)});
    }

    public static boolean handleResponse(ProductCache productCache, AsyncResult asyncResult, ResultCallback resultCallback) {
        // The instance is only checked for null here; the cache this method fills is static and
        // shared.
        Objects.requireNonNull(productCache);
        HttpResponse httpResponse = asyncResult.response;
        boolean success = false;
        if (httpResponse != null) {
            // Only status 200 counts as success; any other status goes to onError unchanged and
            // the old cache stays as it was.
            if (httpResponse.getStatus().getStatusCode() == 200) {
                StaticProductData staticProductData = (StaticProductData) asyncResult.data;
                cacheTime = new Date();
                cachedResult = staticProductData;
                success = true;
            } else {
                resultCallback.onError(asyncResult.response.getStatus());
            }
        } else {
            // A missing response is reported with the status code -1, so callers can tell it from
            // any real HTTP status.
            resultCallback.onError(new HttpResponseStatus(-1));
        }
        return success;
    }

    // the cached catalog is valid for ten minutes
    private static boolean isCacheValid() {
        if (cacheTime == null) {
            return false;
        }
        // Example: a catalog fetched at 1,000,000 ms stays valid while the clock reads below
        // 1,600,000 ms.
        return cacheTime.getTime() + 600000L > System.currentTimeMillis();
    }

    private CatalogItem findInCache(ProductIdentifier productIdentifier) {
        // Linear scan that returns the first item whose identifier equals the argument, or null;
        // callers reach it only after checking or just storing cachedResult.
        for (CatalogItem item : cachedResult.getItems()) {
            if (item.getProductIdentifier().equals(productIdentifier)) {
                return item;
            }
        }
        return null;
    }
}
