package eos;

import app.activity.AppFeatures;
import app.services.ServiceLocator;

/**
 * Access to the optional ticketing services: a feature number from the app configuration tells
 * whether a service may be used, and the service itself comes from the {@link ServiceLocator}.
 */
public final class TicketingServices {

    private TicketingServices() {
    }

    public static boolean isEnabled(int feature) {
        return AppFeatures.instance.isFeatureEnabled(feature);
    }

    /**
     * @return the registered service, or null if none is registered
     */
    public static <T> T get(Class<T> serviceClass) {
        return ServiceLocator.get(serviceClass);
    }
}
