package de.rendavia.mticket.data.source;

/**
 * Where a product or ticket comes from: the selling system and its reference there.
 */
public class SourceInfo {

    private final String system;
    private final String reference;

    public SourceInfo(String system, String reference) {
        this.system = system;
        this.reference = reference;
    }

    public String getSystem() {
        return system;
    }

    public String getReference() {
        return reference;
    }
}
