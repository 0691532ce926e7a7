/*
 * Reads and writes the news tables with hand-written Room statements. replaceAll swaps the whole
 * content in one transaction, and setReadDate marks a single item. The two readers build channels
 * through the shared cursor mapper queryChannels: one attaches each channel's items, the other its
 * count of items without a read date. Booleans are stored as 0 or 1 and null texts as SQL NULL, in
 * both directions.
 */
package rss;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.talnolor.data.rss.RssChannel;
import de.talnolor.data.rss.RssItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Room access to the tables rss_channel and rss_item; callers cast the {@link RssDao} to reach
 * these methods. Channels keep the order in which they were stored, items are newest first.
 */
public final class RssDaoImpl implements RssDao {
    /**
     * The database on which every statement and transaction here runs.
     */
    public final RoomDatabase __db;

    /**
     * Inserts one channel row per call; INSERT OR REPLACE lets a row that clashes with a stored
     * one overwrite it instead of failing.
     */
    public final EntityInsertionAdapter<RssChannel> __insertionAdapterOfRssChannel;

    public final EntityInsertionAdapter<RssItem> __insertionAdapterOfRssItem;

    /**
     * One prepared update, acquired and released around each use in setReadDate.
     */
    public final SharedSQLiteStatement __preparedStmtOfSetReadDate;

