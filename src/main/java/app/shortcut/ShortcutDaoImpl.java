/*
 * Room data access for the ShortcutCandidate table. It holds the database, an insert-or-replace
 * adapter, two reusable delete statements and the top-candidate ranking query. Each statement
 * method acquires its shared statement, binds NULL for null values, runs inside a transaction and
 * releases the statement in a finally block so the next caller can reuse it. Rows read back are
 * mapped into ShortcutCandidate objects through the type and timestamp converters.
 */
package app.shortcut;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.data.ShortcutTypeConverter;
import app.data.TimestampConverter;

import de.talnolor.shortcuts.ShortcutCandidate;
import de.talnolor.shortcuts.ShortcutType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class ShortcutDaoImpl implements ShortcutDao {
	/**
	 * The sync tasks also use this database directly to compile their own statements and run their
	 * own transactions.
	 */
	public final RoomDatabase __db;

	public final EntityInsertionAdapter<ShortcutCandidate> __insertionAdapterOfShortcutCandidate;

	public final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

	public final SharedSQLiteStatement __preparedStmtOfDeleteByType;

	public ShortcutDaoImpl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfShortcutCandidate = new EntityInsertionAdapter<ShortcutCandidate>(__db) {
			@Override
			public String createQuery() {
				// The seven columns are bound in this order. A row that conflicts on a unique or
				// primary key replaces the existing row instead of failing.
				return "INSERT OR REPLACE INTO `ShortcutCandidate` (`systemId`,`type`,`key`,`payload`,`registered`,`priority`,`lastUsage`) VALUES (?,?,?,?,?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ShortcutCandidate value) {
				if (value.getSystemId() == null) {
					stmt.bindNull(1);
				} else {
					stmt.bindString(1, value.getSystemId());
				}
				final String _tmp = ShortcutTypeConverter.enumToString(value.getType());
				if (_tmp == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, _tmp);
				}
				if (value.getKey() == null) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, value.getKey());
				}
				if (value.getPayload() == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, value.getPayload());
				}
				// Stored as 1 or 0; a 1 adds a 50-point bonus in the ranking query of
				// getTopCandidates.
				final int _tmp_1 = value.isRegistered() ? 1 : 0;
				stmt.bindLong(5, _tmp_1);
				stmt.bindLong(6, value.getPriority());
				// The ranking and purge SQL treat this column as milliseconds since the epoch, and
				// a null date is stored as NULL.
				final Long _tmp_2 = TimestampConverter.dateToTimestamp(value.getLastUsage());
				if (_tmp_2 == null) {
					stmt.bindNull(7);
				} else {
					stmt.bindLong(7, _tmp_2);
				}
			}
		};
		// RemoveShortcutTask acquires and releases this statement to delete one candidate by type
		// and key.
		this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM ShortcutCandidate WHERE type = ? AND `key` = ?";
				return _query;
			}
		};
		this.__preparedStmtOfDeleteByType = new SharedSQLiteStatement(__db) {
			@Override
			public String createQuery() {
				final String _query = "DELETE FROM ShortcutCandidate WHERE type = ?";
				return _query;
			}
		};
	}

	/**
	 * Returns the number of deleted rows, and StartupShortcutTask resyncs only when that number is
	 * above zero. A null type binds NULL and so matches no row.
	 */
	public int deleteByType(final ShortcutType type) {
		__db.assertNotSuspendingTransaction();
		final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByType.acquire();
		int _argIndex = 1;
		final String _tmp = ShortcutTypeConverter.enumToString(type);
		if (_tmp == null) {
			_stmt.bindNull(_argIndex);
		} else {
			_stmt.bindString(_argIndex, _tmp);
		}
		__db.beginTransaction();
		try {
			final int _result = _stmt.executeUpdateDelete();
			__db.setTransactionSuccessful();
			return _result;
		} finally {
			__db.endTransaction();
			__preparedStmtOfDeleteByType.release(_stmt);
		}
	}

	/**
	 * Returns the four best candidates: the priority decays with the days since the last usage,
	 * registered candidates get a bonus.
	 */
	public List<ShortcutCandidate> getTopCandidates() {
		// Score = priority × (1 − (days/33)²) + 50 × registered, where days is the age of
		// lastUsage, divided from milliseconds to seconds and then to days. Example: priority 100
		// used 16.5 days ago scores 100 × 0.75 = 75, or 125 if registered. At 33 days the priority
		// part reaches 0, and after that it turns negative. A NULL lastUsage makes the score NULL,
		// which SQLite sorts last in this descending order.
		final String _sql = "SELECT * FROM ShortcutCandidate ORDER BY priority * (-((1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60)) * (1/33.0 * (strftime('%s','now') - lastUsage / 1000) / (24 * 60 * 60))) + 1) + registered * 50 DESC LIMIT 4";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		__db.assertNotSuspendingTransaction();
		final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
		try {
			// Column positions are looked up by name once, before the loop, so the mapping does
			// not depend on column order; a missing column throws.
			final int _cursorIndexOfSystemId = CursorUtil.getColumnIndexOrThrow(_cursor, "systemId");
			final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
			final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
			final int _cursorIndexOfPayload = CursorUtil.getColumnIndexOrThrow(_cursor, "payload");
			final int _cursorIndexOfRegistered = CursorUtil.getColumnIndexOrThrow(_cursor, "registered");
			final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
			final int _cursorIndexOfLastUsage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUsage");
			final List<ShortcutCandidate> _result = new ArrayList<ShortcutCandidate>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final ShortcutCandidate _item;
				final String _tmpSystemId;
				_tmpSystemId = _cursor.getString(_cursorIndexOfSystemId);
				final ShortcutType _tmpType;
				final String _tmp;
				_tmp = _cursor.getString(_cursorIndexOfType);
				_tmpType = ShortcutTypeConverter.stringToEnum(_tmp);
				final String _tmpKey;
				_tmpKey = _cursor.getString(_cursorIndexOfKey);
				// Only the id, type and key go through the constructor; the remaining columns are
				// applied with setters.
				_item = new ShortcutCandidate(_tmpSystemId, _tmpType, _tmpKey);
				final String _tmpPayload;
				_tmpPayload = _cursor.getString(_cursorIndexOfPayload);
				_item.setPayload(_tmpPayload);
				final boolean _tmpRegistered;
				final int _tmp_1;
				_tmp_1 = _cursor.getInt(_cursorIndexOfRegistered);
				_tmpRegistered = _tmp_1 != 0;
				_item.setRegistered(_tmpRegistered);
				final int _tmpPriority;
				_tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
				_item.setPriority(_tmpPriority);
				final Date _tmpLastUsage;
				final Long _tmp_2;
				// NULL is checked explicitly so a missing timestamp stays null instead of being
				// read as 0.
				if (_cursor.isNull(_cursorIndexOfLastUsage)) {
					_tmp_2 = null;
				} else {
					_tmp_2 = _cursor.getLong(_cursorIndexOfLastUsage);
				}
				_tmpLastUsage = TimestampConverter.dateFromTimestamp(_tmp_2);
				_item.setLastUsage(_tmpLastUsage);
				_result.add(_item);
			}
			return _result;
		} finally {
			// Releasing the query in finally returns the pooled RoomSQLiteQuery even when mapping
			// a row throws.
			_cursor.close();
			_statement.release();
		}
	}
}
