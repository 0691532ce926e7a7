/*
 * A single shared history filter that keeps only entries whose request is a QuickWalkRequest with
 * both a start and a target set.
 */
package tripfilter;

import androidx.annotation.NonNull;

import app.favorites.FilteredRepository;
import app.favorites.HistoryItem;

import quickwalk.QuickWalkRequest;

import requests.RequestState;

/**
 * Keeps the trips (requests with start and target) of the request history.
 */
public final class TripFilter implements FilteredRepository.ItemFilter<RequestState> {

    public static final TripFilter INSTANCE = new TripFilter();

    private TripFilter() {
    }

    @Override
    public boolean accept(@NonNull HistoryItem<RequestState> item) {
        RequestState data = item.getData();
        // Any other request type, or one missing either end, is rejected.
        return data instanceof QuickWalkRequest && data.start != null && ((QuickWalkRequest) data).target != null;
    }
}
