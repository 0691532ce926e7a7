package de.rendavia.mticket.model.ticket;

/**
 * Animation parameters of type "circular".
 */
public class CircularBarcode extends Barcode {

    /**
     * Seconds for one pass of the animation.
     */
    private float duration;

    public float getDuration() {
        return duration;
    }
}
