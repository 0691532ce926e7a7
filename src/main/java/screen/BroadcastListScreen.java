/*
 * Keeps a list view in step with subclass data: items and the adapter's labels are rebuilt
 * together in the same order, so a tapped row's position indexes straight into items. The reload
 * receiver is registered on resume and removed on pause, so broadcasts refresh the list only while
 * the screen is resumed.
 */
package screen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen with a plain list of items, reloaded on resume and whenever the given local
 * broadcast arrives; subclasses load the items, name them and handle a tap.
 */
public abstract class BroadcastListScreen<T> extends BackDispatcher {
    public ListView listView;
    public ArrayAdapter<String> adapter;
    public final List<T> items = new ArrayList<>();
    public final String reloadAction;

    public final BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    protected BroadcastListScreen(String reloadAction) {
        this.reloadAction = reloadAction;
    }

    /**
     * Called on every reload; its result replaces the whole content of items.
     */
    protected abstract List<? extends T> loadItems();

    protected abstract String labelOf(T item);

    protected abstract void onItemClick(T item);

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(requireContext());
        // The adapter starts empty; reload fills it with one label per item.
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position matches the index in items because reload adds exactly one label
                // per item, in order.
                BroadcastListScreen.this.onItemClick(items.get(position));
            }
        });
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only local broadcasts whose action equals reloadAction reach the receiver; the reload
        // right after covers changes made while paused.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(reloadReceiver, new IntentFilter(reloadAction));
        reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(reloadReceiver);
    }

    public void reload() {
        // Before onCreateView there is no adapter, so a broadcast or call this early does nothing.
        if (adapter == null) {
            return;
        }
        // Both lists are cleared and refilled together; for example three loaded items give three
        // rows at positions 0 to 2.
        items.clear();
        items.addAll(loadItems());
        adapter.clear();
        for (T item : items) {
            adapter.add(labelOf(item));
        }
    }
}
