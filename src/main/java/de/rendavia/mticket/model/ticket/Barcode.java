package de.rendavia.mticket.model.ticket;

/**
 * Animation parameters of an animated ticket image; the "type" ("linear" or "circular") decides
 * the subclass.
 */
public abstract class Barcode {

    private String type;

    public String getType() {
        return type;
    }
}
