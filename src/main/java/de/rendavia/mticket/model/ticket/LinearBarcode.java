package de.rendavia.mticket.model.ticket;

/**
 * Animation parameters of type "linear".
 */
public class LinearBarcode extends Barcode {

    /**
     * Seconds for one pass of the animation.
     */
    private float duration;

    public float getDuration() {
        return duration;
    }
}
