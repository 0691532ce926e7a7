/*
 * Ends the two-press quit window: when the countdown finishes it clears the app's pending flag and
 * toast reference, so the next back press starts over.
 */
package app.activity;

import android.os.CountDownTimer;

import de.talnolor.app.AppContext;

public class QuitCountDownTimer extends CountDownTimer {

    public final AppContext app;

    public QuitCountDownTimer(AppContext app, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.app = app;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        app.quitPending = false;
        app.quitToast = null;
    }
}
