package de.rendavia.mticket.view;

import android.view.MenuItem;

/**
 * The progress indicator in the shop's action bar (a menu item with a progress bar). While blocked,
 * it stays hidden even when loading is reported.
 */
public class ProgressView {

    private MenuItem menuItem;
    private boolean loading;
    private boolean blocked;

    public void bindMenuItem(MenuItem menuItem) {
        this.menuItem = menuItem;
        update();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        update();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
        update();
    }

    private void update() {
        if (menuItem != null) {
            menuItem.setVisible(loading && !blocked);
        }
    }
}
