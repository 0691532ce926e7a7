package screen;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import app.dispatch.DispatchRunnable;

import de.talnolor.utils.AppUtils;

import menu.MenuAction;

/**
 * A screen's toolbar menu entry: id, title, icon and order, and what it does when chosen.
 */
public class ToolbarButton extends MenuAction {

    public final int id;
    public int priority;
    public int titleResId;
    public int iconResId;
    public boolean showAsActionIfRoom = true;
    public Runnable action;
    public String title;

    /**
     * The item this button was last added as; null before the menu is built.
     */
    public MenuItem menuItem;

    public ToolbarButton(int id) {
        this.id = id;
    }

    public ToolbarButton(int id, int titleResId, int iconResId, int priority, Runnable action) {
        this.id = id;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.priority = priority;
        this.action = action;
    }

    public int getItemId() {
        return id;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public ToolbarButton setShowAsActionIfRoom(boolean showAsActionIfRoom) {
        this.showAsActionIfRoom = showAsActionIfRoom;
        return this;
    }

    /**
     * Called when the entry is chosen.
     */
    public void runAction() {
        execute();
    }

    /**
     * Runs the button's action.
     */
    public void execute() {
        if (action != null) {
            action.run();
        }
    }

    /**
     * Adds the entry to the menu.
     */
    public MenuItem addTo(Context context, Menu menu) {
        String text = getTitle();
        if (text == null && getTitleResId() != 0) {
            text = context.getString(getTitleResId());
        }
        menuItem = menu.add(Menu.NONE, getItemId(), priority, text);
        if (getIconResId() != 0) {
            menuItem.setIcon(getIconResId());
        }
        menuItem.setShowAsAction(showAsActionIfRoom && getIconResId() != 0
                ? MenuItem.SHOW_AS_ACTION_IF_ROOM : MenuItem.SHOW_AS_ACTION_NEVER);
        menuItem.setEnabled(isEnabled());
        menuItem.setVisible(isVisible());
        return menuItem;
    }

    @Override
    protected void onStateChanged() {
        if (menuItem != null) {
            AppUtils.runOnUiThread(new DispatchRunnable(this, menuItem));
        }
    }
}
