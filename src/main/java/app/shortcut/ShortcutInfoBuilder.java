package app.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;

import de.talnolor.shortcuts.ShortcutCandidate;

/**
 * Returning false drops the candidate from both the dynamic list and the pinned updates; called
 * off the main thread on API 25 and above.
 */
public interface ShortcutInfoBuilder {

	/**
	 * Adds required values to the builder
	 *
	 * @return true if shortcut can be created, false to prevent shortcut creation
	 */
	@RequiresApi(api = Build.VERSION_CODES.N_MR1)
	@WorkerThread
	public boolean populateBuilder(Context context, ShortcutCandidate shortcutCandidate, ShortcutInfo.Builder builder);
}
