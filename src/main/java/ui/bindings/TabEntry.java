package ui.bindings;

import androidx.annotation.StringRes;

import screen.BackDispatcher;

/**
 * One tab of a tab host screen: its key, its title and its screen.
 */
public class TabEntry extends TabItem {

    public TabEntry(String key, @StringRes int titleResId, BackDispatcher screen) {
        super(key, titleResId, screen);
    }
}
