/*
 * Main-thread entry point whose methods each start one background shortcut task: removing or
 * updating a take-me-there shortcut, or a plain resync.
 */
package app.shortcut;

import android.content.Context;

import androidx.annotation.MainThread;

import app.delegate.CallbackDelegate;

import de.talnolor.data.AppDatabase;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.shortcuts.ShortcutType;

import takemethere.TakeMeThereKeyProvider;

public class ShortcutController {

	public final Context context;
	public final ShortcutDao database;

	public ShortcutController(Context activity) {
		context = activity;
		// Lazily creates the shared Room database
		database = AppDatabase.getInstance(activity).shortcutDao();
	}

	@MainThread
	public void removeTakeMeThere(TakeMeThereItem item) {
		// The key provider is only wrapped here; its key is computed later on the task's worker
		// thread.
		new RemoveShortcutTask(context, database, ShortcutType.TAKE_ME_THERE, new TakeMeThereKeyProvider(item)).execute();
	}

	@MainThread
	public void updateTakeMeThere(TakeMeThereItem item) {
		new UpdateShortcutTask(context, database, ShortcutType.TAKE_ME_THERE, new CallbackDelegate(item)).execute();
	}

	@MainThread
	public void refreshShortcuts() {
		// No pending broadcast result is passed, so onPostExecute has nothing to finish.
		new ShortcutSyncTask(context, database, null).execute();
	}

}
