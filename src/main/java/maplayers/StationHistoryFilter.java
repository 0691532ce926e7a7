package maplayers;

import app.favorites.FilteredRepository;
import app.favorites.HistoryItem;
import requests.RequestState;

/**
 * History filter that keeps the station table requests (entries whose request is for a station
 * location).
 */
public final class StationHistoryFilter implements FilteredRepository.ItemFilter {
    public static final StationHistoryFilter INSTANCE = new StationHistoryFilter();

    private StationHistoryFilter() {
    }

    @Override
    public boolean accept(HistoryItem item) {
        return item != null && item.getData() instanceof RequestState && ((RequestState) item.getData()).location != null;
    }
}
