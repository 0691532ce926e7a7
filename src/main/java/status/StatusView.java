package status;

/**
 * Which status bar a screen shows; the type selects the content.
 */
public class StatusView {

    public final int type;

    public StatusView(int type) {
        this.type = type;
    }
}
