package tooltipstyle;

/**
 * How a tooltip points at its target.
 */
public interface Pointer {
}
