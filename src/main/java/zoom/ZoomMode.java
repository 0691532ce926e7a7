package zoom;

/**
 * How the map moves to show new content.
 */
public enum ZoomMode {
    NO_ZOOM,
    ZOOM,
    ZOOM_ANIMATED
}
