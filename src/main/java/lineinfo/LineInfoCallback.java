package lineinfo;

import android.view.View;

import app.screens.LineInfoFragment;

import model.LineStatus;

/**
 * Updates the line info screen once the line status is known.
 */
public class LineInfoCallback {

    public final LineInfoFragment fragment;

    public LineInfoCallback(LineInfoFragment fragment) {
        this.fragment = fragment;
    }

    public void onLineStatusLoaded(LineStatus status) {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

    public void onLineStatusFailed() {
        if (fragment.loadingView != null) {
            fragment.loadingView.setProgressMode(false);
        }
    }
}
