package de.rendavia.mticket;

/**
 * Thrown when a library feature is used that the active backend's licence does not include.
 */
public class MissingLicenseException extends RuntimeException {

    public MissingLicenseException(String feature) {
        super("Missing license for feature: " + feature);
    }
}
