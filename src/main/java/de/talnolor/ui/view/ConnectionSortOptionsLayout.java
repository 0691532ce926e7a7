/*
 * Shows every connection sort type as a checkable row in a vertical recycler list. The row whose
 * type equals connectionSortType in the given settings is checked. The constructor fills the
 * adapter's mode list once, one mode per enum constant, each labeled with the constant's name.
 * Clicks on a row go to a DispatchClickListener built from that row's holder and mode.
 */
package de.talnolor.ui.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.emergencycontact.DispatchClickListener;

import de.talnolor.app.SortSettings;
import de.talnolor.data.TalnolorDataTypes;
import de.talnolor.data.request.connection.groups.ConnectionSortMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The sort orders for a connection list; the one in the settings is marked, choosing another
 * stores it.
 */
public class ConnectionSortOptionsLayout extends FrameLayout {

    public final SortModeAdapter adapter;

    public ConnectionSortOptionsLayout(Context context, SortSettings settings) {
        super(context);
        adapter = new SortModeAdapter(settings);
        // Modes follow the enum's declaration order, and each label is the constant's name exactly
        // as written.
        for (TalnolorDataTypes.ConnectionSortType type : TalnolorDataTypes.ConnectionSortType.values()) {
            adapter.modes.add(new ConnectionSortMode(type, type.name()));
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        addView(list);
    }

    /**
     * The sort options of a connection list.
     */
    public static class SortOptions {
        /**
         * Told when another sort order is chosen.
         */
        public interface OnChangeListener {
        }
    }

    public static class SortModeAdapter extends RecyclerView.Adapter<SortModeAdapter.ViewHolder> {

        /**
         * Told when another sort order is chosen.
         */
        public interface OnSortModeChangedListener {
        }

        public final SortSettings settings;
        /**
         * Filled by the enclosing layout's constructor before the adapter is attached; the adapter
         * sends no change notification for this list.
         */
        public final List<ConnectionSortMode> modes = new ArrayList<>();
        @Nullable
        public OnSortModeChangedListener listener;

        public SortModeAdapter(SortSettings settings) {
            this.settings = settings;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Lets click handling reach the adapter, and through it the settings and the listener,
             * from the holder alone.
             */
            public final SortModeAdapter adapter = SortModeAdapter.this;
            public final CheckedTextView textView;

            public ViewHolder(@NonNull CheckedTextView itemView) {
                super(itemView);
                this.textView = itemView;
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a bare CheckedTextView, with no layout params set here.
            return new ViewHolder(new CheckedTextView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            ConnectionSortMode mode = modes.get(position);
            holder.textView.setText(mode.getLabel());
            // Enum constants compare by identity, so only the row whose type matches the stored
            // setting is checked.
            holder.textView.setChecked(mode.getType() == settings.connectionSortType);
            // A new click listener is set on every bind, so a recycled row never keeps the mode of
            // its old position.
            holder.textView.setOnClickListener(new DispatchClickListener(holder, mode));
        }

        @Override
        public int getItemCount() {
            return modes.size();
        }
    }
}
