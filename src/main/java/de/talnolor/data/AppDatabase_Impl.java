/*
 * Supplies Room's concrete database behind AppDatabase. It builds the SQLite open helper, whose
 * callback creates, drops and checks the schema at version 1. It registers the three tables with
 * the invalidation tracker, empties them on demand and hands out one DAO of each kind per database
 * object. Room calls createOpenHelper and createInvalidationTracker while it sets up the database.
 * onOpen then keeps the opened connection and starts the tracker on it.
 */
package de.talnolor.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.shortcut.ShortcutDao;
import app.shortcut.ShortcutDaoImpl;

import rss.RssDao;
import rss.RssDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The Room implementation of {@link AppDatabase}: schema version 1 with the tables
 * ShortcutCandidate, rss_channel and rss_item.
 */
public final class AppDatabase_Impl extends AppDatabase {

    /**
     * Created lazily by shortcutDao(); volatile so that the unlocked null check there sees either
     * null or a fully built DAO.
     */
    private volatile ShortcutDao _shortcutDao;

    /**
     * Created lazily by rssDao(), under the same volatile rule as the shortcut DAO.
     */
    private volatile RssDao _rssDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // Room compares the version passed to the delegate (1) with the version stored in the
        // file. The two strings that end this call are the identity hash and the legacy hash,
        // which Room checks against the hash recorded in the database.
        RoomOpenHelper openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // IF NOT EXISTS keeps a repeated call from failing on tables that already exist.
                // Only systemId, registered and priority are NOT NULL, which matches the notNull
                // flags checked in onValidateSchema.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ShortcutCandidate` (`systemId` TEXT NOT NULL, `type` TEXT, `key` TEXT, `payload` TEXT, `registered` INTEGER NOT NULL, `priority` INTEGER NOT NULL, `lastUsage` INTEGER, PRIMARY KEY(`systemId`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `rss_channel` (`id` TEXT NOT NULL, `name` TEXT, `url` TEXT, `pushId` TEXT, `subscribable` INTEGER NOT NULL, `automaticDisplay` INTEGER NOT NULL, `autoSubscribed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `rss_item` (`id` TEXT NOT NULL, `channelId` TEXT, `title` TEXT, `description` TEXT, `link` TEXT, `publishDate` INTEGER NOT NULL, `readDate` INTEGER, PRIMARY KEY(`id`))");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops all three tables. The order does not matter, because the CREATE statements
                // declare no foreign keys between them.
                db.execSQL("DROP TABLE IF EXISTS `ShortcutCandidate`");
                db.execSQL("DROP TABLE IF EXISTS `rss_channel`");
                db.execSQL("DROP TABLE IF EXISTS `rss_item`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Keeps the opened connection before the invalidation tracker is initialised on
                // it.
                mDatabase = db;
                internalInitInvalidationTracker(db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Describes the expected ShortcutCandidate layout: column name, SQL type, NOT NULL
                // flag, primary-key position and no default. systemId is primary-key column 1 and
                // every other column is 0. This check covers the ShortcutCandidate table.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(7);
                columns.put("systemId", new TableInfo.Column("systemId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("key", new TableInfo.Column("key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("payload", new TableInfo.Column("payload", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("registered", new TableInfo.Column("registered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("priority", new TableInfo.Column("priority", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("lastUsage", new TableInfo.Column("lastUsage", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                TableInfo expected = new TableInfo("ShortcutCandidate", columns, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo existing = TableInfo.read(db, "ShortcutCandidate");
                // Any difference in columns, foreign keys or indices fails validation, and the
                // message shows the expected and the found layout side by side.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "ShortcutCandidate(de.talnolor.shortcuts.ShortcutCandidate).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "shortcutcandidate-v1", "shortcutcandidate-v1");
        // Wraps the Room callback in a helper configuration under the database name from the
        // builder. The factory from the configuration then creates the actual helper.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(openCallback)
                .build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @NonNull
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The two empty maps mean that no table is shadowed and no views are watched. The three
        // names are the tables that observers can be notified about.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, java.util.Set<String>>(0), "ShortcutCandidate", "rss_channel", "rss_item");
    }

    @Override
    public void clearAllTables() {
        // Refuses to run on the main thread, because the deletes and the VACUUM below block on
        // disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three deletes share one transaction, so either every table is emptied or none
            // is.
            super.beginTransaction();
            db.execSQL("DELETE FROM `ShortcutCandidate`");
            db.execSQL("DELETE FROM `rss_channel`");
            db.execSQL("DELETE FROM `rss_item`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a delete throws. The transaction is closed, then a full WAL
            // checkpoint writes pending pages back to the main file, and VACUUM shrinks the file.
            // VACUUM cannot run inside a transaction, hence the check.
            super.endTransaction();
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public ShortcutDao shortcutDao() {
        // Fast path without locking once the DAO exists. The synchronized block re-checks the
        // field, so two threads never build two DAOs.
        if (_shortcutDao != null) {
            return _shortcutDao;
        }
        synchronized (this) {
            if (_shortcutDao == null) {
                _shortcutDao = new ShortcutDaoImpl(this);
            }
            return _shortcutDao;
        }
    }

    @Override
    public RssDao rssDao() {
        // Same double-checked creation as shortcutDao(), under the same lock on this database
        // object.
        if (_rssDao != null) {
            return _rssDao;
        }
        synchronized (this) {
            if (_rssDao == null) {
                _rssDao = new RssDaoImpl(this);
            }
            return _rssDao;
        }
    }
}
