package session;

/**
 * The user's current login session; null while nobody is logged in.
 */
public final class ActiveSession {

    public static ActiveSession current;

    public final String userId;

    public ActiveSession(String userId) {
        this.userId = userId;
    }
}
