/*
 * Abstract base for a navigation session that holds the route, its settings and the lifecycle
 * flags, and tells listeners about changes. startLoading loads section data in the background
 * through NavigationTask, and RouteLoadCallback marks the manager initialized when loading
 * finishes. startNavigation can run only after that. Start, stop and resume each call a subclass
 * hook, then check the matching *Called flag, which the subclass's super implementation is
 * expected to set. RouteListeners are notified by posting a task per listener to the UI thread
 * while the listener list is locked, and StateListeners in callbacks receive NOT_STARTED.
 */
package navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.talnolor.data.callbacks.LoadDataCallback;
import de.talnolor.data.request.RequestError;
import de.talnolor.utils.AppUtils;
import de.talnolor.utils.ConcurrencyUtils;
import de.talnolor.utils.ErrorMessageFormatter;

import java.util.ArrayList;
import java.util.List;

import actions.NoCurrentSectionTask;
import app.actions.ScreenActionTask;
import app.activity.ActivityResultHost;
import activity.NavigationStoppedTask;
import completion.LoadingCompleteTask;
import debug.NavigationDebugListener;
import app.dispatch.DispatchRunnable;
import app.dispatch.DispatchTask;
import events.NavigationStartedTask;
import guidance.ConnectionPersister;
import guidance.GuidedNavigationManager;
import app.data.Connection;
import quickwalk.QuickWalkRequest;

public abstract class NavigationManager extends NavigationEventDispatcher {
    /**
     * StateListeners that NavigationTask of type 1 notifies with NOT_STARTED when startNavigation
     * fails. The list is iterated there without a lock.
     */
    public List<StateListener> callbacks;
    public Context context;
    public Connection route;
    public QuickWalkRequest settings;
    /**
     * initialized is set only by RouteLoadCallback after a successful load. loading blocks a
     * second startLoading. started and navigating are set by startNavigation and cleared by
     * stopNavigation. stopped and paused control whether resumeNavigation does anything.
     */
    public boolean initialized = false, loading = false, navigating = false, started = false, paused = false, stopped = false;

    // Used to detect if super.* functions were called
    public boolean startCalled, pauseCalled, resumeCalled, stopCalled;
    /**
     * Set by each startLoading call that is not ignored.
     */
    public NavigationCallback callback;

    /**
     * @param context Activity context
     */
    public NavigationManager(
            @NonNull Context context,
            @Nullable Connection route,
            @Nullable QuickWalkRequest settings) {
        // The application context is kept, so the manager holds no reference to the activity
        // context it was given.
        this.context = context.getApplicationContext();
        this.route = route;
        this.settings = settings;

        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // Any listeners already in the list are dropped, so each new manager starts with an empty
        // list. The lock is the same one every other use of the list takes.
        synchronized (listeners) {
            listeners.clear();
        }

        callbacks = new ArrayList<>();

        // In debug builds a NavigationDebugListener is registered both as a route listener and as
        // a state listener.
        if (AppUtils.isDebug()) {
            addListener(new NavigationDebugListener());
            NavigationDebugListener debugListener = new NavigationDebugListener();

            if (!callbacks.contains(debugListener)) {
                callbacks.add(debugListener);
            }
        }
    }

