package de.talnolor.tracking;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import de.talnolor.tracking.data.TrackingEntry;

import network.ConnectionFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * A UsageTracker, based on simple Http requests,
 * sent for each tracking event.
 * <p/>
 * Sends events to servers, given by a common part
 * and the entry name, that follows them.
 */
public class HttpUsageTracker implements UsageTracker {

    public String baseUrl;
    public Context context;

    public HttpUsageTracker(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }

    /**
     * Each call starts its own thread, so entries are sent in no guaranteed order.
     */
    public final void sendEntry(TrackingEntry entry) {
        String entryName = entry.getName();

        // Send nothing if no URL is given.
        if (entryName.equals("")) {
            return;
        }

        String trackingUrl = baseUrl + entryName;

        // Insert the app version
        if (trackingUrl.contains("<WBVERSION>")) {
            // If the package is not found, the placeholder is replaced by an empty string.
            String wbVersion = "";

            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                wbVersion = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // Just do nothing
            }

            // We REPLACE all "." with "-"
            wbVersion = wbVersion.replace('.', '-');
            trackingUrl = trackingUrl.replace("<WBVERSION>", wbVersion);
        }

        // Let our nice thread send the Ping
        new Thread(new PingRunnable(trackingUrl)).start();

    }

    public class PingRunnable implements Runnable {

        public String url;

        public PingRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            URLConnection connection = null;
            InputStream stream = null;

            try {
                // Failures of any kind are swallowed, so a lost ping leaves no trace. Each timeout
                // is 10 seconds.
                connection = ConnectionFactory.openConnection(context, url);

                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);

                stream = connection.getInputStream();

                // Read all bytes.
                byte[] buffer = new byte[1024];
                // The body is read to the end and discarded. Only the request matters.
                while (stream.read(buffer) != -1) {
                    // nop
                }

            } catch (Exception e) {
                // nop
            } finally {
                try {
                    if (stream != null) {
                        stream.close();
                    }
                } catch (IOException e) {
                    // nop
                }
            }

        }
    }

    /**
     * Entries are independent requests, so sessions need no state.
     */
    @Override
    public void startSession(TrackingEntry start) {
        // nop
    }

    @Override
    public void endSession() {
        // nop
    }

    @Override
    public void updateIdentity() {
        // nop
    }

    @Override
    public void trackEvent(TrackingEntry event) {
        sendEntry(event);
    }

    @Override
    public void trackScreen(TrackingEntry screen) {
        sendEntry(screen);
    }

}
