package de.talnolor.android;

import android.app.Dialog;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.dispatch.DispatchRunnable;
import app.dispatch.DispatchTask;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.Location;

import quickwalk.QuickWalkRequest;

/**
 * Opens a connection named from outside the planner (a push message or a link): it is loaded
 * behind a progress dialog, then shown with its connection list.
 */
public class AlertDialogFragment {

    public final Context context;
    public final ViewSwitcher viewSwitcher;
    /**
     * The id of the connection to open.
     */
    public final String request;
    /**
     * The loading dialog; {@link #progress} names the same dialog.
     */
    public AlertDialog dialog;
    public Dialog progress;
    public Location selectedLocation;

    public AlertDialogFragment(Context context, ViewSwitcher viewSwitcher, String request) {
        this.context = context;
        this.viewSwitcher = viewSwitcher;
        this.request = request;
    }

    /**
     * Loads the connection of the trip in the background.
     */
    public void load(QuickWalkRequest trip) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(R.layout.haf_load_view)
                .setCancelable(false);
        new DispatchTask(this, builder).run();
        progress = dialog;
        new Thread(new DispatchRunnable(this, trip)).start();
    }

    public void selectLocation(Object source, Location location) {
        this.selectedLocation = location;
    }
}
