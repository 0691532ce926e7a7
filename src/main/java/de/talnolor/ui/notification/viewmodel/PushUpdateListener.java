package de.talnolor.ui.notification.viewmodel;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.activity.DispatchTask;

import de.talnolor.utils.ConcurrencyUtils;

/**
 * Follows the main activity: whenever it starts, the stored push abos are sent to the push
 * server again if the server does not know this device (see DispatchTask kind 15).
 */
public class PushUpdateListener implements LifecycleObserver {
    public final Context context;

    public PushUpdateListener(Context context) {
        this.context = context;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        ConcurrencyUtils.runOnBackgroundThread(new DispatchTask(this));
    }
}
