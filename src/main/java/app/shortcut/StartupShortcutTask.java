/*
 * Startup variant of the sync task that applies the dynamic-shortcut preference first. When the
 * preference is off, all dynamic shortcuts are removed and pinned shortcuts carrying the dynamic
 * marker are disabled. When it is on, candidates of switched-off features are deleted. A full sync
 * then runs only if something was deleted, or if the launcher has no dynamic shortcuts while
 * candidates exist.
 */
package app.shortcut;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.os.PersistableBundle;

import app.activity.AppPreferences;

import de.talnolor.app.MainConfig;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;
import java.util.List;

public final class StartupShortcutTask extends ShortcutSyncTask {
	public StartupShortcutTask(Context context, ShortcutDao db) {
		super(context, db, null);
	}

	@Override
	public Void doInBackground(Void... params) {
		Context context = this.contextRef.get();
		if (context != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
				return null;
			}

			ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
			if (shortcutManager != null) {
				AppPreferences appPrefs = AppPreferences.instance;
				if (!appPrefs.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
					// Dynamic shortcuts are switched off: drop them and disable the pinned ones
					shortcutManager.removeAllDynamicShortcuts();
					List<ShortcutInfo> pinnedDynamicShortcuts = new ArrayList<>();
					for (ShortcutInfo it : shortcutManager.getPinnedShortcuts()) {
						PersistableBundle extras = it.getExtras();
						if (extras != null && extras.getBoolean("de.talnolor.shortcuts.type.dynamic")) {
							pinnedDynamicShortcuts.add(it);
						}
					}

					List<String> pinnedIds = new ArrayList<>(pinnedDynamicShortcuts.size());
					for (ShortcutInfo it : pinnedDynamicShortcuts) {
						pinnedIds.add(it.getId());
					}
					// Disabling instead of removing leaves the pinned icons on the launcher but
					// stops them from launching.
					shortcutManager.disableShortcuts(pinnedIds);
					return null;
				}

				// This is evaluated before the deletions, and the candidate query runs only when
				// no dynamic shortcuts exist. Example: zero dynamic shortcuts and three candidates
				// give true.
				boolean needsDynamicShortcutInit = shortcutManager.getDynamicShortcuts().isEmpty()
						&& !((ShortcutDaoImpl) this.database).getTopCandidates().isEmpty();

				MainConfig config = MainConfig.instance;
				// The candidates of each feature that is switched off are removed.
				boolean takeMeThereRemoved = config.isTakeMeThereDisabled()
						&& ((ShortcutDaoImpl) this.database).deleteByType(ShortcutType.TAKE_ME_THERE) > 0;
				boolean stationTableRemoved = !MainConfig.instance.isStationTableEnabled()
						&& ((ShortcutDaoImpl) this.database).deleteByType(ShortcutType.STATION_TABLE) > 0;
				boolean connectionRemoved = !MainConfig.instance.isConnectionEnabled()
						&& ((ShortcutDaoImpl) this.database).deleteByType(ShortcutType.CONNECTION) > 0;

				// Each deleteByType above runs only when its feature is off, because && stops
				// early; the | here just combines the three results.
				boolean someShortcutWasRemoved = takeMeThereRemoved | stationTableRemoved | connectionRemoved;
				if (someShortcutWasRemoved || needsDynamicShortcutInit) {
					syncShortcuts(null);
				}
			}
		}

		return null;
	}
}
