package de.rendavia.mticket.backend.structure;

/**
 * Explicit port of a backend host. Without one, URLs use the protocol's default port.
 */
public class Port {

    private final int value;

    public Port(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
