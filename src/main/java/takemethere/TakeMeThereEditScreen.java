/*
 * Edits one TakeMeThereItem through a Presenter that holds the entered name and the chosen
 * location, so both outlive the view while the location search is shown. The location text starts
 * that search, and its answer comes back under LOCATION_REQUEST_KEY into the presenter's
 * LocationCallback; update then redraws the location from the presenter. Controller.confirm writes
 * name and location into the item, saves it in TakeMeThereStore and refreshes its shortcut.
 * onItemDeleted drops the shortcut of a deleted item. The screen has to come from newInstance,
 * because onCreate reads the item's name and location.
 */
package takemethere;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.activity.ActionRunnable;
import app.emergencycontact.ActionClickListener;
import app.presenter.Presenter;
import app.screens.LocationPickerLauncher;

import de.talnolor.data.Location;
import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.ui.view.AfterTextChangedWatcher;

import app.shortcut.ShortcutController;

import locations.LocationSearchConfig;
import screen.BackDispatcher;

/**
 * Edits a take-me-there destination: its name and its location, picked in the location search;
 * confirm stores it, delete (of a stored one) removes it.
 */
public class TakeMeThereEditScreen extends BackDispatcher implements Presenter.View, Presenter.Listener {

    /** The key under which the location search delivers the destination's location. */
    public static final String LOCATION_REQUEST_KEY = "TakeMeThereEdit.location";

    /**
     * Stores the edited destination.
     */
    public class Controller {
        /**
         * Stores nothing unless there is both a name and a location; the screen then stays open.
         */
        public void confirm() {
            // After trimming, a name of only spaces counts as empty, and "  Home " is stored as
            // "Home".
            String name = nameInput.getText().toString().trim();
            Location location = presenter.locationData.location.getValue();
            if (name.isEmpty() || location == null) {
                return;
            }
            TakeMeThereStore store = TakeMeThereStore.getInstance();
            // The store finds items by name. On a rename, the entry kept under the old name is
            // deleted and its shortcut removed before the item takes the new name.
            if (!name.equals(item.getName())) {
                if (store.getItem(item.getName()) != null) {
                    store.deleteItem(item.getName());
                    // This has to run before setName, while the item still carries the name its
                    // shortcut was made for.
                    new ShortcutController(requireContext()).removeTakeMeThere(item);
                }
                item.setName(name);
            }
            // The location is written even when the name is unchanged. The shortcut is then
            // updated with the final name and location.
            item.setLocation(location);
            store.saveItem(item);
            new ShortcutController(requireContext()).updateTakeMeThere(item);
            handleBackAction();
        }
    }

    public final Controller controller = new Controller();
    /**
     * Set only by newInstance. onCreate dereferences it, so a screen built any other way fails
     * there with a NullPointerException.
     */
    public TakeMeThereItem item;
    /**
     * Null only before the first onCreate; after that it is kept, so a later onCreate reuses it.
     */
    public Presenter presenter;
    public EditText nameInput;
    public TextView locationView;

    /**
     * The item must not be null; its name and location seed the presenter.
     */
    public static TakeMeThereEditScreen newInstance(@NonNull TakeMeThereItem item) {
        TakeMeThereEditScreen screen = new TakeMeThereEditScreen();
        screen.item = item;
        return screen;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created again after the location search, the screen keeps what was entered.
        if (presenter == null) {
            // The entry pairs the item with its current name, and the location data starts from
            // the item's stored location.
            presenter = new Presenter(this, this, new Presenter.Entry(item.getName(), item));
            presenter.locationData.setLocation(item.getLocation());
        }
        // This observer is registered on every onCreate, without a view switcher. Each location it
        // receives goes to a fresh LocationCallback of the presenter, with 0 as the second
        // argument.
        new LocationPickerLauncher(this, null, LOCATION_REQUEST_KEY).observeResult(
                location -> presenter.new LocationCallback().onLocationResult(location, 0));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(requireContext());
        nameInput.setHint(de.talnolor.common.R.string.haf_takemethere_name);
        // The entered name outlives the view while the location search is shown.
        nameInput.setText(presenter.viewModel.getName());
        // Every edit is copied into the view model right away, which keeps it there while the view
        // is gone.
        nameInput.addTextChangedListener((AfterTextChangedWatcher) s -> presenter.viewModel.name.setValue(s.toString()));
        root.addView(nameInput);
        locationView = new TextView(requireContext());
        locationView.setHint(de.talnolor.common.R.string.haf_hint_target);
        // The picker opened here gets the view switcher, unlike the one in onCreate that only
        // listens for the result.
        locationView.setOnClickListener(v -> new LocationPickerLauncher(this, getViewSwitcher(), LOCATION_REQUEST_KEY)
                .pick(new LocationSearchConfig(de.talnolor.common.R.string.haf_hint_target), null));
        root.addView(locationView);
        // Shows the location already chosen, for example one delivered while the view did not
        // exist.
        showLocation(presenter.locationData.location.getValue());
        Button save = new Button(requireContext());
        save.setText(android.R.string.ok);
        save.setOnClickListener(new ActionClickListener(this));
        root.addView(save);
        // Only an item that the store already holds under this name gets a delete button.
        if (TakeMeThereStore.getInstance().getItem(item.getName()) != null) {
            Button delete = new Button(requireContext());
            delete.setText(de.talnolor.common.R.string.haf_delete);
            delete.setOnClickListener(v -> new ActionRunnable(presenter).run());
            root.addView(delete);
        }
        return root;
    }

    @Override
    public void showLocation(Location location) {
        // locationView is null until onCreateView runs, and the location text is then skipped.
        if (locationView != null) {
            // A null location clears the text, so the hint shows again.
            locationView.setText(location != null ? location.getName() : null);
        }
    }

    // The editor shows no icon: the icon commands change nothing.
    @Override
    public void showIconPicker() {
    }

    @Override
    public void openCamera() {
    }

    @Override
    public void openGallery() {
    }

    /**
     * Redraws only the location; the name field keeps whatever it holds.
     */
    @Override
    public void update() {
        showLocation(presenter.locationData.location.getValue());
    }

    @Override
    public void close() {
        // Closing on the presenter's request leaves the screen the same way the back action does.
        handleBackAction();
    }

    /**
     * The deleted destination's shortcut goes too.
     */
    @Override
    public void onItemDeleted(TakeMeThereItem item) {
        new ShortcutController(requireContext()).removeTakeMeThere(item);
    }
}
