package trm;

/**
 * Answer of the promotion service for the banner places; status {@code TrmManager.hiddenState}
 * hides them.
 */
public class TrmResult {
    public final int status;

    public TrmResult(int status) {
        this.status = status;
    }
}
