/*
 * Room DAO marker type; callers cast it to ShortcutDaoImpl to run queries.
 */
package app.shortcut;

import androidx.room.Dao;

@Dao
public interface ShortcutDao {
}
