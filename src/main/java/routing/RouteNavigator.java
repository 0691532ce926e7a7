package routing;

/**
 * Knows whether the user is being navigated along a route.
 */
public class RouteNavigator {
    public volatile boolean navigating;

    public void setNavigating(boolean navigating) {
        this.navigating = navigating;
    }
}
