package app.screens;

import android.text.Editable;

import de.talnolor.ui.view.AfterTextChangedWatcher;

/**
 * Enables the add button of the shortcut editor only while a name is entered.
 */
public class ShortcutNameWatcher implements AfterTextChangedWatcher {

    public final ShortcutEditorFragment fragment;

    public ShortcutNameWatcher(ShortcutEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.addButton.setEnabled(s.length() != 0);
    }
}
