package app.drawer;

import android.os.Bundle;

import app.planner.actions.CombinedRequestResultFragment;
import app.push.subscriptions.ScreenCallbacks;
import app.screen.MultiScreenCallback;
import app.screens.ConfirmationDialog;
import app.screens.SettingsFragment;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.dataflow.FragmentResultManager;
import de.talnolor.app.screennavigation.ScreenNavigation;
import de.talnolor.common.R;
import de.talnolor.ui.view.ProductLineView;

/**
 * Deferred UI actions of several owners; the constructor used decides which one runs:
 * showing the walk preview map of a section row, refreshing a combined request/result screen
 * after its sub screens changed, closing a push subscription screen after success, and
 * asking to restore the default settings.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(ProductLineView view) {
        this.kind = 0;
        this.target = view;
    }

    public ActionRunnable(CombinedRequestResultFragment fragment) {
        this.kind = 1;
        this.target = fragment;
    }

    public ActionRunnable(ScreenCallbacks callbacks) {
        this.kind = 2;
        this.target = callbacks;
    }

    public ActionRunnable(SettingsFragment fragment) {
        this.kind = 3;
        this.target = fragment;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                ProductLineView view = (ProductLineView) target;
                // The map goes into the row's preview container, which carries a generated id.
                if (view.mapScreen != null && !view.mapScreen.isAdded() && view.findViewById(view.mapWalkPreviewId) != null) {
                    view.getAppCompatActivity().getSupportFragmentManager().beginTransaction()
                            .replace(view.mapWalkPreviewId, view.mapScreen)
                            .commitAllowingStateLoss();
                }
                break;
            }
            case 1:
                ((CombinedRequestResultFragment) target).onSubViewsChanged();
                break;
            case 2: {
                ScreenCallbacks callbacks = (ScreenCallbacks) target;
                if (callbacks.screen.progressDialog != null) {
                    callbacks.screen.progressDialog.dismiss();
                }
                ViewSwitcher viewSwitcher = callbacks.screen.getViewSwitcher();
                if (viewSwitcher instanceof ScreenNavigation) {
                    ((ScreenNavigation) viewSwitcher).goBack();
                }
                // As PushActionTask kind 0 does: the screen that opened the setup learns that it
                // ended.
                if (callbacks.screen.subscriptionTrigger != null) {
                    FragmentResultManager.INSTANCE.deliverResult(callbacks.screen.subscriptionTrigger, new Bundle());
                }
                break;
            }
            default: {
                // Restoring the defaults asks first; the settings screen's callback then clears
                // the histories and restarts.
                SettingsFragment fragment = (SettingsFragment) target;
                new ConfirmationDialog(fragment.requireContext(), new MultiScreenCallback(fragment), R.string.haf_settings_restore_defaults, 0).dialog.show();
                break;
            }
        }
    }
}
