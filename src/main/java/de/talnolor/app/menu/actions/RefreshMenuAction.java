/*
 * A toolbar button with a fixed refresh id, title and icon, so callers choose only its priority
 * and the Runnable it runs.
 */
package de.talnolor.app.menu.actions;

import de.talnolor.android.R;

import screen.ToolbarButton;

/**
 * The refresh entry of a screen's toolbar.
 */
public class RefreshMenuAction extends ToolbarButton {

    public RefreshMenuAction(int priority, Runnable action) {
        super(R.id.menu_refresh, R.string.haf_action_refresh, R.drawable.haf_action_refresh, priority, action);
    }
}
