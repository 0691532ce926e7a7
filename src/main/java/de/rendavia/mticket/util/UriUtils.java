package de.rendavia.mticket.util;

import android.net.Uri;

import de.rendavia.mticket.common.LogCat;

/**
 * Helpers for the deep links the shop receives.
 */
public final class UriUtils {

    private static final String TAG = "UriUtils";

    private UriUtils() {
    }

    public static boolean hasParam(Uri uri, String name) {
        return uri.isHierarchical() && uri.getQueryParameter(name) != null;
    }

    public static void logUri(Uri uri) {
        LogCat.v(TAG, "uri=" + uri);
    }

    /**
     * True when the link names the given account in its "account" parameter.
     */
    public static boolean isOwnVoucher(Uri uri, String accountId) {
        return accountId != null && uri.isHierarchical() && accountId.equals(uri.getQueryParameter("account"));
    }
}
