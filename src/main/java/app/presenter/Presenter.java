package app.presenter;

import androidx.lifecycle.MutableLiveData;

import de.talnolor.app.ViewSwitcher;
import de.talnolor.data.Location;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.utils.AppUtils;

import locations.LocationResultHandler;

/**
 * Presenter of the editor of a "take me there" entry: it holds the entry and its location and
 * passes the editor's commands (icon, camera, gallery, delete) to its view.
 */
public class Presenter {

    /**
     * The editor screen.
     */
    public interface View {
        void showLocation(Location location);

        void showIconPicker();

        void openCamera();

        void openGallery();

        void update();

        void close();
    }

    /**
     * Told when the entry was deleted.
     */
    public interface Listener {
        void onItemDeleted(TakeMeThereItem item);
    }

    /**
     * The edited entry and its key in the store.
     */
    public static class Entry {
        public final String key;
        public final TakeMeThereItem item;

        public Entry(String key, TakeMeThereItem item) {
            this.key = key;
            this.item = item;
        }
    }

    /**
     * The editing state; {@link #current} is null while nothing is being edited.
     */
    public static class State {
        public Entry current;
    }

    /**
     * The entry as edited: the item and the name entered for it.
     */
    public static class ItemViewModel {
        public final TakeMeThereItem item;
        public final MutableLiveData<String> name = new MutableLiveData<>();

        public ItemViewModel(TakeMeThereItem item) {
            this.item = item;
            name.setValue(item != null ? item.getName() : null);
        }

        public String getName() {
            return name.getValue();
        }
    }

    /**
     * The location of the entry.
     */
    public static class LocationData {
        public final MutableLiveData<Location> location = new MutableLiveData<>();

        public void setLocation(Location value) {
            location.setValue(value);
        }
    }

    /**
     * Receives the location chosen for the entry and shows it on the UI thread.
     */
    public final class LocationCallback implements LocationResultHandler {
        public final Presenter presenter = Presenter.this;

        @Override
        public void onLocationResult(Location location, int resultId) {
            AppUtils.runOnUiThread(new app.ui.ActionRunnable(this, location));
            AppUtils.runOnUiThread(new app.push.subscriptions.PushActionTask(this, location));
        }
    }

    public final View view;
    public final Listener listener;
    public final Entry entry;
    public final State state = new State();
    public final LocationData locationData = new LocationData();
    public final ItemViewModel viewModel;
    /** The navigation of the editor, for sub screens such as the initials editor. */
    public ViewSwitcher viewSwitcher;
    /** The key under which sub screens deliver their results to the editor. */
    public String requestKey;

    public Presenter(View view, Listener listener, Entry entry) {
        this.view = view;
        this.listener = listener;
        this.entry = entry;
        this.state.current = entry;
        this.viewModel = new ItemViewModel(entry != null ? entry.item : null);
    }

    public void update() {
        view.update();
    }

    public void close() {
        state.current = null;
        view.close();
    }

    public void showIconPicker() {
        view.showIconPicker();
    }

    public void openCamera() {
        view.openCamera();
    }

    public void openGallery() {
        view.openGallery();
    }

    /**
     * Runs an action on the entry while it is being edited.
     */
    public void execute(Runnable action) {
        if (state.current != null) {
            action.run();
        }
    }
}
