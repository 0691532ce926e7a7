/*
 * Accepts only FavoriteItem instances flagged as favorite; one shared instance serves all callers.
 */
package app.favorites;

public final class FavoriteFilter implements FilteredRepository.ItemFilter {
    public static final FavoriteFilter INSTANCE = new FavoriteFilter();

    @Override
    public final boolean accept(HistoryItem item) {
        return item instanceof FavoriteItem && ((FavoriteItem) item).isFavorite();
    }
}
