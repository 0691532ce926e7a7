/*
 * Builds the about text in code: the app label and the versionName from the package manager, one
 * per line, in a padded text view. Each tap first runs a DispatchTask on the password prompt, then
 * checks the password saved under "log_screen_pass"; only when the prompt accepts it does the
 * debug info activity start.
 */
package screens;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import app.activity.DispatchTask;
import app.dialog.PasswordPromptHandler;

import de.talnolor.app.debug.DebugInfoActivity;

import screen.BackDispatcher;

/**
 * Shows the app's name and version. Tapping the version opens the debug info once the log
 * password is stored; every third tap asks for it until then.
 */
public class AppInfoScreen extends BackDispatcher {

    public PasswordPromptHandler passwordPrompt;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        // Converts 16 dp to pixels; at a density of 2.0 this gives 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        CharSequence name = requireContext().getApplicationInfo().loadLabel(requireContext().getPackageManager());
        String version = "";
        try {
            PackageInfo info = requireContext().getPackageManager().getPackageInfo(requireContext().getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        text.setText(name + "\n" + version);
        passwordPrompt = new PasswordPromptHandler(requireContext());
        text.setOnClickListener(view -> {
            new DispatchTask(passwordPrompt).run();
            // A missing preference hands null to the check.
            if (passwordPrompt.isPasswordValid(PreferenceManager.getDefaultSharedPreferences(requireContext()).getString("log_screen_pass", null))) {
                startActivity(new Intent(requireContext(), DebugInfoActivity.class));
            }
        });
        return text;
    }
}
