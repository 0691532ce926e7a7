/*
 * Shows the holder's entries as RecyclerView rows. The adapter registers with the holder and takes
 * its current list at construction, and each later list arrives through setEntries, which diffs
 * the old list against the new one and dispatches only the changes. A bound row shows the action's
 * title and icon, hides the icon view when there is none, and runs the action in the view switcher
 * when clicked.
 */
package de.talnolor.app.menu.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.drawer.DrawerItemHolder;
import app.drawer.NavigationEntryDiffCallback;

import de.talnolor.android.R;
import de.talnolor.app.ViewSwitcher;
import de.talnolor.app.menu.entries.NavigationMenuEntry;
import de.talnolor.utils.ViewUtils;

/**
 * The rows of the navigation drawer, one per entry of the {@link DrawerEntryHolder}; choosing a
 * row runs its navigation action.
 */
public class TalnolorDrawerAdapter extends RecyclerView.Adapter<DrawerItemHolder> implements DrawerEntryHolder.EntryListObserver {

    public final Activity activity;
    public final ViewSwitcher viewSwitcher;
    /**
     * Replaced as a whole, never changed in place; it starts empty, so the first setEntries diffs
     * against an empty list.
     */
    private List<NavigationMenuEntry> entries = new ArrayList<>();

    public TalnolorDrawerAdapter(Activity activity, ViewSwitcher viewSwitcher, DrawerEntryHolder entryHolder) {
        this.activity = activity;
        this.viewSwitcher = viewSwitcher;
        entryHolder.addObserver(this);
        // Loads the list as it is now; later changes arrive through onEntryListChanged.
        setEntries(entryHolder.getEntries());
    }

    /**
     * A copy of the entries shown; changes take effect through {@link #setEntries}.
     */
    public List<NavigationMenuEntry> getEntries() {
        return new ArrayList<>(entries);
    }

    public void setEntries(List<NavigationMenuEntry> newEntries) {
        // The diff must be computed before entries is replaced, because the callback compares the
        // old list with the new one.
        DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new NavigationEntryDiffCallback(entries, newEntries));
        // A copy, so later changes to the caller's list cannot alter the rows without a diff.
        entries = new ArrayList<>(newEntries);
        // Dispatching after the swap means rows that rebind read from the new list at the
        // positions the diff reports.
        diff.dispatchUpdatesTo(this);
    }

    @Override
    public void onEntryListChanged(List<NavigationMenuEntry> entries) {
        setEntries(entries);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @NonNull
    @Override
    public DrawerItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DrawerItemHolder(this, parent, R.layout.haf_nav_draweritem);
    }

    @Override
    public void onBindViewHolder(@NonNull DrawerItemHolder holder, int position) {
        // entry is final and captured by the click listener, so a click runs the action bound here
        // even if the list changes before the row is rebound.
        final NavigationMenuEntry entry = entries.get(position);
        holder.text.setText(entry.action.getTitle());
        Drawable icon = holder.copyIcon(activity, entry);
        holder.icon.setImageDrawable(icon);
        // A row without an icon hides the icon view instead of showing an empty image.
        ViewUtils.setVisible(holder.icon, icon != null);
        // A new listener is set at each bind because holders are reused for other positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                entry.action.execute(activity, viewSwitcher);
            }
        });
    }
}
