package de.rendavia.mticket.fragment.seasonticketmanagement;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.rendavia.mticket.ActivityHost;
import de.rendavia.mticket.common.GsonProvider;
import de.rendavia.mticket.database.DatabaseProvider;
import de.rendavia.mticket.favorite.CatalogItem;
import de.rendavia.mticket.favorites.ProductDao;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.peer.storage.GetStorageCallback;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.seasonticket.SeasonTicketConfig;
import de.rendavia.mticket.seasonticket.SeasonTicketWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's season tickets, kept in the customer storage "season_ticket" (one item per
 * ticket, keyed by its guid), together with the products that can be stored as season tickets.
 */
public class SeasonTicketManagementFragment extends ActivityHost {

    private static final String STORAGE_NAME = "season_ticket";

    private final List<SeasonTicketWrapper> seasonTickets = new ArrayList<>();
    private final List<CatalogItem> storableProducts = new ArrayList<>();
    private SeasonTicketAdapter adapter;

    public static List<SeasonTicketWrapper> getSeasonTickets(SeasonTicketManagementFragment fragment) {
        return fragment.seasonTickets;
    }

    public static SeasonTicketAdapter getAdapter(SeasonTicketManagementFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Takes the storable products from the loaded catalog.
     */
    public static void setProductData(SeasonTicketManagementFragment fragment, StaticProductData productData) {
        fragment.storableProducts.clear();
        if (productData != null && productData.getItems() != null) {
            fragment.storableProducts.addAll(productData.getItems());
        }
    }

    /**
     * Shows the season tickets of the loaded storage; a null storage shows none.
     */
    public static void onStorageLoaded(SeasonTicketManagementFragment fragment, Storage storage) {
        fragment.seasonTickets.clear();
        if (storage != null && storage.getStorageItems() != null) {
            for (StorageItem item : storage.getStorageItems()) {
                SeasonTicketWrapper wrapper = new SeasonTicketWrapper();
                wrapper.setGuid(item.getKey());
                wrapper.setConfig(GsonProvider.getGson().fromJson(item.getValue(), SeasonTicketConfig.class));
                fragment.seasonTickets.add(wrapper);
            }
        }
        if (fragment.adapter != null) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        for (Object item : new ProductDao(DatabaseProvider.getInstance(requireContext())).getAll()) {
            if (((CatalogItem) item).isStorableAsFavorite()) {
                storableProducts.add((CatalogItem) item);
            }
        }
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new SeasonTicketAdapter(this, seasonTickets, storableProducts);
        recyclerView.setAdapter(adapter);
        TickeosLibraryInternal.getStorage(requireContext(), STORAGE_NAME, new GetStorageCallback<Storage>() {
            @Override
            public void onLoaded(Storage storage) {
                onStorageLoaded(SeasonTicketManagementFragment.this, storage);
            }

            @Override
            public void onError(HttpResponseStatus status) {
                TickeosLibraryInternal.showErrorDialog(getActivity(), status);
            }
        });
        return recyclerView;
    }
}
