package ui.bindings;

import androidx.annotation.StringRes;

import screen.BackDispatcher;

/**
 * One tab of a tabbed screen: its key, its title and its screen.
 */
public class TabItem {
    public final String key;
    @StringRes
    public final int titleResId;
    public final BackDispatcher screen;

    public TabItem(String key, @StringRes int titleResId, BackDispatcher screen) {
        this.key = key;
        this.titleResId = titleResId;
        this.screen = screen;
    }
}
