package de.talnolor.hci.model;

/**
 * Error codes of the journey-planner server: OK, or why a request (PARSE) or one method call
 * failed.
 */
public enum HCIServiceError {
    OK,
    PARSE,
    METHOD_NA,
    PARAMETER,
    LOCATION,
    NOT_FOUND;

    public static HCIServiceError fromValue(String value) {
        return valueOf(value);
    }
}
