/*
 * Accepts only FavoriteItem instances not flagged as favorite, the complement of FavoriteFilter
 * within FavoriteItem.
 */
package app.favorites;

public final class NotFavoriteFilter implements FilteredRepository.ItemFilter {
    public static final NotFavoriteFilter INSTANCE = new NotFavoriteFilter();

    @Override
    public final boolean accept(HistoryItem item) {
        return item instanceof FavoriteItem && !((FavoriteItem) item).isFavorite();
    }
}
