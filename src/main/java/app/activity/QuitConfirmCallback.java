/*
 * Handles back presses at the app's top level according to the QUIT_CONFIRM_MODE setting, "back"
 * when unset. Every mode that quits runs the same deferred back action.
 */
package app.activity;

import android.util.Log;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;

import de.talnolor.android.R;
import de.talnolor.app.AppContext;

public class QuitConfirmCallback extends OnBackPressedCallback {

    public final AppContext app;

    public QuitConfirmCallback(AppContext app, boolean enabled) {
        super(enabled);
        this.app = app;
    }

    @Override
    public void handleOnBackPressed() {
        DeferredAction backAction = new DeferredAction(app, 1);
        // "back" asks for a second press, "none" quits at once, "confirm" asks in a dialog, and
        // any other value only logs an error.
        String mode = AppConfig.instance.properties.get("QUIT_CONFIRM_MODE", "back");
        switch (mode) {
            default:
                Log.e("TalnolorBaseApp", "invalid quit confirm mode " + mode);
                break;
            case "back":
                // Any toast still showing is cancelled first, so a second press never leaves the
                // hint on screen.
                if (app.quitToast != null) {
                    app.quitToast.cancel();
                    app.quitToast = null;
                }
                // A press while quitPending is set quits. Otherwise quitPending is set, a 2000 ms
                // timer starts that clears it again, and the hint toast shows; a second press
                // within those 2000 ms quits.
                if (app.quitPending) {
                    backAction.run();
                } else {
                    app.quitPending = true;
                    QuitCountDownTimer timer = new QuitCountDownTimer(app, 2000, 2000);
                    timer.start();
                    app.quitToast = Toast.makeText(app, de.talnolor.common.R.string.haf_back_will_end, Toast.LENGTH_SHORT);
                    app.quitToast.show();
                }
                break;
            case "none":
                backAction.run();
                break;
            case "confirm":
                AlertDialog.Builder builder = new AlertDialog.Builder(app);
                builder.setMessage(de.talnolor.common.R.string.haf_app_ask_quit)
                        .setPositiveButton(R.string.haf_yes, new DialogClickAction(backAction))
                        .setNegativeButton(R.string.haf_no, null);
                builder.show();
                break;
        }
    }
}
