package app.navigate;

import androidx.lifecycle.MutableLiveData;

import app.livedata.LiveDataUtils;
import app.navigate.card.NavigationProgress;
import guidance.GuidedNavigationManager;
import navigation.NavigationEvent;
import navigation.RouteListener;

/**
 * Turns the events and the progress of a guidance into the {@link NavigationProgress} that the
 * navigation screens show: whether it runs, the section and the stop of the section reached.
 */
public class ProgressListener implements RouteListener {
    public final GuidedNavigationManager navigation;
    public final MutableLiveData<NavigationProgress> progress;

    public ProgressListener(GuidedNavigationManager navigation, MutableLiveData<NavigationProgress> progress) {
        this.navigation = navigation;
        this.progress = progress;
    }

    /**
     * Sets the progress from the guidance as it is now; the listeners are called on the UI thread.
     */
    public void update() {
        NavigationProgress now = new NavigationProgress(navigation.started, navigation.currentSectionIndex, navigation.currentStopIndex);
        LiveDataUtils.update(progress, now);
    }

    @Override
    public void onProgress(int elapsedTimeBuffer, int currentDistance) {
        update();
    }

    @Override
    public boolean onEvent(NavigationEvent event) {
        update();
        return false;
    }
}
