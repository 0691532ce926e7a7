package menu;

/**
 * Told by the screen navigation when the screen shown changes.
 */
public interface ScreenChangeListener {
    void onScreenChanged();
}
