/*
 * Keeps an estimate of server time by anchoring a server timestamp to SystemClock.elapsedRealtime,
 * adding an adjustable offset and persisting anchor and offset through MobileShopPrefs.
 * loadServerTime must run first, because until then requireServerTimeOffset, getServerMillis,
 * getServerDate and saveServerTimeOffset throw. Registered listeners are told on the main thread
 * when a saved offset moves by ten minutes or more. The other methods read or clear sync
 * timestamps, and on a language or backend host change they clear cached tickets, products and
 * sync times so these are fetched again.
 */
package de.rendavia.mticket.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import de.rendavia.mticket.backendconfig.BackendRegistry;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.session.SessionManager;
import de.rendavia.mticket.sharedprefs.MobileShopPrefKey;
import de.rendavia.mticket.sharedprefs.MobileShopPrefs;
import de.rendavia.mticket.storage.backendkey.TicketPeer;
import de.rendavia.mticket.favorites.ProductDao;

import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArraySet;

public class ServerClock {
    /**
     * CopyOnWriteArraySet ignores duplicate callbacks and lets the notifier iterate a snapshot
     * while others add or remove.
     */
    private static CopyOnWriteArraySet<LongValueCallback> listeners = new CopyOnWriteArraySet<>();
    /**
     * Null means loadServerTime has not run; it also serves as that method's run-once guard.
     */
    private static Long serverTimeOffset = null;
    /**
     * The anchor pair; a server time of 0, as in this initial state, means no anchor exists.
     */
    private static ServerTimeState timeState = new ServerTimeState(0, 0);

    public static CopyOnWriteArraySet<LongValueCallback> getListeners() {
        return listeners;
    }

    public static long getServerTime() {
        // Without an anchor, the device wall clock is returned unchanged.
        if (timeState.getServerTime() == 0) {
            return System.currentTimeMillis();
        }
        long serverTime = timeState.getServerTime();
        // Elapsed realtime counts steadily since boot, so changes to the device clock do not move
        // this estimate. Example: an anchor of 1,000,000 taken at elapsed 50,000, read at elapsed
        // 65,000, gives 1,015,000.
        long elapsedSystem = SystemClock.elapsedRealtime() - timeState.getElapsedSystemTime();
        return serverTime + elapsedSystem;
    }

    public static void loadServerTime(Context context) {
        if (serverTimeOffset == null) {
            // The offset is read before the anchor check, so it is set even when the stored anchor
            // is discarded.
            serverTimeOffset = MobileShopPrefs.getLong(context, MobileShopPrefKey.SERVER_TIME_OFFSET, 0L);
            long nowElapsed = SystemClock.elapsedRealtime();
            long storedElapsed = MobileShopPrefs.getLong(context, MobileShopPrefKey.SERVER_TIME_ELAPSED_SYSTEM, -1L);
            long storedServerTime = MobileShopPrefs.getLong(context, MobileShopPrefKey.SERVER_TIME, 0L);
            if (storedServerTime == 0L || storedElapsed < 0L || storedElapsed > nowElapsed) {
                // Nothing stored, or the stored elapsed time belongs to an earlier boot.
                timeState.setElapsedSystemTime(nowElapsed);
                // Anchoring the wall clock at the current elapsed time makes getServerTime follow
                // the device clock from here on.
                timeState.setServerTime(System.currentTimeMillis());
            } else {
                timeState.setElapsedSystemTime(storedElapsed);
                timeState.setServerTime(storedServerTime);
            }
        }
    }

    public static Long getServerTimeOffset() {
        return serverTimeOffset;
    }

    /**
     * Changes only the in-memory anchor; it is written to preferences on the next
     * saveServerTimeOffset.
     */
    public static void updateServerTime(long serverTime, long elapsedSystemTime) {
        timeState.setServerTime(serverTime);
        timeState.setElapsedSystemTime(elapsedSystemTime);
    }

    public static boolean removeListener(LongValueCallback callback) {
        return listeners.remove(callback);
    }

