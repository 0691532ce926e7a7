package app.connection.details;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.data.ConnectionMessage;
import app.data.MessageContainer;

/**
 * A list of the messages of a container, as chosen by a message provider. Subclasses build the
 * row views in {@link #onDataChanged()}; {@link #reload()} fetches the messages again.
 */
public abstract class FilteredListAdapter<T extends MessageContainer> extends LocationAdapterBase<T> {

    /**
     * Chooses the messages of a container to show.
     */
    public interface MessageProvider {
        List<ConnectionMessage> fetchItems(MessageContainer messageContainer);
    }

    @Nullable
    public T messageContainer;
    public final MessageProvider provider;
    public List<ConnectionMessage> items = new ArrayList<>();

    public FilteredListAdapter(@NonNull Context context, @Nullable T messageContainer, @NonNull MessageProvider provider) {
        super(context, messageContainer);
        this.messageContainer = messageContainer;
        this.provider = provider;
    }

    /**
     * Fetches the messages of the container again and rebuilds the rows.
     */
    public void reload() {
        messageContainer = data;
        items = new ArrayList<>(provider.fetchItems(messageContainer));
        applyItems(items);
        onDataChanged();
        onItemsChanged();
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Nullable
    @Override
    public View getEmptyView(ViewGroup container) {
        return null;
    }

    /**
     * Builds the row views for {@link #items}.
     */
    public abstract void onDataChanged();

    /**
     * Adjusts the fetched messages in place before rows are built.
     */
    public abstract void applyItems(@NonNull List<ConnectionMessage> items);

    /**
     * A view shown below the rows, or null.
     */
    @Nullable
    public abstract View createFooterView(ViewGroup parent);
}
