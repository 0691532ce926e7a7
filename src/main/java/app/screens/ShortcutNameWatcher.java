package app.screens;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the add button of the shortcut editor only while a name is entered.
 */
public class ShortcutNameWatcher implements TextWatcher {

    public final ShortcutEditorFragment fragment;

    public ShortcutNameWatcher(ShortcutEditorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.addButton.setEnabled(s.length() != 0);
    }
}
