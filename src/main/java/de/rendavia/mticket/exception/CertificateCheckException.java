package de.rendavia.mticket.exception;

/**
 * Thrown when the certificate that signed a ticket is missing, does not chain to the pinned root
 * certificate or is not valid at server time.
 */
public class CertificateCheckException extends Exception {

    public CertificateCheckException(String message) {
        super(message);
    }

    public CertificateCheckException(String message, Throwable cause) {
        super(message, cause);
    }

    public CertificateCheckException(Throwable cause) {
        super(cause);
    }
}
