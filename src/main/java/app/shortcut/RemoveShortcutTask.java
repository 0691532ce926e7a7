/*
 * Background task that deletes the stored shortcut candidate matching a fixed type and a key it
 * fetches lazily, then resynchronizes the launcher shortcuts through the inherited sync logic.
 */
package app.shortcut;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.shortcuts.ShortcutType;

import app.data.ShortcutTypeConverter;

public class RemoveShortcutTask extends ShortcutSyncTask {

	public final KeyProvider keyProvider;
	public final ShortcutType shortcutType;

	public RemoveShortcutTask(Context context, ShortcutDao database, ShortcutType shortcutType, KeyProvider keyProvider) {
		super(context, database, null);
		this.shortcutType = shortcutType;
		this.keyProvider = keyProvider;
	}

	@Override
	public Void doInBackground(Void... voids) {
		ShortcutType type = shortcutType;
		// The key is fetched here, off the main thread. A null key binds NULL, and because `key =
		// NULL` is never true in SQL, nothing is deleted in that case.
		String key = keyProvider.getKey();
		ShortcutDaoImpl dao = (ShortcutDaoImpl) database;
		dao.__db.assertNotSuspendingTransaction();
		SupportSQLiteStatement statement = dao.__preparedStmtOfDeleteByKey.acquire();
		String typeName = ShortcutTypeConverter.enumToString(type);
		if (typeName == null) {
			statement.bindNull(1);
		} else {
			statement.bindString(1, typeName);
		}
		if (key == null) {
			statement.bindNull(2);
		} else {
			statement.bindString(2, key);
		}
		dao.__db.beginTransaction();
		try {
			statement.executeUpdateDelete();
			dao.__db.setTransactionSuccessful();
		} finally {
			dao.__db.endTransaction();
			// The statement is released only after the transaction ends, so the DAO's shared
			// delete statement can be reused by the next caller.
			dao.__preparedStmtOfDeleteByKey.release(statement);
		}
		syncShortcuts(null);
		return null;
	}
}
