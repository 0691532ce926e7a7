package de.rendavia.mticket.library;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import de.rendavia.mticket.LibraryListener;
import de.rendavia.mticket.TickeosActivity;
import de.rendavia.mticket.backend.BackendHolder;
import de.rendavia.mticket.session.SessionInfo;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The library as seen from its own host activity: set-up, the library data bundle of each start,
 * the stored host intents across state saving, and the screens registered for library events.
 */
public final class TickeosLibrary {

    private static final CopyOnWriteArraySet<LibraryListener> listeners = new CopyOnWriteArraySet<>();
    private static boolean started;
    private static boolean standalone;

    private TickeosLibrary() {
    }

    public static void init(Context context) {
        TickeosLibraryInternal.initialize(context);
        BackendHolder.init(context.getApplicationContext());
        SessionInfo.getInstance().bind(context.getApplicationContext());
    }

    /**
     * Opens the screens the library data asks for; entering also opens the root (tab) screen.
     */
    public static void handleBundle(TickeosActivity activity, Bundle bundle, boolean entering) {
        TickeosLibraryInternal.forwardAction(activity, bundle, entering);
    }

    /**
     * The stored host intents, to be kept across a state save.
     */
    public static Bundle getSavedState() {
        return new Bundle(TickeosLibraryInternal.getIntentExtras());
    }

    public static void restoreState(Bundle savedState) {
        TickeosLibraryInternal.addIntentExtras(savedState);
    }

    public static void setStarted(Activity activity, boolean isStarted, boolean isStandalone) {
        started = isStarted;
        standalone = isStandalone;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isStandalone() {
        return standalone;
    }

    public static boolean registerListener(LibraryListener listener) {
        return listeners.add(listener);
    }

    public static boolean unregisterListener(LibraryListener listener) {
        return listeners.remove(listener);
    }
}
