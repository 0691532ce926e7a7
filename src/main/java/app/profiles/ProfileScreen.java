package app.profiles;

/**
 * Screens that let the user choose a request profile.
 */
public final class ProfileScreen {

    private ProfileScreen() {
    }

    /**
     * Receives the chosen profile for the screen (target).
     */
    public static class SelectionHandler {
        public final Object target;

        public SelectionHandler(Object target) {
            this.target = target;
        }
    }
}
