/*
 * Background task that reconciles the stored shortcut candidates with the launcher's
 * ShortcutManager. syncShortcuts purges old unpinned candidates, disables marked pinned shortcuts
 * whose candidate row is gone, publishes the top four candidates as dynamic shortcuts, refreshes
 * the pinned ones and writes back which candidates are dynamic. buildShortcutInfos turns
 * candidates into ShortcutInfo objects through each type's builder and adds the marker that later
 * runs use to recognise their own pinned shortcuts. When the task is started from a broadcast
 * receiver, the pending result is finished on the main thread afterwards.
 */
package app.shortcut;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PersistableBundle;

import androidx.annotation.RequiresApi;
import androidx.annotation.WorkerThread;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.activity.AppPreferences;
import app.data.ShortcutTypeConverter;
import app.data.TimestampConverter;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import sql.SqlStatementBuilder;

public class ShortcutSyncTask extends AsyncTask<Void, Void, Void> {
	public final ShortcutDao database;
	/**
	 * The context is held weakly so a queued task does not keep an activity alive; if it has been
	 * collected, syncing does nothing.
	 */
	public final WeakReference<Context> contextRef;
	/**
	 * May be null. When set, it is finished in onPostExecute, so the broadcast ends only after the
	 * sync.
	 */
	public final BroadcastReceiver.PendingResult pendingResult;

	public ShortcutSyncTask(Context context, ShortcutDao db, BroadcastReceiver.PendingResult pendingResult) {
		super();
		this.database = db;
		this.pendingResult = pendingResult;
		contextRef = new WeakReference<>(context);
	}

	@RequiresApi(
			api = 25
	)
	public final List<ShortcutInfo> buildShortcutInfos(Context context, List<? extends ShortcutCandidate> shortcutCandidates) {
		List<ShortcutInfo> shortcutInfos = new ArrayList<>(shortcutCandidates.size());
		for (ShortcutCandidate candidate : shortcutCandidates) {
			ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, candidate.getSystemId())
					.setRank(Integer.MAX_VALUE - candidate.getPriority());
			ShortcutInfo shortcutInfo;
			// A type can refuse a candidate by returning false; the refused entry is stored as
			// null and dropped by the filter below.
			if (candidate.getType().populateBuilder(context, candidate, builder)) {
				// Marks the shortcut as created from a candidate
				PersistableBundle extras = new PersistableBundle();
				// syncShortcuts and StartupShortcutTask use this marker to tell the pinned
				// shortcuts built here apart from any other pinned ones.
				extras.putBoolean("de.talnolor.shortcuts.type.dynamic", true);
				builder.setExtras(extras);
				shortcutInfo = builder.build();
			} else {
				shortcutInfo = null;
			}

			shortcutInfos.add(shortcutInfo);
		}