    public static Calendar getServerCalendar() {
        // Needs BackendRegistry.initialize to have run, since getActiveBackend throws otherwise;
        // the calendar uses the active backend's time zone.
        Calendar calendar = Calendar.getInstance(BackendRegistry.getActiveBackend().getTimeZone());
        calendar.setTimeInMillis(getServerTime());
        return calendar;
    }

    public static long getLastTicketSyncTime(Context context) {
        // -1 marks a ticket sync that never happened or was reset, which isTicketSyncMissing tests
        // for.
        return MobileShopPrefs.getLong(context, MobileShopPrefKey.LAST_TICKET_SYNC, -1L);
    }

    public static void resetTicketSync(Context context) {
        new TicketPeer(DatabaseProvider.getInstance(context)).deleteAnonymousTickets();
        MobileShopPrefs.removeValue(context, MobileShopPrefKey.LAST_TICKET_SYNC);
    }

    @Deprecated
    public static long requireServerTimeOffset() {
        if (serverTimeOffset == null) {
            throw new IllegalStateException("Call initServerTimeOffset first");
        }
        return serverTimeOffset;
    }

    @Deprecated
    public static long getServerMillis() {
        // The offset is added on top of the anchored estimate: a server time of 1,015,000 with an
        // offset of -5,000 gives 1,010,000.
        return getServerTime() + requireServerTimeOffset();
    }

    public static Date getServerDate() {
        return new Date(getServerMillis());
    }

