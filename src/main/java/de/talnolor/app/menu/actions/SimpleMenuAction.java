package de.talnolor.app.menu.actions;

import android.view.View;

import screen.ToolbarButton;

/**
 * A toolbar entry with a fixed title and icon that runs a Runnable.
 */
public class SimpleMenuAction extends ToolbarButton {

    public SimpleMenuAction(int titleResId, int iconResId, int priority, Runnable action) {
        super(View.generateViewId(), titleResId, iconResId, priority, action);
    }

    @Override
    public SimpleMenuAction setShowAsActionIfRoom(boolean showAsActionIfRoom) {
        super.setShowAsActionIfRoom(showAsActionIfRoom);
        return this;
    }
}
