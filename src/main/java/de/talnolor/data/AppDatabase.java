package de.talnolor.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.shortcut.ShortcutDao;

import rss.RssDao;

/**
 * The app's Room database ("haf-room-database") with the launcher shortcut candidates and the
 * news channels with their items. Room instantiates {@link AppDatabase_Impl}.
 */
public abstract class AppDatabase extends RoomDatabase {

    /** The shared instance, created on first use by {@link #getInstance(Context)}. */
    public static AppDatabase instance;

    /**
     * The shared instance; the first call creates it. It is built with the application context,
     * which keeps the shared database from holding on to an activity.
     */
    public static AppDatabase getInstance(Context context) {
        synchronized (AppDatabase.class) {
            if (instance == null) {
                instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "haf-room-database")
                        .build();
            }
            return instance;
        }
    }

    public abstract ShortcutDao shortcutDao();

    public abstract RssDao rssDao();
}
