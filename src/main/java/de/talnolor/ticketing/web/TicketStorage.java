/*
 * Keeps tickets in a lazily loaded in-memory list backed by one JSON string under "ticketData" in
 * the "tickets" cache store. Each operation first calls ensureLoaded, changes the list, then save
 * writes the whole list back. All list access is synchronized on the single instance.
 */
package de.talnolor.ticketing.web;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import de.talnolor.proguard.Keep;
import de.talnolor.ticketing.Ticket;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import json.GsonFactory;

import storage.CacheStore;
import storage.Preferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Data store related to {@link Ticket tickets}.
 *
 * @see #getTickets()
 */
@Keep
public class TicketStorage {

    /**
     * Generic type token so Gson can rebuild a List<Ticket> instead of a raw list.
     */
    public final static Type ticketListType = new TypeToken<List<Ticket>>() {
    }.getType();

    public static TicketStorage instance;
    public final Preferences store;
    public final Gson gson;

    private TicketStorage() {
        store = CacheStore.getStore("tickets");
        gson = new GsonFactory(1).create();
    }

    @Keep
    public static TicketStorage getInstance() {
        if (instance == null) {
            instance = new TicketStorage();
        }
        return instance;
    }


    /**
     * Null until ensureLoaded runs; after that it is replaced only by loading, never reset to
     * null.
     */
    public List<Ticket> tickets;

    /**
     * @return A list with tickets created so far as a copy of the data store contents.
     */
    @WorkerThread
    public synchronized List<Ticket> getTickets() {
        ensureLoaded();
        // Returns a new list, so later inserts or removals do not affect the caller's copy, though
        // the Ticket objects are shared.
        return new ArrayList<>(tickets);
    }

    public final synchronized void ensureLoaded() {
        if (tickets == null) {
            if (store.contains("ticketData")) {
                tickets = gson.fromJson(store.get("ticketData"), ticketListType);
            } else {
                tickets = new ArrayList<>();
            }
        }
    }

    public final synchronized void save() {
        // Skips writing before anything is loaded, so stored data is never overwritten by an
        // unloaded list.
        if (tickets != null) {
            store.put("ticketData", gson.toJson(tickets));
        }
    }

    @Nullable
    @WorkerThread
    @Keep
    public synchronized Ticket findTicketById(@NonNull String id) {
        ensureLoaded();
        // Linear scan returning the first ticket whose id matches.
        for (Ticket ticket : tickets) {
            if (id.equals(ticket.getId())) {
                return ticket;
            }
        }
        return null;
    }

    @WorkerThread
    @Keep
    public synchronized void insert(@NonNull Ticket ticket) {
        ensureLoaded();
        // A duplicate id throws before the list changes, so nothing is saved.
        if (findTicketById(ticket.getId()) != null) {
            throw new IllegalArgumentException("Duplicate id " + ticket.getId());
        }
        tickets.add(ticket);
        save();
    }

    @WorkerThread
    @Keep
    public synchronized void removeTicketById(@NonNull String id) {
        ensureLoaded();

        // Removes every entry with the id, not just the first, and saves even when nothing
        // matched.
        for (Iterator<Ticket> it = tickets.iterator(); it.hasNext(); ) {
            Ticket ticket = it.next();
            if (id.equals(ticket.getId())) {
                it.remove();
            }
        }
        save();
    }

    @WorkerThread
    @Keep
    public synchronized void set(@NonNull Ticket ticket) {
        ensureLoaded();
        // Replaces the first ticket with the same id, or appends it when none matches.
        for (int i = 0; i < tickets.size(); i++) {
            if (ticket.getId().equals(tickets.get(i).getId())) {
                tickets.set(i, ticket);
                save();
                return;
            }
        }
        tickets.add(ticket);
        save();
    }

    @WorkerThread
    @Keep
    public synchronized void update(@NonNull Ticket ticket) {
        ensureLoaded();
        // Unlike set, an unknown id is ignored and nothing is saved.
        for (int i = 0; i < tickets.size(); i++) {
            if (ticket.getId().equals(tickets.get(i).getId())) {
                tickets.set(i, ticket);
                save();
                return;
            }
        }
    }

}