    /**
     * Adds a given listener to the listeners list.
     *
     * @param listener the listener
     */
    public final void addListener(RouteListener listener) {
        // Duplicates are skipped using contains, so equality follows the listener's equals.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Resets the flags and loads the route data in the background.
     *
     * @param cb Callback
     */
    public void startLoading(@Nullable final NavigationCallback cb) {
        // A call made while a load is running returns at once and does not replace the stored
        // callback.
        if (loading) {
            return;
        }

        // initialized is cleared first, so startNavigation throws NotInitializedException until
        // this load completes.
        initialized = false;
        loading = true;

        this.callback = cb;
        // Type 0 runs the section loader on a new thread. The result comes back through
        // RouteLoadCallback.
        new Thread(new NavigationTask(this, 0)).start();
    }

    public final void notifyRouteLoaded() {
        synchronized (listeners) {
            for (final RouteListener listener : listeners) {
                // The loop runs under the list lock, so the list cannot change while tasks are
                // posted. The listeners themselves run later on the UI thread.
                AppUtils.runOnUiThread(new DispatchTask(this, listener));
            }
        }
    }

    /**
     * Dispatches the given NavigationEvent to all listeners.
     *
     * @param event the event
     */
    public final void dispatchEvent(NavigationEvent event) {
        synchronized (listeners) {
            for (RouteListener l : listeners)
                AppUtils.runOnUiThread(new DispatchRunnable(l, event));
        }
    }

    /**
     * @param listener the listener
     */
    public final void removeListener(RouteListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Resume a paused navigation.
     */
    public final synchronized void resumeNavigation() {
        // Does nothing unless paused is set and neither navigating nor stopped is set. For
        // example, after stopNavigation has set stopped, resuming is ignored.
        if (!paused || navigating || stopped) {
            return;
        }

        resumeCalled = false;
        // Resume handling of the guided navigation
        GuidedNavigationManager guided = (GuidedNavigationManager) this;
        guided.positionTracker.resume();
        int sectionIndex = guided.findCurrentSectionIndex();
        // A result of -1 means no current section. NoCurrentSectionTask is then posted to the main
        // looper, and the flags below are still switched to navigating.
        if (sectionIndex != -1) {
            guided.currentSectionIndex = sectionIndex;
            guided.enterCurrentSection();
            // A false return from the subclass hook makes tracking restart.
            if (!guided.onResumeNavigation()) {
                guided.restartTracking();
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new NoCurrentSectionTask(guided));
        }
        guided.resumeCalled = true;
        // If the flag is still false, navigation is stopped without clearing the persisted route,
        // and then the exception is thrown.
        if (!resumeCalled) {
            stopNavigation(false);
            throw new NavigationException("super.onResumeNavigation() wurde nicht aufgerufen!");
        }

        // The flags change only after the resume steps above have run.
        navigating = true;
        paused = false;
        AppUtils.runOnUiThread(new ScreenActionTask(this));
    }

    /**
     * Call this method to start the Navigation.
     * Starting a navigation without first stopping the old one is not allowed!
     */
    public final synchronized void startNavigation(ActivityResultHost activity) {
        if (!initialized) {
            throw new NotInitializedException();
        }
        // Calling start again while started or navigating does nothing.
        if (started || navigating) {
            return;
        }

        stopped = false;

        // The route is saved before the subclass hook runs. With a null route this does nothing.
        persistRoute();

        boolean ok = false;
        // With a null route, ok stays false and the failure path below is taken.
        if (route != null) {
            startCalled = false;
            ok = onStartNavigation();
            // The super check is made only on success, so a false return without the super call is
            // not detected.
            if (ok && !startCalled) {
                throw new NavigationException("super.onStartNavigation() wurde nicht aufgerufen!");
            }
        }
        if (!ok) {
            // Type 1 tells every StateListener NOT_STARTED on the UI thread. started and
            // navigating stay false.
            AppUtils.runOnUiThread(new NavigationTask(this, 1));
            return; // something went wrong, do not notify the listeners.
        }

        started = true;
        navigating = true;

        synchronized (listeners) {
            for (final RouteListener l : listeners) {
                AppUtils.runOnUiThread(new NavigationStartedTask(l));
            }
        }
    }

    /**
     * Stop the running navigation.
     *
     * @param clear deletes the persisted route if set to true
     */
    public final synchronized void stopNavigation(boolean clear) {
        // The subclass hook runs first. If it skipped the super call, the exception leaves every
        // flag unchanged.
        stopCalled = false;
        onStopNavigation();
        if (!stopCalled) {
            throw new NavigationException("super.onStopNavigation wurde nicht aufgerufen!");
        }

        navigating = false;
        started = false;
        // stopped keeps resumeNavigation from acting until startNavigation clears it.
        stopped = true;

        // With clear, the stored connection is handed to a background DispatchTask, and then the
        // store and the saved connection are cleared. The route and settings are set to null, so
        // later persistRoute calls do nothing and startNavigation fails.
        if (clear) {
            final ConnectionPersister persister = new ConnectionPersister(context);
            final Connection storedConnection = persister.load();
            if (storedConnection != null) {
                ConcurrencyUtils.runOnBackgroundThread(new DispatchTask(persister, storedConnection));
            }
            persister.store.clear();
            persister.clearConnection();

            route = null;    // Clear local reference!
            settings = null;
        }

        synchronized (listeners) {
            // NavigationStoppedTask is posted whether or not clear was set.
            AppUtils.runOnUiThread(new NavigationStoppedTask(this));
        }
    }

    public abstract boolean onResumeNavigation();

    public abstract boolean onStartNavigation();

    public abstract void onStopNavigation();

    @CallSuper
    public abstract void initialize(@NonNull Connection connection, @Nullable QuickWalkRequest settings, ActivityResultHost activity);

    /**
     * Called both by startNavigation and after loading completes. With no route it does nothing.
     */
    public final void persistRoute() {
        if (route != null) {
            new ConnectionPersister(context)
                    .save(route, settings);
        }
    }

    public interface NavigationCallback {

        void onSuccess();

        void onError(@Nullable CharSequence errorMsg);

        /**
         * Reports a failed loading of the route; the same as {@link #onError(CharSequence)}.
         */
        default void show(@Nullable CharSequence errorMsg) {
            onError(errorMsg);
        }
    }

    /**
     * Thrown by startNavigation when no load has completed since the last startLoading.
     */
    public static class NotInitializedException extends RuntimeException {

    }

    /**
     * Thrown when a subclass hook returns without setting its *Called flag.
     */
    public static class NavigationException extends RuntimeException {

        public NavigationException(String message) {
            super(message);
        }
    }

    public class RouteLoadCallback implements LoadDataCallback {
        public RouteLoadCallback(NavigationUpdateCallback navigationUpdateCallback) {
        }

        @Override
        public void onLoadingComplete() {
            // Locks on the manager, the same monitor as the synchronized start, stop and resume
            // methods, so these flag changes cannot interleave with them.
            synchronized (NavigationManager.this) {
                persistRoute();
                initialized = true;
                loading = false;
                AppUtils.runOnUiThread(new LoadingCompleteTask(NavigationManager.this));
            }
        }

        @Override
        public void onLoadingError(RequestError error) {
            // On error, loading is reset and initialized stays false, so a later startLoading
            // call loads again.
            synchronized (NavigationManager.this) {
                loading = false;
            }
            final CharSequence errorMsg = ErrorMessageFormatter.formatErrorForOutput(context, error);
            // The error is turned into readable text on the loader thread. Only the dispatch of
            // the message runs on the UI thread.
            AppUtils.runOnUiThread(new DispatchRunnable(NavigationManager.this, errorMsg));
        }
    }
}
