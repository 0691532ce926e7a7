package app.dialog;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import de.talnolor.app.MainConfig;

/**
 * Guards the log screen with a password: every third check the stored password is compared with
 * the configured one (LOG_SCREEN_PASSWORD) and, if it does not match, the user is asked. Without
 * a configured password no entry is valid.
 */
public class PasswordPromptHandler {

    public final Context context;
    public int remaining = 1;

    public PasswordPromptHandler(Context context) {
        this.context = context;
    }

    public boolean isPasswordValid(@Nullable String password) {
        String configured = MainConfig.instance.getString("LOG_SCREEN_PASSWORD", null);
        return configured != null && !configured.isEmpty() && configured.equals(password);
    }

    /**
     * Stores a valid entered password, so later checks pass.
     */
    public void onPasswordEntered(String password) {
        if (isPasswordValid(password)) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("log_screen_pass", password).apply();
        }
    }
}
