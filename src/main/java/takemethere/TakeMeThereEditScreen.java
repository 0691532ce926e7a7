package takemethere;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.emergencycontact.ActionClickListener;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.data.takemethere.TakeMeThereStore;
import de.talnolor.shortcuts.ShortcutType;

import app.shortcut.ShortcutController;

import screen.BackDispatcher;

/**
 * Edits the name of a take-me-there destination (its location is kept); confirm stores it.
 */
public class TakeMeThereEditScreen extends BackDispatcher {

    /**
     * Stores the edited destination.
     */
    public class Controller {
        public void confirm() {
            String name = nameInput.getText().toString().trim();
            if (name.isEmpty()) {
                return;
            }
            TakeMeThereStore store = TakeMeThereStore.getInstance();
            if (!name.equals(item.getName())) {
                store.deleteItem(item.getName());
                new ShortcutController(requireContext()).removeTakeMeThere(item);
                item.setName(name);
            }
            store.saveItem(item);
            new ShortcutController(requireContext()).updateTakeMeThere(item);
            handleBackAction();
        }
    }

    public final Controller controller = new Controller();
    public TakeMeThereItem item;
    public EditText nameInput;

    public static TakeMeThereEditScreen newInstance(@NonNull TakeMeThereItem item) {
        TakeMeThereEditScreen screen = new TakeMeThereEditScreen();
        screen.item = item;
        return screen;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        nameInput = new EditText(requireContext());
        nameInput.setText(item.getName());
        root.addView(nameInput);
        Button save = new Button(requireContext());
        save.setText(android.R.string.ok);
        save.setOnClickListener(new ActionClickListener(this));
        root.addView(save);
        return root;
    }
}
