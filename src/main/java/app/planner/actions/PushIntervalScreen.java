package app.planner.actions;

import androidx.lifecycle.LiveData;

/**
 * A result screen that offers push notifications for its request at regular intervals: whether
 * the offer is shown and usable, and how it is set up.
 */
public interface PushIntervalScreen {

    LiveData<Boolean> getPushIntervalEnabled();

    LiveData<Boolean> getPushIntervalVisible();

    /**
     * Works out whether the offer applies, before the state above is read.
     */
    void preparePushInterval();

    void showPushIntervalSetup();
}
