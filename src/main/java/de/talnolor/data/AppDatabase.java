package de.talnolor.data;

import androidx.room.RoomDatabase;

import app.shortcut.ShortcutDao;

import rss.RssDao;

/**
 * The app's Room database ("haf-room-database") with the launcher shortcut candidates and the
 * news channels with their items. Room instantiates {@link AppDatabase_Impl}.
 */
public abstract class AppDatabase extends RoomDatabase {

    /** The shared instance, created on first use by the shortcut controller. */
    public static AppDatabase instance;

    public abstract ShortcutDao shortcutDao();

    public abstract RssDao rssDao();
}