    public static void saveServerTimeOffset(final Context context, final long offset) {
        // Read first, so that it throws before anything is stored if loadServerTime has not run.
        long oldOffset = requireServerTimeOffset();
        serverTimeOffset = offset;
        MobileShopPrefs.saveString(context, MobileShopPrefKey.SERVER_TIME_OFFSET, String.valueOf(offset));
        // The current anchor is saved with the offset so that loadServerTime can restore it within
        // the same boot.
        MobileShopPrefs.saveString(context, MobileShopPrefKey.SERVER_TIME, String.valueOf(timeState.getServerTime()));
        MobileShopPrefs.saveString(context, MobileShopPrefKey.SERVER_TIME_ELAPSED_SYSTEM, String.valueOf(timeState.getElapsedSystemTime()));
        // 600000 ms is ten minutes, in either direction: a change from 0 to 700000 notifies
        // listeners, a change from 0 to 300000 does not.
        if (Math.abs(offset - oldOffset) >= 600000L) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (LongValueCallback listener : getListeners()) {
                        // Listeners receive the offset as it reads when the posted task runs on
                        // the main looper.
                        listener.onValueReceived(getServerTimeOffset());
                    }
                }
            });
        }
    }

    public static boolean addListener(LongValueCallback callback) {
        return listeners.add(callback);
    }

    public static long getLastManifestSyncTime(Context context) {
        return MobileShopPrefs.getLong(context, MobileShopPrefKey.LAST_MANIFEST_SYNC, -1L);
    }

    public static String getAnonymousType(Context context) {
        return MobileShopPrefs.getString(context, MobileShopPrefKey.ANONYMOUS_TYPE, "none");
    }

    public static boolean isTicketSyncMissing(Context context) {
        return getLastTicketSyncTime(context) < 0;
    }

    public static void handleLanguageChange(Context context, String language){
        boolean instanceDifferent;

        // Test, if refreshing session is necessary...
        boolean isAuthenticated = SessionManager.isAuthenticated(context);
        // A session refresh is needed when the user is authenticated but no stored credentials
        // exist.
        boolean refreshSessionRequired = isAuthenticated && !SessionManager.hasCredentials(context);

        boolean languageChanged;

        final MobileShopPrefKey prefName = MobileShopPrefKey.CUSTOMER_LANGUAGE;
        String oldLanguage = MobileShopPrefs.getString(context, prefName, "");
        if (!oldLanguage.equals(language)) {
            MobileShopPrefs.saveString(context, prefName, language);
            // compare the stored version with 3.7
            final String testVersion = "3.7";
            // The stored version is read here, before this method overwrites it further down, so
            // the comparison sees the value left by the previous run.
            final String tickeosVersion = MobileShopPrefs.getString(context, MobileShopPrefKey.TICKEOS_VERSION, null);
            languageChanged = false;
            if (tickeosVersion != null) {
                final String[] testParts = testVersion.split("\\.");
                final String[] tickeosParts = tickeosVersion.split("\\.");

                // Walks the dot-separated parts while they match; the first differing part is
                // compared as integers, otherwise the longer version counts as newer. Examples:
                // 2021.01 against 3.7 gives 1, 3.7.1 gives 1, 3.6 gives -1. A part that is not a
                // number makes Integer.valueOf throw NumberFormatException.
                int currentIndex = 0;
                while (currentIndex < tickeosParts.length && currentIndex < testParts.length) {
                    if (!tickeosParts[currentIndex].equals(testParts[currentIndex])) {
                        break;
                    }
                    ++currentIndex;
                }
                int compareResult;
                if (currentIndex < tickeosParts.length && currentIndex < testParts.length) {
                    compareResult = Integer.signum(Integer.valueOf(tickeosParts[currentIndex]).compareTo(Integer.valueOf(testParts[currentIndex])));
                } else {
                    compareResult = Integer.signum(tickeosParts.length - testParts.length);
                }
                // A stored version equal to or newer than 3.7 makes any language change count.
                languageChanged = compareResult >= 0;
            }
            if (!languageChanged) {
                // unknown or older version:
                // only if language is german
                if ("de".equalsIgnoreCase(language) && !"Deutsch".equalsIgnoreCase(oldLanguage)) {
                    languageChanged = true;
                } else {
                    languageChanged = false;
                }
            }
        } else {
            languageChanged = false;
        }

        // backend different?
        final String host = BackendRegistry.getActiveBackend().getHost();
        final MobileShopPrefKey prefInstance = MobileShopPrefKey.TICKEOS_INSTANCE;
        // An empty stored host, as on first run, differs from any non-empty host and so counts as
        // a new instance.
        if (!MobileShopPrefs.getString(context, prefInstance, "").equals(host)) {
            MobileShopPrefs.saveString(context, prefInstance, host);
            instanceDifferent = true;
        } else {
            instanceDifferent = false;
        }

        final MobileShopPrefKey prefVersion = MobileShopPrefKey.TICKEOS_VERSION;
        final String version = MobileShopPrefs.getString(context, prefVersion, null);
        Objects.requireNonNull(BackendRegistry.getActiveBackend());
        final String tickeosVersion = "2021.01";
        // Overwriting the stored version with 2021.01 makes the 3.7 comparison above pass on later
        // calls.
        if (version == null || !Objects.equals(version, tickeosVersion)) {
            MobileShopPrefs.saveString(context, prefVersion, tickeosVersion);
        }

        // Re-authorization takes precedence; only when it is not needed does a language change
        // clear anonymous tickets and the ticket sync time, the same work resetTicketSync does.
        if (instanceDifferent || refreshSessionRequired) {
            SessionManager.refreshAuthorization(context);
        } else if (languageChanged) {
            final TicketPeer ticketPeer = new TicketPeer(DatabaseProvider.getInstance(context));
            ticketPeer.deleteAnonymousTickets();
            MobileShopPrefs.removeValue(context, MobileShopPrefKey.LAST_TICKET_SYNC);
        }

        // Independently of the branch above, a language or host change clears products and the
        // manifest sync time, the same work resetManifestSync does.
        if (languageChanged || instanceDifferent) {
            // delete product dao
            final DatabaseProvider databaseProvider = DatabaseProvider.getInstance(context);
            final ProductDao productDao = new ProductDao(databaseProvider);
            productDao.deleteAll();

            // delete stored manifest sync time
            MobileShopPrefs.removeValue(context, MobileShopPrefKey.LAST_MANIFEST_SYNC);
        }
    }

    public static void resetManifestSync(Context ctx) {
        new ProductDao(DatabaseProvider.getInstance(ctx)).deleteAll();
        MobileShopPrefs.removeValue(ctx, MobileShopPrefKey.LAST_MANIFEST_SYNC);
    }
}