		List<ShortcutInfo> result = new ArrayList<>();
		for (ShortcutInfo shortcutInfo : shortcutInfos) {
			if (shortcutInfo != null) {
				result.add(shortcutInfo);
			}
		}
		return result;
	}

	@Override
	public Void doInBackground(Void... params) {
		syncShortcuts(null);
		return null;
	}

	@WorkerThread
	public final void syncShortcuts(ShortcutCandidate shortcutToReportUsage) {
		// With the preference off or unset, nothing is touched here; StartupShortcutTask does the
		// clearing in that case.
		if (!AppPreferences.instance.getBoolean("DYNAMIC_SHORTCUTS_ENABLED", false)) {
			return;
		}
		Context context = this.contextRef.get();
		if (context != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
				return;
			}

			ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
			if (shortcutManager != null) {
				List<ShortcutInfo> pinnedDynamicShortcuts = new ArrayList<>();
				// Only pinned shortcuts that carry the dynamic marker are considered.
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

				// Removes candidates unused for 60 days unless they are still pinned
				ShortcutDaoImpl dao = (ShortcutDaoImpl) this.database;
				// The cutoff is now minus 60 days, in epoch milliseconds. Rows with a NULL
				// lastUsage compare as NULL and are kept. With no pinned ids the list is empty,
				// which SQLite accepts and which then excludes nothing.
				StringBuilder deleteBuilder = SqlStatementBuilder.newBuilder(dao.__db,
						"DELETE FROM ShortcutCandidate WHERE lastUsage <   strftime('%s', 'now', '-60 days') * 1000 AND systemId NOT IN (");
				StringUtil.appendPlaceholders(deleteBuilder, pinnedIds.size());
				String deleteSql = deleteBuilder.append(")").toString();
				SupportSQLiteStatement deleteStatement = dao.__db.compileStatement(deleteSql);
				int argIndex = 1;
				for (String id : pinnedIds) {
					if (id == null) {
						deleteStatement.bindNull(argIndex);
					} else {
						deleteStatement.bindString(argIndex, id);
					}
					argIndex++;
				}

				dao.__db.beginTransaction();
				try {
					deleteStatement.executeUpdateDelete();
					dao.__db.setTransactionSuccessful();
				} finally {
					dao.__db.endTransaction();
				}

				// Usage is reported only when a candidate is passed, and only after the purge.
				if (shortcutToReportUsage != null) {
					shortcutManager.reportShortcutUsed(shortcutToReportUsage.getSystemId());
				}

				// Loads the candidates that still exist for the pinned shortcuts
				StringBuilder queryBuilder = StringUtil.newStringBuilder();
				queryBuilder.append("SELECT ");
				queryBuilder.append("*");
				queryBuilder.append(" FROM ShortcutCandidate WHERE systemId IN (");
				int inputSize = pinnedIds.size();
				StringUtil.appendPlaceholders(queryBuilder, inputSize);
				// The argument count given to acquire must equal the number of placeholders, which
				// is one per pinned id.
				RoomSQLiteQuery query = RoomSQLiteQuery.acquire(queryBuilder.append(")").toString(), inputSize);
				int queryArgIndex = 1;
				for (String id : pinnedIds) {
					if (id == null) {
						query.bindNull(queryArgIndex);
					} else {
						query.bindString(queryArgIndex, id);
					}
					queryArgIndex++;
				}

				dao.__db.assertNotSuspendingTransaction();
				Cursor cursor = DBUtil.query(dao.__db, query, false, null);
				List<ShortcutCandidate> existingCandidates;
				try {
					int indexOfSystemId = CursorUtil.getColumnIndexOrThrow(cursor, "systemId");
					int indexOfType = CursorUtil.getColumnIndexOrThrow(cursor, "type");
					int indexOfKey = CursorUtil.getColumnIndexOrThrow(cursor, "key");
					int indexOfPayload = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
					int indexOfRegistered = CursorUtil.getColumnIndexOrThrow(cursor, "registered");
					int indexOfPriority = CursorUtil.getColumnIndexOrThrow(cursor, "priority");
					int indexOfLastUsage = CursorUtil.getColumnIndexOrThrow(cursor, "lastUsage");
					existingCandidates = new ArrayList<>(cursor.getCount());
					while (cursor.moveToNext()) {
						String systemId = cursor.getString(indexOfSystemId);
						ShortcutType type = ShortcutTypeConverter.stringToEnum(cursor.getString(indexOfType));
						String key = cursor.getString(indexOfKey);
						ShortcutCandidate candidate = new ShortcutCandidate(systemId, type, key);
						candidate.setPayload(cursor.getString(indexOfPayload));
						candidate.setRegistered(cursor.getInt(indexOfRegistered) != 0);
						candidate.setPriority(cursor.getInt(indexOfPriority));
						candidate.setLastUsage(TimestampConverter.dateFromTimestamp(cursor.isNull(indexOfLastUsage) ? null
								: Long.valueOf(cursor.getLong(indexOfLastUsage))));
						existingCandidates.add(candidate);
					}
				} finally {
					cursor.close();
					query.release();
				}

				List<String> existingIds = new ArrayList<>(existingCandidates.size());
				for (ShortcutCandidate candidate : existingCandidates) {
					existingIds.add(candidate.getSystemId());
				}

				// These are pinned ids without a surviving row: pinned {a, b} with only a row for
				// a gives [b]. Disabling b keeps the launcher from offering a shortcut whose data
				// is gone.
				List<String> idsToDisable = new ArrayList<>();
				for (String id : pinnedIds) {
					if (!existingIds.contains(id)) {
						idsToDisable.add(id);
					}
				}

				shortcutManager.disableShortcuts(idsToDisable);
				// This replaces the whole dynamic set with up to four ranked candidates. It runs
				// after the purge, so stale rows cannot be chosen.
				shortcutManager.setDynamicShortcuts(this.buildShortcutInfos(context, ((ShortcutDaoImpl) this.database).getTopCandidates()));
				// Refreshes pinned shortcuts with their current candidate data; only ids still in
				// the table are included.
				shortcutManager.updateShortcuts(this.buildShortcutInfos(context, existingCandidates));

				// The ids are read back from the manager, so the flag below reflects what was
				// actually published and excludes candidates the builder refused.
				List<ShortcutInfo> dynamicShortcuts = shortcutManager.getDynamicShortcuts();
				List<String> dynamicIds = new ArrayList<>(dynamicShortcuts.size());
				for (ShortcutInfo info : dynamicShortcuts) {
					dynamicIds.add(info.getId());
				}

				// Flags exactly the candidates that are currently registered as dynamic shortcuts
				ShortcutDaoImpl registeredDao = (ShortcutDaoImpl) this.database;
				// There is no WHERE clause, so every row is rewritten: 1 if its id is in the list,
				// otherwise 0, and an empty list clears all rows. The flag feeds the 50-point
				// bonus in getTopCandidates, so shortcuts that are already published tend to stay
				// published.
				StringBuilder updateBuilder = SqlStatementBuilder.newBuilder(registeredDao.__db,
						"UPDATE ShortcutCandidate SET registered = `systemId` IN (");
				StringUtil.appendPlaceholders(updateBuilder, dynamicIds.size());
				String updateSql = updateBuilder.append(")").toString();
				SupportSQLiteStatement updateStatement = registeredDao.__db.compileStatement(updateSql);
				int updateArgIndex = 1;
				for (String id : dynamicIds) {
					if (id == null) {
						updateStatement.bindNull(updateArgIndex);
					} else {
						updateStatement.bindString(updateArgIndex, id);
					}
					updateArgIndex++;
				}

				registeredDao.__db.beginTransaction();
				try {
					updateStatement.executeUpdateDelete();
					registeredDao.__db.setTransactionSuccessful();
				} finally {
					registeredDao.__db.endTransaction();
				}
			}
		}
	}

	@Override
	public void onPostExecute(Void result) {
		super.onPostExecute(result);
		// Finishing tells the system that the receiver's asynchronous work is complete.
		if (this.pendingResult != null) {
			this.pendingResult.finish();
		}

	}
}
