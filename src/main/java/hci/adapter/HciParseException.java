package hci.adapter;

/**
 * Custom exception for the HCI parser.
 *
 */
public final class HciParseException extends RuntimeException {

    /**
     * Create unchecked HCI parse exception
     */
    public HciParseException(String s) {
        // Unchecked, so parsing code can throw it without declaring it.
        super(s);
    }

}
