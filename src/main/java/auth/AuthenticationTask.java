package auth;

import de.talnolor.utils.AppUtils;

import login.LoginDialog;

/**
 * Checks the entered credentials in the background and reports the result to the dialog on the
 * UI thread.
 */
public class AuthenticationTask implements Runnable {

    public final LoginDialog dialog;
    public final String username;
    public final String password;

    public AuthenticationTask(LoginDialog dialog, String username, String password) {
        this.dialog = dialog;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        LoginDialog.Authenticator authenticator = dialog.authenticator;
        final boolean success = authenticator != null && authenticator.authenticate(username, password);
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.onAuthenticated(success);
            }
        });
    }
}
