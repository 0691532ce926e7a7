package de.rendavia.mticket.util;

import android.content.Context;

import de.rendavia.mticket.common.ServerClock;

/**
 * Time as the shop uses it: the backend's clock.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /**
     * Current server time in milliseconds (UTC).
     */
    public static long now(Context context) {
        ServerClock.loadServerTime(context);
        return ServerClock.getServerMillis();
    }
}
