package historyview;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.favorites.HistoryItem;
import app.favorites.HistoryRepository;
import app.favorites.TransformFunction;

/**
 * Removes an entry from a history and can put it back; each removal is offered as an event for
 * the undo bar.
 */
public class HistoryDeleteAction<T> {

    public final HistoryRepository<T> repository;
    @Nullable
    public HistoryItem<T> deletedItem;
    public final MutableLiveData<HistoryItem<T>> deleted = new MutableLiveData<>();

    public HistoryDeleteAction(HistoryRepository<T> repository) {
        this.repository = repository;
    }

    /**
     * Events of entries deleted from the history, each a chance to undo while the undo bar is
     * enabled (HISTORY_DELETE_SHOW_SNACKBAR).
     */
    public LiveData<Object> getDeleteEvents() {
        return Transformations.map(deleted, new TransformFunction(this));
    }

    public void delete(HistoryItem<T> item) {
        deletedItem = item;
        repository.delete(item.getData());
        deleted.setValue(item);
    }

    /**
     * Puts the last deleted entry back.
     */
    public void undo() {
        if (deletedItem != null) {
            repository.add(deletedItem.getData());
            deletedItem = null;
        }
    }
}
