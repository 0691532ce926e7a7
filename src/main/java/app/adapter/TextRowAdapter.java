package app.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A RecyclerView adapter that shows one padded text row per item; subclasses say which text
 * in {@link #textOf}.
 */
public abstract class TextRowAdapter<T> extends RecyclerView.Adapter<TextRowAdapter.Holder> {
    public List<T> items;
    public final int paddingDp;

    protected TextRowAdapter(List<T> items) {
        this(items, 8);
    }

    protected TextRowAdapter(List<T> items, int paddingDp) {
        this.items = items;
        this.paddingDp = paddingDp;
    }

    protected abstract CharSequence textOf(T item);

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(paddedText(parent, paddingDp));
    }

    /**
     * A text view for a row of the parent list, with the same padding (in dp) on all sides.
     */
    public static TextView paddedText(@NonNull ViewGroup parent, int paddingDp) {
        TextView text = new TextView(parent.getContext());
        int padding = (int) (paddingDp * parent.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        return text;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.text.setText(textOf(items.get(position)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView text;

        public Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }
}
