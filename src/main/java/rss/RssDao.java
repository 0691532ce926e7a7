/*
 * Room data-access interface that declares no query methods.
 */
package rss;

import androidx.room.Dao;

@Dao
public interface RssDao {
}
