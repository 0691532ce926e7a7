package tooltipstyle;

/**
 * How a tooltip darkens the screen around its target.
 */
public interface Dimmer {
}