    public RssDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRssChannel = new EntityInsertionAdapter<RssChannel>(__db) {
            @Override
            public String createQuery() {
                // The column order here sets the bind positions 1 to 7 used in bind below.
                return "INSERT OR REPLACE INTO `rss_channel` (`id`,`name`,`url`,`pushId`,`subscribable`,`automaticDisplay`,`autoSubscribed`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RssChannel value) {
                stmt.bindString(1, value.getId());
                bindText(stmt, 2, value.getName());
                bindText(stmt, 3, value.getUrl());
                stmt.bindString(4, value.getPushId());
                // Booleans become 1 or 0; queryChannels reads any non-zero value back as true.
                stmt.bindLong(5, value.isSubscribable() ? 1 : 0);
                stmt.bindLong(6, value.isAutomaticDisplay() ? 1 : 0);
                stmt.bindLong(7, value.isAutoSubscribed() ? 1 : 0);
            }
        };
        this.__insertionAdapterOfRssItem = new EntityInsertionAdapter<RssItem>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `rss_item` (`id`,`channelId`,`title`,`description`,`link`,`publishDate`,`readDate`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RssItem value) {
                stmt.bindString(1, value.getId());
                bindText(stmt, 2, value.getChannelId());
                bindText(stmt, 3, value.getTitle());
                bindText(stmt, 4, value.getDescription());
                bindText(stmt, 5, value.getLink());
                stmt.bindLong(6, value.getPublishDate());
                // An unread item keeps readDate as SQL NULL, which is what the unread count query
                // tests for.
                if (value.getReadDate() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindLong(7, value.getReadDate());
                }
            }
        };
        this.__preparedStmtOfSetReadDate = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE rss_item SET readDate = ? WHERE id = ?";
            }
        };
    }

    /**
     * Binds SQL NULL for a null text and the string otherwise, so the nullable text fields share
     * one path.
     */
    private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    /**
     * Replaces the stored channels and items by these, in one transaction.
     */
    public void replaceAll(List<RssChannelWithItems> channels) {
        // Room's check that this blocking call is not made inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Items are deleted before channels, all in one transaction. If any insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls the deletes back, so
            // the old content stays. An empty list leaves both tables empty.
            __db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM rss_item");
            __db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM rss_channel");
            for (RssChannelWithItems channel : channels) {
                __insertionAdapterOfRssChannel.insert(channel.channel);
                // Inserts the channel's whole item list in one call; an empty list inserts
                // nothing.
                __insertionAdapterOfRssItem.insert(channel.items);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Marks the item read at the given time; returns the number of items changed.
     */
    public int setReadDate(String itemId, long readDate) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is bound anew on each call and released in the finally block, so
        // the next caller can acquire it again.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetReadDate.acquire();
        _stmt.bindLong(1, readDate);
        bindText(_stmt, 2, itemId);
        __db.beginTransaction();
        try {
            // The number of matching rows, 0 when no stored item has that id.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfSetReadDate.release(_stmt);
        }
    }

    /**
     * The stored channels, each with its items.
     */
    public List<RssChannelWithItems> getChannelsWithItems() {
        List<RssChannelWithItems> result = new ArrayList<>();
        Map<String, List<RssItem>> itemsByChannel = new HashMap<>();
        // Each channel's empty list goes both into the result and into the map under the channel
        // id, so items added through the map below appear in the result.
        for (RssChannel channel : queryChannels("SELECT * FROM rss_channel ORDER BY rowid", null)) {
            List<RssItem> items = new ArrayList<>();
            itemsByChannel.put(channel.getId(), items);
            result.add(new RssChannelWithItems(channel, items));
        }
        // One query for all items, newest first, so each channel's list ends up newest first too.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM rss_item ORDER BY publishDate DESC", 0);
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "channelId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
            final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
            final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
            final int _cursorIndexOfReadDate = CursorUtil.getColumnIndexOrThrow(_cursor, "readDate");
            while (_cursor.moveToNext()) {
                List<RssItem> items = itemsByChannel.get(_cursor.getString(_cursorIndexOfChannelId));
                // Items whose channel is not stored are skipped.
                if (items == null) {
                    continue;
                }
                RssItem item = new RssItem(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfChannelId),
                        _cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfDescription),
                        _cursor.getString(_cursorIndexOfLink), _cursor.getLong(_cursorIndexOfPublishDate));
                // isNull is checked first, because getLong cannot return null and an unread item
                // must keep a null read date.
                item.setReadDate(_cursor.isNull(_cursorIndexOfReadDate) ? null : _cursor.getLong(_cursorIndexOfReadDate));
                items.add(item);
            }
            return result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * The stored channels, each with the number of its items not yet read.
     */
    public List<RssChannelWithUnreadCount> getChannelsWithUnreadCount() {
        List<RssChannelWithUnreadCount> result = new ArrayList<>();
        List<Integer> counts = new ArrayList<>();
        // The subquery counts each channel's items with readDate NULL; for example, 5 items of
        // which 2 were opened give 3. queryChannels fills counts in the same order as the
        // channels, so index i of both lists belongs to one row.
        List<RssChannel> channels = queryChannels("SELECT rss_channel.*, (SELECT COUNT(*) FROM rss_item WHERE rss_item.channelId = rss_channel.id AND rss_item.readDate IS NULL) AS unreadItemsCount FROM rss_channel ORDER BY rowid", counts);
        for (int i = 0; i < channels.size(); i++) {
            result.add(new RssChannelWithUnreadCount(channels.get(i), counts.get(i)));
        }
        return result;
    }

    /**
     * The channels of the query; with counts given, also its column unreadItemsCount.
     */
    private List<RssChannel> queryChannels(String sql, List<Integer> counts) {
        // No bind arguments: both callers pass fixed SQL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfPushId = CursorUtil.getColumnIndexOrThrow(_cursor, "pushId");
            final int _cursorIndexOfSubscribable = CursorUtil.getColumnIndexOrThrow(_cursor, "subscribable");
            final int _cursorIndexOfAutomaticDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "automaticDisplay");
            final int _cursorIndexOfAutoSubscribed = CursorUtil.getColumnIndexOrThrow(_cursor, "autoSubscribed");
            // Sized from the row count, so the list does not grow while it fills.
            final List<RssChannel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                RssChannel channel = new RssChannel(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfName), _cursor.getString(_cursorIndexOfUrl));
                channel.setPushId(_cursor.getString(_cursorIndexOfPushId));
                channel.setSubscribable(_cursor.getInt(_cursorIndexOfSubscribable) != 0);
                channel.setAutomaticDisplay(_cursor.getInt(_cursorIndexOfAutomaticDisplay) != 0);
                channel.setAutoSubscribed(_cursor.getInt(_cursorIndexOfAutoSubscribed) != 0);
                // counts is null for queries without the unreadItemsCount column, where asking for
                // that column would throw.
                if (counts != null) {
                    counts.add(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "unreadItemsCount")));
                }
                _result.add(channel);
            }
            return _result;
        } finally {
            _cursor.close();
            // Closing the cursor and releasing the query in the finally block also happens when a
            // column lookup throws.
            _statement.release();
        }
    }
}
