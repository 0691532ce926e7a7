package navigation;

import android.content.Context;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity.ActivityResultHost;
import app.data.Connection;
import quickwalk.QuickWalkRequest;

/**
 * A navigation manager that reports its progress along the route. It implements the base hooks
 * that subclasses call as super: they set the *Called flags and keep the route.
 */
public abstract class ActiveNavigationManager extends NavigationManager {
    /**
     * Elapsed part of the route and its total, in the unit the subclass reports (e.g. seconds).
     */
    public int progress;
    public int progressTotal;

    public ActiveNavigationManager(@NonNull Context context, @Nullable Connection route, @Nullable QuickWalkRequest settings) {
        super(context, route, settings);
    }

    /**
     * Stores a new progress and tells all route listeners.
     */
    public final void setProgress(int progress, int progressTotal) {
        this.progress = progress;
        this.progressTotal = progressTotal;
        notifyRouteLoaded();
    }

    @CallSuper
    @Override
    public boolean onStartNavigation() {
        startCalled = true;
        return true;
    }

    @CallSuper
    @Override
    public boolean onResumeNavigation() {
        resumeCalled = true;
        return true;
    }

    @CallSuper
    @Override
    public void onStopNavigation() {
        stopCalled = true;
    }

    @CallSuper
    @Override
    public void initialize(@NonNull Connection connection, @Nullable QuickWalkRequest settings, ActivityResultHost activity) {
        this.route = connection;
        this.settings = settings;
        startLoading(new NavigationUpdateCallback(this, activity));
    }
}
