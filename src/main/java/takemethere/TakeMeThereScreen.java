/*
 * Lists the stored destinations under the add button that TakeMeThereOverviewScreen builds. The
 * adapter keeps no copy of the data: the row count and every row are read from TakeMeThereStore
 * when the list asks for them. onResume therefore redraws all rows, so store changes made while
 * the screen was hidden appear on return. Each row hands its clicks to a DispatchClickListener
 * together with its holder and item.
 */
package takemethere;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextRowAdapter;
import app.emergencycontact.DispatchClickListener;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;

import listeners.ItemClickForwarder;

/**
 * The user's take-me-there destinations ("my addresses") below the overview's add button; a click
 * opens the destination for editing.
 */
public class TakeMeThereScreen extends TakeMeThereOverviewScreen {

    public final ItemAdapter adapter = new ItemAdapter();

    public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

        public final Object listener = new ItemClickForwarder(TakeMeThereScreen.this);

        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public final ItemAdapter outer = ItemAdapter.this;
            public final TextView textView;

            public ItemViewHolder(@NonNull TextView itemView) {
                super(itemView);
                this.textView = itemView;
            }
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each row is a plain padded TextView, so the holder needs no layout inflation.
            return new ItemViewHolder(TextRowAdapter.paddedText(parent, 16));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            // Rows are looked up by position. If the store returns null, the row shows empty text
            // but still gets a click listener, with a null item.
            TakeMeThereItem item = TakeMeThereStore.getInstance().getItem(position);
            holder.textView.setText(item != null ? item.getName() : "");
            holder.textView.setOnClickListener(new DispatchClickListener(holder, item));
        }

        @Override
        public int getItemCount() {
            // Read afresh on every call, so the count follows the store without any copy to keep
            // in sync.
            return TakeMeThereStore.getInstance().getItemCount();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate and before the view exists, so the toolbar and title are in
        // place when it is built.
        showsToolbar = true;
        setTitle(de.talnolor.common.R.string.haf_takemethere_title);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent returns its vertical column holding the add button; the list is appended
        // below it.
        ViewGroup root = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(adapter);
        root.addView(list);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws everything, since the adapter cannot tell which entries changed while the screen
        // was hidden.
        adapter.notifyDataSetChanged();
    }
}
