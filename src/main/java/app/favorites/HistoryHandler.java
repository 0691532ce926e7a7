/*
 * Creates one background Handler on a daemon HandlerThread, started when the class loads, so
 * callers can post work to a single shared looper.
 */
package app.favorites;

import android.os.Handler;
import android.os.HandlerThread;

public class HistoryHandler {

    public static Handler handler;

    static {
        HandlerThread thread = new HandlerThread("historyDemon");
        thread.setDaemon(true);
        thread.start();
        handler = new Handler(thread.getLooper());
    }
}
