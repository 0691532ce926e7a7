/*
 * A history list backed by FavoriteStorage that accepts three request kinds: StoredRequest,
 * QuickWalkRequest and StationTableRequest. createItem builds a new request object of the matching
 * kind before handing it to the base list. getKey builds the string under which an entry is stored
 * and matched. Both methods throw IllegalArgumentException for any other subtype. Feature flags
 * decide whether request options are kept and which key format is used.
 */
package app.favorites;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import quickwalk.QuickWalkRequest;
import de.talnolor.utils.ByteArrayTools;
import screen.StationTableRequest;
import requests.RequestState;

/**
 * List implementation to store different kind of {@link RequestState} on a
 * string based key store.
 *
 */
public class HistoryRequestStore extends HistoryListModel {

    public HistoryRequestStore() {
        super(new FavoriteStorage());
    }

    @NonNull
    @Override
    public LocationParcelWrapper createItem(@NonNull Object data, @Nullable HistoryItem existing) {
        RequestState request = (RequestState) data;
        RequestState requestState;

        if (request instanceof StoredRequest) {
            requestState = new StoredRequest((StoredRequest) request);
        }
        else if (request instanceof QuickWalkRequest) {
            boolean storeRequestOptions = app.activity.FeatureFlags.instance.isEnabled("HISTORY_STORE_REQUEST_OPTIONS", true);
            // With the flag off (it defaults to on), only start, target and vias are passed on,
            // and the last argument is null.
            if (storeRequestOptions) {
                requestState = new QuickWalkRequest((QuickWalkRequest) request);
            }
            else {
                QuickWalkRequest quickWalkHistoryItem = (QuickWalkRequest) request;
                requestState = new QuickWalkRequest(request.start, quickWalkHistoryItem.target, quickWalkHistoryItem.vias, null);
            }
        }
        else if (request instanceof StationTableRequest) {
            requestState = new StationTableRequest((StationTableRequest) request);
        }
        else {
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }

        return super.createItem(requestState, existing);
    }

    @NonNull
    @Override
    public String getKey(@NonNull Object data) {
        RequestState request = (RequestState) data;
        String key = "";
        if (request instanceof QuickWalkRequest) {
            QuickWalkRequest quickWalkHistoryItem = (QuickWalkRequest) request;
            // If start or target is missing, the key stays empty.
            if (quickWalkHistoryItem.start == null || quickWalkHistoryItem.target == null)
                return key;

            boolean useSpecialKeyForCurrentPosition = app.activity.FeatureFlags.instance.isEnabled("HISTORY_USE_SPECIAL_KEYS", false);
            // With this flag on (it defaults to off), the key is built from the two location
            // names, and a location of type 98 is replaced by the fixed text "current pos".
            if (useSpecialKeyForCurrentPosition) {
                key = ByteArrayTools.toString(new String[]{
                        quickWalkHistoryItem.start.getType() == 98 ? "current pos" : quickWalkHistoryItem.start.getName(),
                        quickWalkHistoryItem.target.getType() == 98 ? "current pos" : quickWalkHistoryItem.target.getName()
                });
            }
            else {
                // The default key is the start key, the target key and the request's own history
                // key, separated by newlines. The argument is 6607 when request options are kept
                // and 7119 when they are not, so both flags affect which entries match.
                StringBuilder keyBuilder = new StringBuilder();
                keyBuilder.append(quickWalkHistoryItem.start.getHistoryKey());
                keyBuilder.append("\n");
                keyBuilder.append(quickWalkHistoryItem.target.getHistoryKey());
                keyBuilder.append("\n");
                int numbers = app.activity.FeatureFlags.instance.isEnabled("HISTORY_STORE_REQUEST_OPTIONS", true) ? 6607 : 7119;
                keyBuilder.append(quickWalkHistoryItem.getHistoryKey(numbers));
                key = keyBuilder.toString();
            }
        }
        else if (request instanceof StationTableRequest) {
            RequestState quickSearchHistoryItem = (StationTableRequest) request;
            // A station table key is the start location's history key, a newline, and the
            // request's history key for 387.
            key += quickSearchHistoryItem.start.getHistoryKey()
                    + "\n"
                    + quickSearchHistoryItem.getHistoryKey(387);
        }
        else {
            throw new IllegalArgumentException("TalnolorRequestParams subtype not supported");
        }

        return key;
    }
}
