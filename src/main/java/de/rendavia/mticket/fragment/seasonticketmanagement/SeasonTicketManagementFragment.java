/*
 * Lists the season tickets kept in the customer storage, together with the catalog's products.
 * onViewCreated starts the catalog load through ProductCache, shows the storage from the local
 * database right away, and then asks the library for the storage again. Each storage that arrives
 * goes through onStorageLoaded, which turns its items into SeasonTicketWrapper entries and hands
 * them to a new SeasonTicketListCallback. The two lists belong to the fragment and are passed to
 * SeasonTicketAdapter when the view is created. The static accessors give other classes in this
 * package the live lists and the adapter.
 */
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
import de.rendavia.mticket.favorites.ProductCache;
import de.rendavia.mticket.library.TickeosLibraryInternal;
import de.rendavia.mticket.model.storage.Storage;
import de.rendavia.mticket.model.storage.StorageItem;
import de.rendavia.mticket.peer.storage.GetStorageCallback;
import de.rendavia.mticket.peer.storage.StorageDao;
import de.rendavia.mticket.request.HttpResponseStatus;
import de.rendavia.mticket.request.statics.StaticProductData;
import de.rendavia.mticket.seasonticket.SeasonTicketConfig;
import de.rendavia.mticket.seasonticket.SeasonTicketWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The customer's season tickets, kept in the customer storage "season_ticket" (one item per
 * ticket, keyed by its guid), together with the products of the catalog, which name the products
 * of the tickets. The screen is enabled once the catalog is loaded.
 */
public class SeasonTicketManagementFragment extends ActivityHost {

    /**
     * This must be the same name StorableProductFragment saves under, or saved tickets would never
     * show up in this list.
     */
    private static final String STORAGE_NAME = "season_ticket";

    /**
     * Both lists are final, so the instances handed to the adapter in onCreateView stay the ones
     * that get cleared and refilled.
     */
    private final List<SeasonTicketWrapper> seasonTickets = new ArrayList<>();
    private final List<CatalogItem> storableProducts = new ArrayList<>();
    private SeasonTicketAdapter adapter;

    /**
     * Returns the live list, not a copy, so a caller's changes land directly in the fragment's
     * state.
     */
    public static List<SeasonTicketWrapper> getSeasonTickets(SeasonTicketManagementFragment fragment) {
        return fragment.seasonTickets;
    }

    public static List<CatalogItem> getStorableProducts(SeasonTicketManagementFragment fragment) {
        return fragment.storableProducts;
    }

    /**
     * Null until onCreateView has run.
     */
    public static SeasonTicketAdapter getAdapter(SeasonTicketManagementFragment fragment) {
        return fragment.adapter;
    }

    public static void setProductData(SeasonTicketManagementFragment fragment, StaticProductData productData) {
        // nothing reads the catalog's data; SeasonTicketLoadCallback still hands it over
    }

    /**
     * Shows the season tickets of the loaded storage; a null storage shows none.
     */
    public static void onStorageLoaded(SeasonTicketManagementFragment fragment, Storage storage) {
        // Clears the list first, so a null storage, or one with null items, leaves it empty and
        // the callback gets an empty list.
        fragment.seasonTickets.clear();
        List<SeasonTicketWrapper> tickets = new ArrayList<>();
        if (storage != null && storage.getStorageItems() != null) {
            // Each item becomes one ticket; for example, items keyed "a" and "b" give two wrappers
            // with guids "a" and "b", and their configs are parsed from the items' JSON values.
            for (StorageItem item : storage.getStorageItems()) {
                SeasonTicketWrapper wrapper = new SeasonTicketWrapper();
                wrapper.setGuid(item.getKey());
                // A value that is not valid JSON makes Gson throw JsonSyntaxException out of this
                // method, and then no list reaches the callback.
                wrapper.setConfig(GsonProvider.getGson().fromJson(item.getValue(), SeasonTicketConfig.class));
                tickets.add(wrapper);
            }
        }
        // Both the local load and the backend load end here, each with a callback of its own.
        new SeasonTicketListCallback(fragment).onSuccess(tickets);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter is given the fragment's own list instances, which later loads refill.
        adapter = new SeasonTicketAdapter(this, seasonTickets, storableProducts);
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fragment's fields outlive its view, so the product list is emptied before the
        // catalog loads again; otherwise a recreated view could show entries twice.
        storableProducts.clear();
        getNavigationController().setEnabled(false);
        updateProgressBar(true, "");
        new ProductCache(requireContext()).loadResult(new SeasonTicketLoadCallback(this));
        // The local store, which a save writes first, is shown until the backend's answer.
        onStorageLoaded(this, new StorageDao(DatabaseProvider.getInstance(requireContext())).findStorage(STORAGE_NAME));
        // Whatever the backend returns replaces the locally loaded tickets.
        TickeosLibraryInternal.getStorage(requireContext(), STORAGE_NAME, new GetStorageCallback<Storage>() {
            @Override
            public void onLoaded(Storage storage) {
                // A null storage from the backend empties the list through the same path.
                onStorageLoaded(SeasonTicketManagementFragment.this, storage);
            }

            @Override
            public void onError(HttpResponseStatus status) {
                // The error path does not touch seasonTickets here, so the tickets loaded from the
                // local store are still in the list.
                new SeasonTicketListCallback(SeasonTicketManagementFragment.this).onError(status);
            }
        });
    }
}
