package de.rendavia.mticket.model.ticket;

/**
 * Element of type "animated_image": an image moved as its animation parameters describe.
 */
public class AnimatedImageElement extends ImageElement {

    private Barcode params;

    public Barcode getParams() {
        return params;
    }
}
