package menu;

/**
 * A menu action that can be shown or hidden and enabled or disabled.
 */
public abstract class MenuAction {

    protected boolean visible = true;
    protected boolean enabled = true;

    public boolean isVisible() {
        return visible;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        onStateChanged();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        onStateChanged();
    }

    /**
     * Called after the visible or enabled state changed.
     */
    protected abstract void onStateChanged();
}
