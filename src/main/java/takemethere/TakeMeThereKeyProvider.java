/*
 * Gives the shortcut key of a single take-me-there item. ShortcutType.keyFor works it out from the
 * item each time getKey is called, so the key follows the item's current state.
 */
package takemethere;

import app.shortcut.KeyProvider;

import de.talnolor.data.takemethere.TakeMeThereItem;
import de.talnolor.shortcuts.ShortcutType;

/**
 * The shortcut candidate key of a take-me-there entry.
 */
public class TakeMeThereKeyProvider implements KeyProvider {

    public final TakeMeThereItem item;

    public TakeMeThereKeyProvider(TakeMeThereItem item) {
        this.item = item;
    }

    @Override
    public String getKey() {
        return ShortcutType.keyFor(item);
    }
}
